/*
 * Records one e-mail hand-over of a Contact as a bean filled through setters: the address, subject
 * and body, when the record was made, when it was sent, and a send counter.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * An e-mail that hands a contact over to the teleservices: to whom, what, and when it was sent.
 */
public class TeleservicesExport extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a whole Contact object, not as an ID.
     */
    private Contact contact;
    private String emailAddress;
    private String subject;
    private String body;
    private Timestamp creationTimestamp;
    /**
     * Null until setSentTimestamp is called.
     */
    private Timestamp sentTimestamp;
    /**
     * Starts at 0 and changes only through setSendCount; nothing here increments it or ties it to
     * sentTimestamp, so callers keep the two in step.
     */
    private int sendCount;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Timestamp creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public Timestamp getSentTimestamp() {
        return sentTimestamp;
    }

    public void setSentTimestamp(Timestamp sentTimestamp) {
        this.sentTimestamp = sentTimestamp;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
