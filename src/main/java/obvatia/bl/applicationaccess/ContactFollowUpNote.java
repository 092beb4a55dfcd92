/*
 * Holds one follow-up note as a plain bean with getters and setters and no checks. It refers to
 * its contact by contactID rather than by a Contact object, so the note holds no reference to the
 * contact itself; contactID and createdByUserID stay 0 until set.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A note written while following up a contact, by one user.
 */
public class ContactFollowUpNote extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long contactID;
    private String note;
    private long createdByUserID;
    private Timestamp creationTimestamp;

    public long getContactID() {
        return contactID;
    }

    public void setContactID(long contactID) {
        this.contactID = contactID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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
}
