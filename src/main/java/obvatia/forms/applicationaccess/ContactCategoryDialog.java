package obvatia.forms.applicationaccess;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The dialog of one contact code, a contact category unless a subclass shows another kind.
 */
public class ContactCategoryDialog extends JDataEntryDialog {

    public ContactCategoryDialog(int accessLevel, IABSTableModel myModel) throws Exception {
        super(accessLevel, myModel);
        setTitleForm(ABSResourceBundle.getBundle("ContactManager_Res").getString("titleContactCategory"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JContactCategory(0);
    }
}
