package obvatia.forms.customer;

import obvatia.swing.JDataEntryDialog;

/**
 * Shows a general price list on its own, outside any list of price lists.
 */
public abstract class CustomGeneralPriceListDialog extends JDataEntryDialog {

    public CustomGeneralPriceListDialog(int accessLevel) throws Exception {
        super(accessLevel, null, true, false);
    }
}
