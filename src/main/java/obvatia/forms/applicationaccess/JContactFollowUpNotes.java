/*
 * Edits one follow-up note inside the notes dialog of a contact. The dialog's table panel gives
 * the parent contact and its screen: a new note takes the contact's ID from it, and the
 * editability check takes the contact's status from it. mapObjectToScreen shows the note and then
 * calls refreshFollowUpNotes(false) to decide whether it may be typed in.
 * refreshFollowUpNotes(true) marks the contact screen as changed after a save.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.sql.Timestamp;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * One follow-up note of a contact, kept in the contact's list of notes until the
 * contact is saved. Only its writer changes it, while the contact is not final.
 */
public class JContactFollowUpNotes extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    private JTextArea txtNote;
    private JLabel lblCreatedBy;
    private JLabel lblCreatedOn;

    public JContactFollowUpNotes(DataEntryFormIC dataEntryForm) {
        super(dataEntryForm);
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("ContactFollowUpNotes_Res");
        txtNote = new JTextArea(8, 40);
        txtNote.setName("txtNote");
        txtNote.setLineWrap(true);
        txtNote.setWrapStyleWord(true);
        lblCreatedBy = new JLabel();
        lblCreatedOn = new JLabel();
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCreatedBy")), 0, 0);
        panel.addComponent(lblCreatedBy, 0, 1);
        panel.addComponent(new JLabel(res.getString("lblCreatedOn")), 1, 0);
        panel.addComponent(lblCreatedOn, 1, 1);
        panel.addComponent(new JLabel(res.getString("lblNote")), 2, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        panel.addComponent(new JScrollPane(txtNote), 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1.0, 1.0);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /** A new note of the contact, by the current user, now. */
    @Override
    public PersistentObject createNewObject() {
        ContactFollowUpNote note = new ContactFollowUpNote();
        // Needs the data entry form to be a JDataEntryDialog, as notesTable casts it.
        note.setContactID(notesTable().getParentObject().getID());
        note.setCreatedByUserID(ProxyAppServer.getInstance().getSysUserProfile().getID());
        // The creation time is taken from the local clock when the note is created.
        note.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
        return note;
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        ContactFollowUpNote note = (ContactFollowUpNote) po;
        txtNote.setText(note.getNote());
        lblCreatedBy.setText(ProxyAppServer.getInstance().getSysUserName(note.getCreatedByUserID()));
        // A note without a creation time shows an empty label.
        lblCreatedOn.setText(note.getCreationTimestamp() == null ? "" : note.getCreationTimestamp().toString());
        // Editability is decided again for every note shown.
        refreshFollowUpNotes(false);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        ((ContactFollowUpNote) po).setNote(txtNote.getText().trim());
    }

    @Override
    protected boolean validateObject() {
        // Checks the screen text, not the object, so a note of only spaces is refused.
        if (txtNote.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, res.getString("msgNoteRequired"), res.getString("msgError"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * After a save (saved), tells the contact that its notes changed; after a move to
     * another note, lets the note be typed in only by its writer while the contact is not final.
     */
    public void refreshFollowUpNotes(boolean saved) {
        if (saved) {
            // Only the parent screen is flagged as changed; the note's editability is not
            // rechecked on this path.
            notesTable().getParentPresentationObject().setSomethingChanged(true);
            return;
        }
        ContactFollowUpNote note = (ContactFollowUpNote) getCurrentObject();
        Contact contact = (Contact) notesTable().getParentObject();
        // All of these must hold: a note is shown, the mode is not 3, the access level is 0, the
        // contact is not final, and the current user wrote the note; for example, a note by user 7
        // opened by user 9 is read-only.
        boolean mayChange = note != null && getMode() != 3 && getAccessLevel() == 0
                && contact.getStatus() != Contact.STATUS_FINAL
                && note.getCreatedByUserID() == ProxyAppServer.getInstance().getSysUserProfile().getID();
        txtNote.setEditable(mayChange);
    }

    private JABSTablePanel notesTable() {
        // The notes table is the table panel of the dialog this screen sits in.
        return ((JDataEntryDialog) getDataEntryForm()).getTablePanel();
    }
}
