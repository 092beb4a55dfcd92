/*
 * Edit dialog for one contact follow-up note, using JContactFollowUpNotes as its form and its own
 * resource bundle. It calls refreshFollowUpNotes on the form after a save and after each first,
 * last, next or previous move. The argument is true after a save and false after navigation.
 */
package obvatia.forms.applicationaccess;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class ContactFollowUpNotesDialog extends JDataEntryDialog {

  transient ABSResourceBundle contactRes;

  public ContactFollowUpNotesDialog(final int accessLevel, final IABSTableModel myModel) throws Exception {
    super(accessLevel, myModel);
    this.contactRes = ABSResourceBundle.getBundle("ContactFollowUpNotes_Res");
    this.setDbAccessEnabled(false);
    this.setTitleForm(contactRes.getString("formTitleFollowUp"));
    setSize(500, 380);
  }

  @Override
  protected JABSPresentationObject createPresentationObject() {
    return new JContactFollowUpNotes(this);
  }

  @Override
  public void actionAfterSave() {
    // The superclass save handling runs before the form is refreshed.
    super.actionAfterSave();
    ((JContactFollowUpNotes) getPresentationObject()).refreshFollowUpNotes(true);
  }

  @Override
  public synchronized boolean actionFirst() {
    // The superclass result is returned unchanged, and the refresh runs whether or not the move
    // succeeded; the other navigation overrides follow the same pattern.
    boolean x = super.actionFirst();
    ((JContactFollowUpNotes) getPresentationObject()).refreshFollowUpNotes(false);
    return x;
  }

  @Override
  public synchronized boolean actionLast() {
    boolean x = super.actionLast();
    ((JContactFollowUpNotes) getPresentationObject()).refreshFollowUpNotes(false);
    return x;
  }

  @Override
  public synchronized boolean actionNext() {
    boolean x = super.actionNext();
    ((JContactFollowUpNotes) getPresentationObject()).refreshFollowUpNotes(false);
    return x;
  }

  @Override
  public synchronized boolean actionPrevious() {
    boolean x = super.actionPrevious();
    ((JContactFollowUpNotes) getPresentationObject()).refreshFollowUpNotes(false);
    return x;
  }


}
