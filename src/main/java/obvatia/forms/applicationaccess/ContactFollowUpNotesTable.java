/*
 * Table of the follow-up notes belonging to a parent contact, shown inside that contact's
 * presentation object. Notes are loaded by the parent's ID and listed newest first, and
 * ContactFollowUpNotesDialog is the edit dialog. On each selection change the button states are
 * reapplied. Adding requires full access and a non-final contact, and adjustToolbarButtons is told
 * whether the current user created the note on a non-final contact.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ContactFollowUpNotesTable extends JABSTablePanel {

  transient ABSResourceBundle contactRes;
  /**
   * Fetched on the first selection change that finds a note, then reused for the panel's lifetime.
   */
  SysUserProfile currentUser;

  public ContactFollowUpNotesTable(final JABSPresentationObject parentDataEntryForm) {
    super(true, 103);
    this.contactRes = ABSResourceBundle.getBundle("ContactFollowUpNotes_Res");
    setTitle(contactRes.getString("tableTitleFollowUp"));

    // getParentObject is later cast to Contact, so the parent form must hold a Contact.
    setAccessLevel(parentDataEntryForm.getAccessLevel());
    setParentPresentationObject(parentDataEntryForm);
    setTitleFont(UIManager.getFont("FaddingLabel.font"));
    getTable().getSelectionModel().addListSelectionListener(e -> {
      actionSelectionChanged();
    });
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    return new ContactFollowUpNotesDialog(getAccessLevel(), tableModel);
  }

  /**
   * Method to initialize the table model
   *
   * @return the ABSTable model instance
   */
  @Override
  protected IABSTableModel initTableModel() {
    return new ContactFollowUpNotesTableModel();
  }

  @Override
  public Collection<ContactFollowUpNote> getCollection(final SelectionCriteria conditions) throws Exception {
    table.clearSortColumns(true);
    table.addSortCriteria(1, false, true);
    List<ContactFollowUpNote> notes = ProxyAppServer.getInstance().getApplicationAccessMgr()
            .genericLoadAll(getParentObject().getID(), ContactFollowUpNote.class);
    // Comparing f2 to f1 reverses the order, so the newest creation timestamps come first: a note
    // from 11:00 lists above one from 10:00.
    Collections.sort(notes, (f1, f2) ->
            ABSDateUtils.compareTimestamps(f2.getCreationTimestamp(), f1.getCreationTimestamp(), true));
    return notes;
  }

  @Override
  public void deleteRecord(final long id) throws Exception {
  }

  @Override
  protected TableColumnModel initTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    // Model column 3 is not added, so it is never displayed. The second argument is each column's
    // initial width.
    tcm.addColumn(new TableColumn(0, 400));
    tcm.addColumn(new TableColumn(1, 50));
    tcm.addColumn(new TableColumn(2, 75));
    tcm.addColumn(new TableColumn(4, 50));
    tcm.addColumn(new TableColumn(5, 75));
    return tcm;
  }

  /**
   * Follow-up note modify/delete buttons are enabled only for the creator user while the contact is not final
   */
  public void actionSelectionChanged() {
    int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
    ContactFollowUpNote contactFollowUpNote = (ContactFollowUpNote) getTableModel().getObjectAt(row);
    // Returns early when no note is found for the row, leaving the buttons unchanged.
    if (contactFollowUpNote == null)
      return;
    if (currentUser == null)
      currentUser = ProxyAppServer.getInstance().getSysUserProfile();
    // Access level 0 counts as full access; any other level disables add and modify.
    boolean fullAccess = getAccessLevel() == 0;
    btnAdd.setEnabled(fullAccess && isAddAllowed());
    btnModify.setEnabled(fullAccess);
    // The argument is true when the user may not modify or delete this note.
    this.adjustToolbarButtons(!isUserAllowToModifyOrDelete(contactFollowUpNote));
  }

  private boolean isUserAllowToModifyOrDelete(ContactFollowUpNote contactFollowUpNote) {
    // Both conditions must hold: the current user created the note, and the contact is not
    // STATUS_FINAL.
    return currentUser.getID() == contactFollowUpNote.getCreatedByUserID() && ((Contact) getParentObject()).getStatus() != Contact.STATUS_FINAL;
  }

  private boolean isAddAllowed() {
    return ((Contact) getParentObject()).getStatus() != Contact.STATUS_FINAL;
  }

  @Override
  public void openDialog(int mode) throws Exception {
    super.openDialog(mode);
  }

}//class ContactFollowUpNotesTable
