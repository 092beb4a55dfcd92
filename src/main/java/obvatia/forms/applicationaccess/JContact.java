/*
 * Edits one customer contact. jbInit builds the form, mapObjectToScreen and mapScreenToObject move
 * values between the Contact and the controls, and create, store and load go through the
 * application access manager, reloading the contact after each write. Customers picked in
 * actionOpenCustomerSelection wait in linkCustomers until create writes a linked copy for each;
 * the list is emptied on a new object, after create and on destroy. Whether a field may be typed
 * in depends on the mode, the access level and whether the contact is final. Closing a contact is
 * a separate server call followed by a reload.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ApplicationAccessMgr;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A contact with a customer: who called, about what, its cause, who follows it up,
 * and its follow-up notes. A new contact may be copied to other customers as linked
 * contacts; an open contact is closed, after which it no longer changes.
 */
public class JContact extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    /**
     * The call number that the next new contact gets; it stays 0 until setNextCallNumber is
     * called, and 0 is shown as an empty label.
     */
    private long nextCallNumber;
    /**
     * Customers picked for linked copies of a contact being added; actionOpenCustomerSelection
     * fills it and create reads it.
     */
    private final List<Customer> linkCustomers = new ArrayList<>();
    private JLabel lblCallNumber;
    private JLabel lblStatus;
    private JABSComboBox cmbCustomer;
    private JABSTextField txtContactPerson;
    private JABSTextField txtPhone;
    private JTextArea txtDescription;
    private ContactCauseComboBox cmbContactCause;
    private SystemUserComboBox cmbAssignedUser;
    private JABSButton btnCloseContact;
    private ContactFollowUpNotesTable followUpNotesTable;

    public JContact(DataEntryFormIC dataEntryForm) {
        super(dataEntryForm);
    }

    /** The screen of that contact (the one it loads and shows first). */
    public JContact(DataEntryFormIC dataEntryForm, Contact contact) {
        super(dataEntryForm);
        setCurrentObject(contact);
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("ContactManager_Res");
        lblCallNumber = new JLabel();
        lblStatus = new JLabel();
        DefaultComboBoxModel<Object> customers = new DefaultComboBoxModel<>();
        // If the customers can't be loaded, the error is reported and the combo box stays empty,
        // so the screen still opens.
        try {
            customers.addAll(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Customer.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        cmbCustomer = new JABSComboBox(customers);
        // No customer is preselected, so a new contact starts without one and validateObject asks
        // for it.
        cmbCustomer.setSelectedItem(null);
        txtContactPerson = new JABSTextField();
        txtContactPerson.setName("txtContactPerson");
        txtContactPerson.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        txtPhone = new JABSTextField();
        txtPhone.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
        txtDescription = new JTextArea(4, 50);
        txtDescription.setLineWrap(true);
        txtDescription.setWrapStyleWord(true);
        cmbContactCause = ContactCauseComboBox.createComboBox();
        cmbAssignedUser = SystemUserComboBox.createComboBox(false, true, true);
        btnCloseContact = new JABSButton();
        btnCloseContact.setName("btnCloseContact");
        btnCloseContact.setText(res.getString("btnCloseContact"));
        btnCloseContact.addActionListener(e -> actionCloseContact());

        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCallNumber")), 0, 0);
        panel.addComponent(lblCallNumber, 0, 1);
        panel.addComponent(new JLabel(res.getString("lblStatus")), 0, 2);
        panel.addComponent(lblStatus, 0, 3);
        panel.addComponent(btnCloseContact, 0, 4);
        panel.addComponent(new JLabel(res.getString("lblCustomer")), 1, 0);
        panel.addComponent(cmbCustomer, 1, 1, 4, 1);
        panel.addComponent(new JLabel(res.getString("lblContactPerson")), 2, 0);
        panel.addComponent(txtContactPerson, 2, 1);
        panel.addComponent(new JLabel(res.getString("lblPhone")), 2, 2);
        panel.addComponent(txtPhone, 2, 3, 2, 1);
        panel.addComponent(new JLabel(res.getString("lblDescription")), 3, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        panel.addComponent(new JScrollPane(txtDescription), 3, 1, 4, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        panel.addComponent(new JLabel(res.getString("lblContactCause")), 4, 0);
        panel.addComponent(cmbContactCause, 4, 1);
        panel.addComponent(new JLabel(res.getString("lblAssignedUser")), 4, 2);
        panel.addComponent(cmbAssignedUser, 4, 3, 2, 1);

        followUpNotesTable = new ContactFollowUpNotesTable(this);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(followUpNotesTable, BorderLayout.CENTER);
    }

    /** A new open contact, followed up by the current user, with the next call number if one was given. */
    @Override
    public PersistentObject createNewObject() {
        Contact contact = new Contact();
        // For example, after setNextCallNumber(42) the new contact gets 42; without that call it
        // gets 0.
        contact.setCallNumber(nextCallNumber);
        contact.setAssignedUser(ProxyAppServer.getInstance().getSysUserProfile());
        // Picks made for an earlier new contact must not carry over to this one.
        linkCustomers.clear();
        return contact;
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        Contact contact = (Contact) po;
        // A call number of 0 means none was given, and it shows as an empty label.
        lblCallNumber.setText(contact.getCallNumber() == 0 ? "" : String.valueOf(contact.getCallNumber()));
        lblStatus.setText(res.getString(contact.getStatus() == Contact.STATUS_FINAL ? "statusFinal" : "statusOpen"));
        cmbCustomer.setSelectedItem(contact.getCustomer());
        txtContactPerson.setText(contact.getContactPerson());
        txtPhone.setText(contact.getPhone());
        txtDescription.setText(contact.getDescription());
        if (contact.getContactCause() == null)
            cmbContactCause.setDefaultContactCause();
        else
            cmbContactCause.setSelectedItem(contact.getContactCause());
        cmbAssignedUser.setSelectedItem(contact.getAssignedUser());
        followUpNotesTable.populate();

        // A final contact stays read-only whatever the mode or access level; editing also needs
        // access level 0 and a mode other than 3.
        boolean open = contact.getStatus() != Contact.STATUS_FINAL;
        boolean editable = getMode() != 3 && getAccessLevel() == 0 && open;
        // The customer can be picked only in mode 1, and the close button works only in mode 2, so
        // each of the two is usable in just one mode.
        cmbCustomer.setEnabled(editable && getMode() == 1);
        txtContactPerson.setEnabled(editable);
        txtPhone.setEnabled(editable);
        txtDescription.setEditable(editable);
        cmbContactCause.setEnabled(editable);
        cmbAssignedUser.setEnabled(editable);
        // The notes table follows the same rule: access level 0 when the contact may be edited, 1
        // otherwise.
        followUpNotesTable.setAccessLevel(editable ? 0 : 1);
        btnCloseContact.setEnabled(editable && getMode() == 2);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        Contact contact = (Contact) po;
        contact.setCustomer((Customer) cmbCustomer.getSelectedItem());
        contact.setContactPerson(txtContactPerson.getText());
        contact.setPhone(txtPhone.getText());
        // Blank or whitespace-only text is stored as null, which is what lets validateObject see
        // the description as missing; other text is stored trimmed.
        contact.setDescription(txtDescription.getText().trim().isEmpty() ? null : txtDescription.getText().trim());
        contact.setContactCause((ContactCause) cmbContactCause.getSelectedItem());
        contact.setAssignedUser((SysUserProfile) cmbAssignedUser.getSelectedItem());
        // A new list holding the table's notes, so later changes to the table's list don't alter
        // the contact's list.
        contact.setFollowUpNotes(new ArrayList<>(followUpNotesTable.getTableModel().getDataArray()));
    }

    /** A contact needs a customer, a description and a cause. */
    @Override
    protected boolean validateObject() {
        Contact contact = (Contact) getCurrentObject();
        // Only the first missing field is named, checked in the order customer, description,
        // cause; with neither a customer nor a description, the message names the customer only.
        String missing = contact.getCustomer() == null ? "lblCustomer" : contact.getDescription() == null ? "lblDescription"
                : contact.getContactCause() == null ? "lblContactCause" : null;
        if (missing != null) {
            JOptionPane.showMessageDialog(this, res.getString("msgRequired") + " " + res.getString(missing),
                    res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public PersistentObject load(long oID) throws Exception {
        // Loads by ID through the generic loader; create, store and actionCloseContact all call it
        // to refresh the screen.
        return mgr().genericLoad(oID, Contact.class);
    }

    /** Creates the contact, written by the current user, then its linked copy for each customer picked. */
    @Override
    public void create() throws Exception {
        Contact contact = (Contact) getCurrentObject();
        // The current user is the writer of the contact and of every linked copy.
        long userID = ProxyAppServer.getInstance().getSysUserProfile().getID();
        contact.setCreatedByUserID(userID);
        // The new ID must be set before the loop, because each linked copy points back to the
        // first contact through it.
        contact.setID(mgr().genericCreate(contact));
        for (Customer customer : linkCustomers) {
            // A linked copy takes the description, cause and assigned user, but not the contact
            // person, phone or call number.
            Contact linked = new Contact();
            linked.setCustomer(customer);
            linked.setDescription(contact.getDescription());
            linked.setContactCause(contact.getContactCause());
            linked.setAssignedUser(contact.getAssignedUser());
            linked.setCreatedByUserID(userID);
            linked.setOriginalContact(new Contact(contact.getID()));
            mgr().genericCreate(linked);
        }
        // Cleared so a later create does not make the copies again; the reload then shows the
        // contact as the server holds it.
        linkCustomers.clear();
        setCurrentObject(load(contact.getID()));
    }

    @Override
    public void store() throws Exception {
        mgr().genericUpdate(getCurrentObject());
        // Reloaded after the update so the screen shows what the server stored.
        setCurrentObject(load(getCurrentObject().getID()));
    }

    public PersistentObject getObject() {
        return getCurrentObject();
    }

    public void setNextCallNumber(long callNumber) {
        this.nextCallNumber = callNumber;
        Contact contact = (Contact) getCurrentObject();
        // Only an unsaved contact (ID 0) takes the number at once; a stored one keeps its own
        // number, and the new number waits for the next createNewObject.
        if (contact != null && contact.getID() == 0) {
            contact.setCallNumber(callNumber);
            lblCallNumber.setText(String.valueOf(callNumber));
        }
    }

    /** Linked contacts are made while a contact is added. */
    public boolean isBtnCreateLinkContactEnabled() {
        // The button is usable only in mode 1 with access level 0, the same mode in which the
        // customer combo box is enabled.
        return getMode() == 1 && getAccessLevel() == 0;
    }

    /** A stored contact may show the teleservices e-mails it was handed over with. */
    public boolean isBtnViewTeleservicesDataVisible() {
        return getMode() != 1;
    }

    /** Picks the other customers that get a linked copy of the contact being added. */
    public void actionOpenCustomerSelection() {
        try {
            List<Customer> others = new ArrayList<>();
            // Only active customers other than the one chosen in the form are offered.
            for (Object o : ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Customer.class)) {
                Customer c = (Customer) o;
                if (c.isActive() && !c.equals(cmbCustomer.getSelectedItem()))
                    others.add(c);
            }
            JList<Customer> list = new JList<>(others.toArray(new Customer[0]));
            // Earlier picks are selected again, so the user can adjust them rather than start
            // over.
            for (Customer c : linkCustomers)
                list.addSelectionInterval(others.indexOf(c), others.indexOf(c));
            if (JOptionPane.showConfirmDialog(this, new JScrollPane(list), res.getString("btnCreateLinkedContacts"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                // Cancel keeps the earlier picks; OK replaces them with what is selected, which
                // may be nothing.
                linkCustomers.clear();
                linkCustomers.addAll(list.getSelectedValuesList());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Lists the contacts linked to this one; from the contact monitor, read again from the server first. */
    public void actionViewLinkedCustomers(boolean calledFromContactMonitor) {
        try {
            Contact contact = (Contact) getCurrentObject();
            // Linked contacts are cached on the contact after the first fetch; from the contact
            // monitor they are fetched every time.
            if (calledFromContactMonitor || contact.getLinkedContacts() == null)
                contact.setLinkedContacts(mgr().getLinkedContacts(contact.getID()));
            StringBuilder text = new StringBuilder();
            // Each line shows the call number, the customer and the open or final status.
            for (Contact linked : contact.getLinkedContacts()) {
                text.append(linked.getCallNumber()).append("  ").append(linked.getCustomer()).append("  ")
                        .append(res.getString(linked.getStatus() == Contact.STATUS_FINAL ? "statusFinal" : "statusOpen"))
                        .append('\n');
            }
            // With no linked contacts the text is empty, so a fixed message is shown instead.
            JOptionPane.showMessageDialog(this, text.length() == 0 ? res.getString("msgNoLinkedContacts") : text.toString(),
                    res.getString("btnViewLinkedContacts"), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Shows the teleservices e-mails of the contact. */
    public void actionViewTeleservicesData() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Only e-mails whose contact column equals this contact's ID are listed.
            sc.addEqualCondition("contact", getCurrentObject().getID());
            StringBuilder text = new StringBuilder();
            for (TeleservicesExport mail : mgr().genericGetAll(sc, TeleservicesExport.class)) {
                // A mail with no sent timestamp shows a dash.
                Timestamp sent = mail.getSentTimestamp();
                text.append(res.getString("lblTo")).append(' ').append(mail.getEmailAddress()).append('\n')
                        .append(res.getString("lblSubject")).append(' ').append(mail.getSubject()).append('\n')
                        .append(res.getString("lblSent")).append(' ').append(sent == null ? "-" : sent.toString()).append("\n\n")
                        .append(mail.getBody()).append("\n\n");
            }
            // With no e-mails the area is empty.
            JTextArea area = new JTextArea(text.toString(), 12, 50);
            area.setEditable(false);
            JOptionPane.showMessageDialog(this, new JScrollPane(area), res.getString("btnViewTeleservicesData"),
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Closes the contact, after the user confirms: it becomes final. */
    public void actionCloseContact() {
        // Anything but Yes, including closing the dialog, leaves the contact as it is.
        if (JOptionPane.showConfirmDialog(this, res.getString("msgCloseContact"), res.getString("btnCloseContact"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        try {
            mgr().closeContact((Contact) getCurrentObject(), ProxyAppServer.getInstance().getSysUserProfile());
            // The contact is reloaded and mapped again, so the status label and the disabled
            // controls reflect the final state.
            setCurrentObject(load(getCurrentObject().getID()));
            mapObjectToScreen(getCurrentObject());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Frees what the screen holds when its dialog closes. */
    @Override
    public void actionDestroy() {
        linkCustomers.clear();
        // The destroy call is also passed on to the notes table.
        followUpNotesTable.actionDestroy();
    }

    /**
     * Every server call in this screen goes through this manager.
     */
    private static ApplicationAccessMgr mgr() {
        return ProxyAppServer.getInstance().getApplicationAccessMgr();
    }
}
