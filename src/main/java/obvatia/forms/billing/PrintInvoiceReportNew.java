/*
 * Runs one report per invoice through a shared ReportEngineNew: the kind of invoice picks the
 * report name once, and each invoice then overwrites the same parameters before the engine is
 * printed or previewed. With askPreview set and output 1, a dialog lets the user switch that run
 * to preview or cancel it. PDF export is still a print call, told apart only by its OUTPUT
 * parameter.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Language;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Prints invoices through the printing engine, one report run per invoice.
 * Output 1 prints, 2 previews, 3 exports to PDF. The kind of invoice picks the
 * report: 0 consolidated, 1 direct, 2 direct with settlement, 3 periodical.
 */
public class PrintInvoiceReportNew {

    /**
     * Indexed by the kind passed to printInvoice, so kind 3 runs "Invoice"; a kind outside 0 to 3
     * throws before anything is printed.
     */
    private static final String[] REPORTS = {"InvoiceConsolidated", "InvoiceDirect", "InvoiceDirectSettlement", "Invoice"};

    private final String formName;
    private final int output;

    public PrintInvoiceReportNew(String formName, int output) {
        this.formName = formName;
        this.output = output;
    }

    public void printInvoice(ReportEngineNew ren, int kind, List invoices, Language language, Component parent)
            throws Exception {
        printInvoice(ren, kind, invoices, language, parent, false);
    }

    /** @param askPreview the user chooses between printing and a preview first; cancelling prints nothing */
    public void printInvoice(ReportEngineNew ren, int kind, List invoices, Language language, Component parent,
            boolean askPreview) throws Exception {
        // A local copy, so the user's choice applies to this run only and the field keeps its
        // value for later calls.
        int out = output;
        if (askPreview && output == 1) {
            ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
            Object[] options = {res.getString("btnPrint_Text"), res.getString("btnPreview"), res.getString("btnCancel")};
            int answer = JOptionPane.showOptionDialog(parent, res.getString("msgPrintOrPreview"), res.getString("btnPrint_Text"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            // Cancel gives 2 and closing the dialog gives -1; both return without printing.
            if (answer != 0 && answer != 1)
                return;
            // Button 0 maps to output 1 (print) and button 1 maps to output 2 (preview).
            out = answer == 0 ? 1 : 2;
        }
        // Set once because every invoice in the list is of the same kind.
        ren.setReportName(REPORTS[kind]);
        for (Object o : invoices) {
            InvoiceHeader ih = (InvoiceHeader) o;
            ren.setParameter("FORMNAME", formName);
            ren.setParameter("INVOICEHEADERID", String.valueOf(ih.getID()));
            ren.setParameter("INVOICENUMBER", String.valueOf(ih.getInvoiceNumber()));
            // With no language, LANGUAGE is sent as an empty string.
            ren.setParameter("LANGUAGE", language == null ? "" : language.getCode());
            ren.setParameter("OUTPUT", out == 3 ? "PDF" : "PRINTER");
            // Output 1 and output 3 both reach print(), and only the OUTPUT parameter set above
            // makes one of them a PDF.
            if (out == 2)
                PrintingEngineManager.getInstance().printPreview(ren);
            else
                PrintingEngineManager.getInstance().print(ren);
        }
    }
}
