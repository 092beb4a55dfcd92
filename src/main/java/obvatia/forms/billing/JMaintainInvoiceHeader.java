/*
 * Edits one invoice header in its dialog. jbInit puts the header fields above the inherited lines
 * list. mapObjectToScreen fills the fields and reads the lines from the billing manager, and
 * mapScreenToObject copies the typed values back. createNewObject builds a manual invoice dated
 * today, and validateObject refuses a new one that has no customer. After opening,
 * actionsAfterOpen enables the fields by access level and mode, and it opens the lines list for
 * editing only for a modified unsettled invoice.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.BillingMgr;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * An invoice header and its lines (added, changed and deleted in its lines list
 * while it is unsettled and modified). A new one is a manual unsettled invoice of
 * the business unit; its customer, purchase order and remarks are typed.
 */
public class JMaintainInvoiceHeader extends JAdjustInvoiceHeader {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    final JABSCustomerSearchField srfCustomer = new JABSCustomerSearchField();
    final JABSTextField txtPurchaseOrder = new JABSTextField();
    final JTextArea txtComments = new JTextArea(3, 40);
    final JTextArea txtInternalRemark = new JTextArea(2, 40);
    private final JLabel lblInvoice = new JABSLabel();
    private final JLabel lblAmount = new JABSLabel();

    @Override
    protected void jbInit() {
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("lblInvoice")), 1, 1);
        panel.addFilledComponent(lblInvoice, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("lblCustomer")), 2, 1);
        panel.addFilledComponent(srfCustomer, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("lblPurchaseOrder")), 3, 1);
        panel.addFilledComponent(txtPurchaseOrder, 3, 2);
        panel.addComponent(new JABSLabel(res.getString("lblComments")), 4, 1);
        panel.addFilledComponent(new JScrollPane(txtComments), 4, 2);
        panel.addComponent(new JABSLabel(res.getString("lblInternalRemark")), 5, 1);
        panel.addFilledComponent(new JScrollPane(txtInternalRemark), 5, 2);
        panel.addComponent(new JABSLabel(res.getString("Amount")), 6, 1);
        panel.addFilledComponent(lblAmount, 6, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(getLineTable(), BorderLayout.CENTER);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // reloadInvoice calls this after lines change, so the totals shown afterwards are the ones
        // read back from the server.
        return ProxyAppServer.getInstance().getBillingMgr().genericLoad(id, InvoiceHeader.class);
    }

    /** A manual unsettled invoice of today, direct, of the business unit the client works in. */
    @Override
    public PersistentObject createNewObject() throws Exception {
        BillingMgr mgr = ProxyAppServer.getInstance().getBillingMgr();
        InvoiceHeader ih = new InvoiceHeader();
        // This status has code "1", which actionsAfterOpen treats as unsettled, so the invoice's
        // lines can be edited once it is saved and reopened for modifying.
        ih.setStatus((Status) mgr.genericLoad(ProxyAppServer.getInstance().getAppServerMgr().getStatusID("IN", "1",
                Locale.getDefault()), Status.class));
        ih.setInvoiceType(2);
        ih.setInvoiceBusinessUnit(ABSSettings.getCurrentBusinessUnit());
        SelectionCriteria direct = new SelectionCriteria();
        direct.addEqualCondition("invoiceFrequencyNumber", 0);
        // Takes the first frequency whose number is 0, so at least one such frequency must exist
        // for a new invoice to be made.
        ih.setInvoiceFrequency(mgr.genericGetAll(direct, InvoiceFrequency.class).iterator().next());
        // One date is used for the invoice date, start and end, so the new invoice covers only the
        // day it was created.
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        ih.setInvoiceDate(today);
        ih.setStartDate(today);
        ih.setEndDate(today);
        return ih;
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        InvoiceHeader ih = (InvoiceHeader) po;
        if (ih.isNew()) { // a new one, a duplicate too, has no lines yet: no amount
            ih.setTotalAmountExclVAT(0);
            ih.setSumInvoiceLineTotalTaxAmounts(0);
            ih.setPayThisAmount(0);
            ih.setTotalMinusAdjustment(0);
        }
        // A new invoice has no number yet, so the label stays blank until it is saved.
        lblInvoice.setText(ih.isNew() ? "" : ih.getInvoiceNumber() + "  " + ih.getInvoiceDate() + "  " + ih.getStatus());
        srfCustomer.setPersistentObject(ih.getCustomer());
        txtPurchaseOrder.setText(ih.getPurchaseOrder());
        txtComments.setText(ih.getInvoiceComments());
        txtInternalRemark.setText(ih.getInternalRemark());
        // Two decimals in the default locale's format; for example, 12.5 shows as "12.50" where
        // the point is the separator.
        lblAmount.setText(String.format("%.2f", ih.getPayThisAmount()));
        try {
            // populateLineTable also gives a copy of the list to the header, so the header and the
            // list hold the same lines.
            populateLineTable(ih.isNew() ? null
                    : ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(ih.getID(), InvoiceLine.class));
        } catch (Exception e) {
            // If the lines cannot be read, the list is shown empty instead of failing, and the
            // header's lines are set to null as well.
            populateLineTable(null);
        }
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        InvoiceHeader ih = (InvoiceHeader) po;
        Customer customer = srfCustomer.getSelectedCustomer();
        // The customer and debtor are taken only for a new invoice, and an existing invoice keeps
        // its own. The debtor follows the customer, or is null when none is picked, which
        // validateObject then refuses.
        if (ih.isNew()) {
            ih.setCustomer(customer);
            ih.setDebtor(customer == null ? null : customer.getDebtor());
        }
        ih.setPurchaseOrder(txtPurchaseOrder.getText());
        ih.setInvoiceComments(txtComments.getText());
        ih.setInternalRemark(txtInternalRemark.getText());
    }

    /** A new invoice needs its customer. */
    @Override
    protected boolean validateObject() {
        if (getCurrentObject().isNew() && srfCustomer.getSelectedCustomer() == null) {
            JOptionPane.showMessageDialog(this, res.getString("msgCustomerRequired"), res.getString("msgError"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The parent's checks still run after the customer check.
        return super.validateObject();
    }

    /** Once the dialog shows the invoice: only an added or modified one may be typed in, its customer only when added. */
    public void actionsAfterOpen() {
        // Typing is allowed only with full access (0) in mode 1 (added) or 2 (modified), and the
        // customer can be changed only when the invoice is added.
        boolean editable = getAccessLevel() == 0 && (getMode() == 1 || getMode() == 2);
        srfCustomer.setEnabled(editable && getMode() == 1);
        txtPurchaseOrder.setEditable(editable);
        txtComments.setEditable(editable);
        txtInternalRemark.setEditable(editable);
        boolean unsettled = getCurrentObject() != null && "1".equals(((InvoiceHeader) getCurrentObject()).getStatus().getCode());
        // The lines list is editable (0) only in mode 2, so an invoice being added gets its lines
        // after it is saved and reopened; in every other case the list is read-only (1).
        getLineTable().setAccessLevel(editable && getMode() == 2 && unsettled ? 0 : 1);
    }
}
