/*
 * Supplies the table rows for a contact's follow-up notes. Each ContactFollowUpNote gives its
 * text, creation time, writer's name, contact ID, note ID and timestamp, with headers from the
 * keys col0 to col5 of ContactFollowUpNotes_Res.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The follow-up notes of a contact: the note, when and by whom it was written, and when saved.
 */
public class ContactFollowUpNotesTableModel extends ABSPOTableModel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContactFollowUpNotes_Res");

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("col" + col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        ContactFollowUpNote note = (ContactFollowUpNote) getObjectAt(row);
        // An empty row gives null in every column.
        if (note == null)
            return null;
        switch (col) {
        case 0:
            return note.getNote();
        case 1:
            return note.getCreationTimestamp();
        case 2:
            // The stored user ID is turned into a name through the app server proxy.
            return ProxyAppServer.getInstance().getSysUserName(note.getCreatedByUserID());
        case 3:
            return note.getContactID();
        case 4:
            return note.getID();
        case 5:
            return note.getTimestamp();
        default:
            return null;
        }
    }
}
