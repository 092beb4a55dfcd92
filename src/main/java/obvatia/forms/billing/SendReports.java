/*
 * Invoices are sent one at a time. Each one loads its debtor's billing information, takes the fax
 * number or e-mail address, runs the invoice alone through PrintInvoiceReportNew as a PDF export,
 * and hands it to the billing manager to send. Invoices whose customer has no address are skipped
 * and listed in the closing summary.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Sends invoices to their bill-to customers by e-mail or fax: each is exported
 * to PDF and sent to the address of the customer's billing information.
 */
public class SendReports {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private final JABSTablePanel owner;

    public SendReports(JABSTablePanel owner) {
        this.owner = owner;
    }

    public void sendEmail(ArrayList invoices) throws Exception {
        send(invoices, "email");
    }

    public void sendFax(ArrayList invoices) throws Exception {
        send(invoices, "fax");
    }

    /** Sends each invoice whose customer has an address for the channel; tells the user how many went. */
    private void send(List invoices, String channel) throws Exception {
        // A null or empty list only shows a warning.
        if (invoices == null || invoices.isEmpty()) {
            JOptionPane.showMessageDialog(owner, res.getString("msgThere_is_no_row"), res.getString("msgWarning"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<Long> notSent = new ArrayList<>();
        int sent = 0;
        for (Object o : invoices) {
            InvoiceHeader ih = (InvoiceHeader) o;
            // The address comes from the billing information of the invoice's debtor.
            CustomerBillingInfo cbi = (CustomerBillingInfo) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(
                    ih.getDebtor().getID(), CustomerBillingInfo.class);
            String address = "fax".equals(channel) ? cbi.getFax() : cbi.getEmail();
            // An address that is only blanks counts as missing.
            if (address == null || address.trim().isEmpty()) {
                notSent.add(ih.getInvoiceNumber());
                continue;
            }
            List<InvoiceHeader> one = new ArrayList<>();
            one.add(ih);
            // A one-element list gives each invoice its own report run. Output 3 makes it a PDF
            // export, kind 3 picks the "Invoice" report, and a null language sends an empty
            // LANGUAGE.
            new PrintInvoiceReportNew(owner.getFormName(), 3).printInvoice(new ReportEngineNew(null), 3, one, null, owner);
            // If the export or the send throws, the loop stops and the exception propagates:
            // earlier invoices are already sent and no summary is shown.
            ProxyAppServer.getInstance().getBillingMgr().sendInvoice(ih, channel, address);
            sent++;
        }
        // For three invoices where one customer has no address, this shows the sent count 2, then
        // a second line with the skipped number formatted from the list, such as [1001].
        String message = MessageFormat.format(res.getString("msgInvoicesSent"), sent)
                + (notSent.isEmpty() ? "" : "\n" + MessageFormat.format(res.getString("msgNoAddress"), notSent));
        JOptionPane.showMessageDialog(owner, message, res.getString("msgMessage"), JOptionPane.INFORMATION_MESSAGE);
    }
}
