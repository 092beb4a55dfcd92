/*
 * Carries one customer contact as a mutable bean that callers fill through setters and read back
 * through getters, with no check of one field against another. Users appear in two ways: the
 * assigned user as a SysUserProfile object, and the creator and closer as plain IDs with their
 * timestamps. Follow-up notes and linked contacts are lists held by reference. A linked copy
 * points back through originalContact, and nothing here keeps that link and the original's
 * linkedContacts list in step, so callers must set both directions together.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Timestamp;
import java.util.List;

/**
 * A contact with a customer (a call, or a message from the teleservices): what it is
 * about, its cause, who follows it up, its follow-up notes, and whether it is final.
 * A linked contact is a copy made for another customer; it knows its original contact.
 */
public class Contact extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * New contacts start with this status through the field initializer of status.
     */
    public static final int STATUS_OPEN = 1;
    /** A closed contact: nothing of it changes any more. */
    public static final int STATUS_FINAL = 6;

    private long callNumber;
    /**
     * A plain int with no check in setStatus, so any number is accepted; keeping a final contact
     * unchanged depends on callers reading this value before they change anything.
     */
    private int status = STATUS_OPEN;
    private Customer customer;
    private String contactPerson;
    private String phone;
    private String description;
    private ContactCause contactCause;
    private SysUserProfile assignedUser;
    /**
     * Stays null until setOriginalContact is called; nothing here fills it from the other
     * contact's linkedContacts, or the other way round.
     */
    private Contact originalContact;
    private boolean teleservicesContact;
    /**
     * The creator and the closer are kept as user IDs, 0 until set, not as SysUserProfile objects
     * the way assignedUser is.
     */
    private long createdByUserID;
    private Timestamp creationTimestamp;
    private long closedByUserID;
    private Timestamp closedTimestamp;
    private List<ContactFollowUpNote> followUpNotes;
    private List<Contact> linkedContacts;

    public Contact() {
    }

    /**
     * Builds a contact that carries only its persistent ID, with the status still open and every
     * reference null.
     */
    public Contact(long id) {
        setID(id);
    }

    public long getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(long callNumber) {
        this.callNumber = callNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ContactCause getContactCause() {
        return contactCause;
    }

    public void setContactCause(ContactCause contactCause) {
        this.contactCause = contactCause;
    }

    public SysUserProfile getAssignedUser() {
        return assignedUser;
    }

    public void setAssignedUser(SysUserProfile assignedUser) {
        this.assignedUser = assignedUser;
    }

    public Contact getOriginalContact() {
        return originalContact;
    }

    public void setOriginalContact(Contact originalContact) {
        this.originalContact = originalContact;
    }

    public boolean isTeleservicesContact() {
        return teleservicesContact;
    }

    public void setTeleservicesContact(boolean teleservicesContact) {
        this.teleservicesContact = teleservicesContact;
    }

    public long getCreatedByUserID() {
        return createdByUserID;
    }

    public void setCreatedByUserID(long createdByUserID) {
        this.createdByUserID = createdByUserID;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Timestamp creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public long getClosedByUserID() {
        return closedByUserID;
    }

    public void setClosedByUserID(long closedByUserID) {
        this.closedByUserID = closedByUserID;
    }

    public Timestamp getClosedTimestamp() {
        return closedTimestamp;
    }

    public void setClosedTimestamp(Timestamp closedTimestamp) {
        this.closedTimestamp = closedTimestamp;
    }

    /** The follow-up notes that go to the server with the contact when it is saved; null leaves them as they are. */
    public List<ContactFollowUpNote> getFollowUpNotes() {
        return followUpNotes;
    }

    public void setFollowUpNotes(List<ContactFollowUpNote> followUpNotes) {
        this.followUpNotes = followUpNotes;
    }

    public List<Contact> getLinkedContacts() {
        return linkedContacts;
    }

    public void setLinkedContacts(List<Contact> linkedContacts) {
        this.linkedContacts = linkedContacts;
    }

    /**
     * Shows only the call number, e.g. call number 1042 prints as "1042", and a contact whose
     * number was never set prints as "0".
     */
    @Override
    public String toString() {
        return String.valueOf(callNumber);
    }
}
