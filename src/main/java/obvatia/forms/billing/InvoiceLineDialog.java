package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/**
 * The window of an invoice line, opened from the lines list of an invoice header.
 */
public class InvoiceLineDialog extends JDataEntryDialog {

    public InvoiceLineDialog(InvoiceLineTable table) throws Exception {
        super(table.getAccessLevel(), table.getTableModel());
        tablePanel = table;
        absPresentationObject.setParentPresentationObject(table.getParentPresentationObject());
        setTitleForm(ABSResourceBundle.getBundle("MaintainInvoices_Res").getString("titleInvoiceLine"));
        setSize(760, 580);
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JInvoiceLine();
    }

    /** A new line starts as a rent line (type 1) of a product; its type is then chosen. */
    @Override
    protected PersistentObject createNewObject() throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("type", 1);
        InvoiceLineProduct line = new InvoiceLineProduct();
        line.setInvoiceLineType(ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc, InvoiceLineType.class).get(0));
        return line;
    }
}
