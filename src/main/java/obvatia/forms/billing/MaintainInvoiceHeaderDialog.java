package obvatia.forms.billing;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The window of an invoice header, opened from the invoices list; it stays
 * beside the list while open.
 */
public class MaintainInvoiceHeaderDialog extends JDataEntryDialog {

    public MaintainInvoiceHeaderDialog(int accessLevel, IABSTableModel tableModel) throws Exception {
        super(accessLevel, tableModel, false);
        setTitleForm(ABSResourceBundle.getBundle("MaintainInvoices_Res").getString(getTitleKey()));
        setSize(700, 550);
    }

    protected String getTitleKey() {
        return "titleInvoiceHeader";
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JMaintainInvoiceHeader();
    }

    /** Read-only (1) or full (0): a read-only window saves nothing. */
    public void setAccessLevel(int accessLevel) {
        absPresentationObject.setAccessLevel(accessLevel);
        btnSave.setEnabled(accessLevel == 0 && getMode() != 3);
    }
}
