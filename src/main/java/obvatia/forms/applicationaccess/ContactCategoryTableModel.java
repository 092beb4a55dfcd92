/*
 * Supplies the table rows for contact codes of one kind. Each row is a ContactCategoryCode read
 * through getObjectAt and shows its code, its description in the current language, the default
 * flag, the name of the user who saved it last, and its timestamp. The header texts come from the
 * keys colCategory0 to colCategory4 of the ContactManager_Res bundle.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.ContactCategoryCode;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.StringAsNumber;

/**
 * The codes of one kind that sort contacts: code, description, whether it is the
 * default, and who saved it last, when.
 */
public class ContactCategoryTableModel extends ABSPOTableModel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContactManager_Res");

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("colCategory" + col);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Only column 2 reports Boolean, so a JTable draws the default flag as a check box; the
        // other columns use Object.
        return col == 2 ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        ContactCategoryCode c = (ContactCategoryCode) getObjectAt(row);
        // A row with no object gives null in every column.
        if (c == null)
            return null;
        switch (col) {
        case 0:
            return new StringAsNumber(c.getCode());
        case 1:
            DescriptionObject d = c.getDescription(ABSSettings.getCurrentLanguage());
            return d == null ? null : d.getDescription();
        case 2:
            return c.isDefaultCode();
        case 3:
            return ProxyAppServer.getInstance().getSysUserName(c.getSystemUserID());
        case 4:
            return c.getTimestamp();
        default:
            return null;
        }
    }
}
