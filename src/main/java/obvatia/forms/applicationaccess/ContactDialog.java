/*
 * Data-entry dialog for a single Contact, built around a JContact presentation object that it
 * keeps in thisContact. Besides the standard toolbar it adds three buttons, for linking customers,
 * viewing linked contacts and viewing teleservices data, and forwards their clicks to thisContact.
 * Each navigation update recomputes the buttons' visibility and enablement from the contact's mode
 * and state, which includes querying the server for linked contacts. Saving a contact that has
 * linked contacts refreshes the owning table.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.Contact;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.List;

public class ContactDialog extends JDataEntryDialog {

  protected JContact thisContact;
  protected boolean calledFromContactMonitor;
  long nextCallNumber;
  protected JABSButton btnLinkCustomers;
  protected JABSButton btnViewLinkedContacts;
  protected JABSButton btnViewTeleservicesData;


  /**
   * Loaded in jbInit. The constructor reads it right after super(), so jbInit must already have
   * run from the superclass constructor.
   */
  transient ABSResourceBundle contactRes;

  public ContactDialog(final int accessLevel, final IABSTableModel myModel) throws Exception {
    super(accessLevel, myModel);
    setTitleForm(contactRes.getString("titleContact"));
    setSize(1024, 780);
  }

  @Override
  protected void jbInit() throws Exception {
    contactRes = ABSResourceBundle.getBundle("ContactManager_Res");
    // All three buttons are created before super.jbInit(), so they already exist if the superclass
    // setup calls createFormToolBar or updateNavigationButtons, which use them.
    btnLinkCustomers = new JABSButton(true);
    btnLinkCustomers.setText(contactRes.getString("btnCreateLinkedContacts"));
    btnLinkCustomers.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Duplicate.gif"));
    btnLinkCustomers.setTABTraverseable(false);
    btnLinkCustomers.setEnabled(false);
    btnLinkCustomers.setVisible(false);
    btnLinkCustomers.addActionListener(e -> thisContact.actionOpenCustomerSelection());
    btnViewLinkedContacts = new JABSButton(true);
    btnViewLinkedContacts.setText(contactRes.getString("btnViewLinkedContacts"));
    btnViewLinkedContacts.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/RefreshGrid.gif"));
    btnViewLinkedContacts.setTABTraverseable(false);
    btnViewLinkedContacts.setEnabled(false);
    btnViewLinkedContacts.setVisible(false);
    // calledFromContactMonitor is read at click time, so setCalledFromContactMonitor may be called
    // any time before the click.
    btnViewLinkedContacts.addActionListener(e -> thisContact.actionViewLinkedCustomers(calledFromContactMonitor));

    btnViewTeleservicesData = new JABSButton(true);
    btnViewTeleservicesData.setText(contactRes.getString("btnViewTeleservicesData"));
    btnViewTeleservicesData.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));
    btnViewTeleservicesData.setTABTraverseable(false);
    // Starts enabled but hidden; updateNavigationButtons decides both later.
    btnViewTeleservicesData.setEnabled(true);
    btnViewTeleservicesData.setVisible(false);
    btnViewTeleservicesData.addActionListener(e -> thisContact.actionViewTeleservicesData());
    super.jbInit();
  }

  @Override
  protected void updateNavigationButtons() {
    super.updateNavigationButtons();
    // The link button is shown only in mode 1, and the linked-contacts viewer only in mode 2.
    btnLinkCustomers.setVisible(thisContact.getMode() == 1);

    btnLinkCustomers.setEnabled(thisContact.isBtnCreateLinkContactEnabled());
    btnViewLinkedContacts.setVisible(thisContact.getMode() == 2);
    // The viewer is enabled only for a contact without an original contact. Only then does the
    // short-circuit reach currentContactHasLinkedContacts, which makes a server call on each
    // navigation update.
    btnViewLinkedContacts.setEnabled(((Contact) thisContact.getObject()).getOriginalContact() == null && currentContactHasLinkedContacts());
    btnViewTeleservicesData.setVisible(thisContact.isBtnViewTeleservicesDataVisible());
    btnViewTeleservicesData.setEnabled(((Contact) thisContact.getObject()).isTeleservicesContact());
  }


  @Override
  protected JABSPresentationObject createPresentationObject() {
    // Kept in thisContact so the toolbar buttons and the overrides below can reach the form.
    thisContact = new JContact(this);
    return thisContact;
  }

  protected void setNextCallNumber(long callNumber) {
    thisContact.setNextCallNumber(callNumber);
  }

  @Override
  protected void  createFormToolBar() {
    super.createFormToolBar();
    toolBar.addButton(btnLinkCustomers);
    toolBar.addButton(btnViewLinkedContacts);
    toolBar.addButton(btnViewTeleservicesData);
  }

  /**
   * Decides whether the current contact instance has linked contacts
   * @return true if has linked contacts and false in case of exception or no linked contacts found
   */
  public boolean currentContactHasLinkedContacts() {
    // Stores the fetched list on the contact returned by getObject, then reads it back from the
    // contact returned by getCurrentObject.
    try {
      ((Contact)thisContact.getObject()).setLinkedContacts(ProxyAppServer.getInstance()
              .getApplicationAccessMgr().getLinkedContacts(((Contact)thisContact.getObject()).getID()));
      return !((Contact)thisContact.getCurrentObject()).getLinkedContacts().isEmpty();
    } catch (ServerArchipelException e) {
      ExceptionHandler.handle(e);
      return false;
    }

  }

  /**
   * Refreshes the whole table when the saved contact has linked contacts.
   */
  @Override
  public void actionAfterSave() {
    // The list checked is the one last stored on the contact, for example by
    // currentContactHasLinkedContacts during a navigation update.
    List<Contact> linkedContacts = ((Contact)thisContact.getObject()).getLinkedContacts();
    if (linkedContacts != null && !linkedContacts.isEmpty()) {
      getTablePanel().actionRefresh();
    }
  }

  public JABSButton getBtnLinkCustomers() {
    return btnLinkCustomers;
  }

  public void setBtnLinkCustomers(final JABSButton btnLinkCustomers) {
    this.btnLinkCustomers = btnLinkCustomers;
  }

  public JABSButton getBtnViewLinkedContacts() {
    return btnViewLinkedContacts;
  }

  public void setBtnViewLinkedContacts(final JABSButton btnViewLinkedContacts) {
    this.btnViewLinkedContacts = btnViewLinkedContacts;
  }

  @Override
  public boolean actionDestroy() {
    // thisContact stays null if the dialog is destroyed before createPresentationObject has run.
    if (thisContact != null) {
      thisContact.actionDestroy();
    }
    return super.actionDestroy();
  }

  public void setCalledFromContactMonitor(boolean calledFromContactMonitor) {
    this.calledFromContactMonitor = calledFromContactMonitor;
  }
}
