package obvatia.forms.customer;

import obvatia.forms.contract.JContract;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;

/**
 * Shows a contract on its own, outside any list of contracts.
 */
public class CustomContractDialog extends JDataEntryDialog {

    public CustomContractDialog(int accessLevel) throws Exception {
        super(accessLevel, null, true, false);
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JContract();
    }
}
