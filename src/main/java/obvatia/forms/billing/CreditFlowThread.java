/*
 * Finalizes a credit invoice on a daemon thread and, when asked, lowers the paid amount of the
 * invoice it credits by the credit's pay-this amount. The credit is reloaded by the ID in the
 * CreditFlowDTO before it is finalized. The credited invoice is reloaded too before its paid
 * amount changes. Any failure goes to ExceptionHandler and ends the run.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.dto.invgen.CreditFlowDTO;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.BillingMgr;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

/**
 * The end of the credit flow, in the background: the credit invoice is finalized
 * and, when asked, applied to the open amount of the invoice it credits.
 */
public class CreditFlowThread extends Thread {

    private final CreditFlowDTO creditFlowDTO;
    private final boolean applyCash;
    private final long debtorID;

    public CreditFlowThread(CreditFlowDTO creditFlowDTO, boolean applyCash, long debtorID) {
        this.creditFlowDTO = creditFlowDTO;
        this.applyCash = applyCash;
        this.debtorID = debtorID;
        // Daemon, so a running credit flow does not keep the JVM alive on exit.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            BillingMgr mgr = ProxyAppServer.getInstance().getBillingMgr();
            InvoiceHeader credit = (InvoiceHeader) mgr.genericLoad(creditFlowDTO.getCreditInvoiceHeader().getID(), InvoiceHeader.class);
            mgr.finalizeInvoice(credit);
            InvoiceHeader original = credit.getCreditedInvoiceHeader();
            // Cash is applied only when it was asked for, the credit names an invoice it credits,
            // and that invoice belongs to the debtor passed in; otherwise only the finalize step
            // runs.
            if (applyCash && original != null && original.getDebtor().getID() == debtorID) {
                original = (InvoiceHeader) mgr.genericLoad(original.getID(), InvoiceHeader.class);
                // Example: a paid amount of 40 and a credit pay-this amount of 25 leave a paid
                // amount of 15.
                original.setPaidAmount(original.getPaidAmount() - credit.getPayThisAmount());
                ArrayList<InvoiceHeader> paid = new ArrayList<>();
                paid.add(original);
                mgr.updateInvoicesForPaidAmount(paid);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
