/*
 * Stand-in for the application server's ApplicationAccessMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategoryCode;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.RecordChangedException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class ApplicationAccessMgr extends GenericMgr {

    /** The user signed in to this server: the seeded system user, the first one. */
    public SysUserProfile getSessionUser() {
        return store.all(SysUserProfile.class).get(0);
    }

    /** The product's own technical user, or null. */
    public SysUserProfile getABSSysUser() {
        return userNamed(Seed.ABS_USER);
    }

    private SysUserProfile userNamed(String name) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("userName", name);
        List<SysUserProfile> users = store.select(sc, SysUserProfile.class);
        return users.isEmpty() ? null : users.get(0);
    }

    /** The active users that the criteria select. */
    public ArrayList<SysUserProfile> getSystemUsersMinimalInfo(SelectionCriteria sc) throws ServerArchipelException {
        return genericGetAll(sc, SysUserProfile.class);
    }

    /** A new contact gets the next call number; a default code is the only default of its kind. */
    @Override
    public long genericCreate(PersistentObject po) throws ServerArchipelException {
        if (po instanceof Contact) {
            Contact contact = Store.copy((Contact) po);
            if (contact.getCallNumber() == 0)
                contact.setCallNumber(nextCallNumber());
            contact.setCreationTimestamp(now());
            List<ContactFollowUpNote> notes = contact.getFollowUpNotes();
            contact.setFollowUpNotes(null);
            contact.setLinkedContacts(null);
            long id = super.genericCreate(contact);
            saveFollowUpNotes(id, notes);
            return id;
        }
        keepOneDefault(po);
        return super.genericCreate(po);
    }

    /** A final contact does not change any more; its follow-up notes are saved with it. */
    @Override
    public void genericUpdate(PersistentObject po) throws ServerArchipelException {
        if (po instanceof Contact) {
            Contact stored = store.get(po.getID(), Contact.class);
            if (stored != null && stored.getStatus() == Contact.STATUS_FINAL)
                throw new ServerArchipelException("Contact " + stored.getCallNumber() + " is closed");
            Contact contact = Store.copy((Contact) po);
            List<ContactFollowUpNote> notes = contact.getFollowUpNotes();
            contact.setFollowUpNotes(null);
            contact.setLinkedContacts(null);
            super.genericUpdate(contact);
            saveFollowUpNotes(contact.getID(), notes);
            return;
        }
        keepOneDefault(po);
        super.genericUpdate(po);
    }

    private long nextCallNumber() {
        long max = 0;
        for (Contact c : store.all(Contact.class))
            max = Math.max(max, c.getCallNumber());
        return max + 1;
    }

    private void saveFollowUpNotes(long contactID, List<ContactFollowUpNote> notes) {
        if (notes == null)
            return;
        List<Long> kept = new ArrayList<>();
        for (ContactFollowUpNote note : notes)
            kept.add(note.getID());
        for (ContactFollowUpNote old : store.children(contactID, ContactFollowUpNote.class)) {
            if (!kept.contains(old.getID()))
                store.delete(old.getID(), ContactFollowUpNote.class);
        }
        for (ContactFollowUpNote note : notes) {
            note.setContactID(contactID);
            if (note.getCreationTimestamp() == null)
                note.setCreationTimestamp(now());
            if (note.getID() == 0)
                store.insert(note);
            else
                store.update(note);
        }
    }

    private void keepOneDefault(PersistentObject po) {
        if (!(po instanceof ContactCategoryCode) || !((ContactCategoryCode) po).isDefaultCode())
            return;
        for (Object o : store.all(po.getClass())) {
            ContactCategoryCode other = (ContactCategoryCode) o;
            if (other.getID() != po.getID() && other.isDefaultCode()) {
                other.setDefaultCode(false);
                store.update(other);
            }
        }
    }

    /** The contacts made as copies of that contact for other customers. */
    public ArrayList<Contact> getLinkedContacts(long contactID) throws ServerArchipelException {
        return new ArrayList<>(store.selectEqual(Contact.class, "originalContact", contactID));
    }

    /** Makes the contact final, closed by that user now. */
    public void closeContact(Contact contact, SysUserProfile user) throws ServerArchipelException {
        Contact stored = store.get(contact.getID(), Contact.class);
        if (stored == null)
            throw new NoDataFoundException("Contact " + contact.getID() + " not found");
        if (stored.getStatus() == Contact.STATUS_FINAL)
            throw new ServerArchipelException("Contact " + stored.getCallNumber() + " is already closed");
        stored.setStatus(Contact.STATUS_FINAL);
        stored.setClosedByUserID(user == null ? 0 : user.getID());
        stored.setClosedTimestamp(now());
        store.update(stored);
    }

    /** Sends the teleservices e-mail again: writes it to the outbox and counts it as sent now. */
    public void sendTeleservicesEmail(TeleservicesExport export) throws ServerArchipelException {
        if (export == null)
            throw new ServerArchipelException("No e-mail selected");
        TeleservicesExport stored = store.get(export.getID(), TeleservicesExport.class);
        if (stored == null)
            throw new NoDataFoundException("E-mail " + export.getID() + " not found");
        if (stored.getEmailAddress() == null || stored.getEmailAddress().trim().isEmpty())
            throw new ServerArchipelException("The e-mail has no address");
        stored.setSendCount(stored.getSendCount() + 1);
        stored.setSentTimestamp(now());
        Path file = Paths.get("outbox", "teleservices-" + stored.getID() + "-" + stored.getSendCount() + ".eml");
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, ("To: " + stored.getEmailAddress() + "\nSubject: " + stored.getSubject() + "\nDate: "
                    + stored.getSentTimestamp() + "\n\n" + stored.getBody() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ServerArchipelException("Cannot write " + file + ": " + e.getMessage());
        }
        store.update(stored);
    }

    /** The load settings of every table (tableID -1) or of one, in load order. */
    public ArrayList<DwhSettingsPerTable> getAllDwh_SettingsPerTable(long tableID) throws ServerArchipelException {
        ArrayList<DwhSettingsPerTable> all = new ArrayList<>();
        for (DwhSettingsPerTable s : store.all(DwhSettingsPerTable.class)) {
            if (tableID < 0 || s.getID() == tableID)
                all.add(s);
        }
        all.sort(Comparator.comparingInt(DwhSettingsPerTable::getLoadOrder));
        return all;
    }

    /** Saves the changed load settings, all or none: none may have been changed by someone else meanwhile. */
    public void updateAllDwh_SettingsPerTable(Collection<DwhSettingsPerTable> changed) throws ServerArchipelException {
        for (DwhSettingsPerTable s : changed) {
            DwhSettingsPerTable stored = store.get(s.getID(), DwhSettingsPerTable.class);
            if (stored == null)
                throw new NoDataFoundException("Settings of " + s.getTableName() + " not found");
            if (stored.getTimestamp() != null && !stored.getTimestamp().equals(s.getTimestamp()))
                throw new RecordChangedException("Settings of " + s.getTableName() + " changed",
                        new RecordChangedException.POUpdateInfo(stored.getSystemUserID(), stored.getTimestamp()));
        }
        SysUserProfile user = getSessionUser();
        for (DwhSettingsPerTable s : changed) {
            s.setDbFlag(' ');
            s.setSystemUserID(user == null ? 0 : user.getID());
            store.update(s);
        }
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** Whether the user's group may open the dialog: the system user may open each dialog the store holds. */
    public boolean isDialogDefinedForUserGroup(String dialogCode) {
        return store.all(Dialogs.class).stream().anyMatch(d -> d.getName().equals(dialogCode));
    }
}
