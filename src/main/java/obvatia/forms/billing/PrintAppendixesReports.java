package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;

import java.awt.Frame;

/**
 * Prints the appendixes of invoices, and adds them to the CSV export of a session when one is given.
 */
public class PrintAppendixesReports {

    private final long csvExportSessionNo;
    private final int copies;

    public PrintAppendixesReports(Frame owner, long csvExportSessionNo) {
        this(owner, csvExportSessionNo, 2);
    }

    /** @param owner the window the printing belongs to; @param copies the number of copies of each appendix */
    public PrintAppendixesReports(Frame owner, long csvExportSessionNo, int copies) {
        this.csvExportSessionNo = csvExportSessionNo;
        this.copies = copies;
    }

    /** Prints the appendix of the invoice; false when the invoice has no lines to show in it. */
    public boolean doPrintAppendix(InvoiceHeader ih, InvoiceAppendix ia) throws Exception {
        if (ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(ih.getID(), InvoiceLine.class).isEmpty())
            return false;
        ReportEngineNew ren = new ReportEngineNew(ia.getReportName());
        ren.setParameter("INVOICEHEADERID", String.valueOf(ih.getID()));
        ren.setParameter("INVOICENUMBER", String.valueOf(ih.getInvoiceNumber()));
        ren.setParameter("APPENDIX", ia.getCode());
        ren.setParameter("COPIES", String.valueOf(copies));
        PrintingEngineManager.getInstance().print(ren);
        if (csvExportSessionNo != -1)
            ProxyAppServer.getInstance().getBillingMgr().addToCsvExport(csvExportSessionNo, ih, ia);
        return true;
    }

    public long getCsvExportSessionNo() {
        return csvExportSessionNo;
    }
}
