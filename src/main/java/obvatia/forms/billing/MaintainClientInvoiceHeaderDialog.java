package obvatia.forms.billing;

import obvatia.swing.table.IABSTableModel;

/**
 * The window of a client invoice header (an invoice to a client of a customer).
 */
public class MaintainClientInvoiceHeaderDialog extends MaintainInvoiceHeaderDialog {

    public MaintainClientInvoiceHeaderDialog(int accessLevel, IABSTableModel tableModel) throws Exception {
        super(accessLevel, tableModel);
    }

    @Override
    protected String getTitleKey() {
        return "titleClientInvoiceHeader";
    }
}
