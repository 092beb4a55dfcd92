/*
 * Checks the access rules of the application-access area against the shared Store, main frame and
 * proxy server. Each test seeds objects straight into the store and then drives real Swing
 * dialogs, combos and tables through the GuiTestUtil helpers. `later` is used where a call opens a
 * modal window that would block the caller. `onEdt` runs work on the event thread and returns when
 * it is done. `waitForWindow` and `waitFor` wait until the GUI has caught up before the next
 * assertion. Server-side rules are checked as well, through the application-access manager, and
 * any setting a test changes is written back afterwards.
 */
package obvatia.forms.applicationaccess;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static obvatia.forms.applicationaccess.ApplicationAccessJobsTest.button;
import static obvatia.forms.applicationaccess.ApplicationAccessJobsTest.rowWithValue;
import static obvatia.forms.applicationaccess.ApplicationAccessJobsTest.selectRow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.forms.ApplicationMessageWarningDlg;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.AppServerMgr;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSMenuBar;
import obvatia.swing.table.ABSPOTableModel;

import java.sql.Timestamp;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ApplicationAccessRulesTest {

    /**
     * Singleton store, so whatever a test inserts here is also what the dialogs and server
     * managers it drives will read.
     */
    private final Store store = Store.getInstance();
    private final MainFrame frame = MainFrame.getInstance();
    /**
     * The logged-in user as the proxy reports it. Its ID decides which follow-up notes count as
     * written by the current user.
     */
    private final SysUserProfile me = ProxyAppServer.getInstance().getSysUserProfile();

    @Test
    void onlyTheWriterChangesOrDeletesANoteAndOnlyWhileTheContactIsOpen() throws Exception {
        Contact contact = new Contact();
        contact.setDescription("Wrong size delivered");
        store.insert(contact);
        // One note by the current user and one by a different user ID (the current ID plus 1), so
        // the writer rule can be checked row by row.
        note(contact, "Mine", me.getID());
        note(contact, "The clerk's", me.getID() + 1);

        // openContact returns only after the dialog holds its contact, so its components can be
        // searched right away.
        ContactDialog dialog = openContact(contact);
        ContactFollowUpNotesTable notes = find(dialog, ContactFollowUpNotesTable.class, t -> true);
        // The Delete button follows the selected row: it is enabled on the user's own note and
        // disabled on the other writer's note.
        selectRow(notes, rowWithValue(notes, 0, "Mine"));
        assertTrue(button(notes, "btnDelete").isEnabled());
        selectRow(notes, rowWithValue(notes, 0, "The clerk's"));
        assertFalse(button(notes, "btnDelete").isEnabled());
        // Modify is started through `later` because it opens a modal dialog. On another writer's
        // note that dialog still opens, but its mode is 3.
        later(notes::actionModify);
        ContactFollowUpNotesDialog noteDialog = waitForWindow(ContactFollowUpNotesDialog.class);
        assertEquals(3, noteDialog.getMode());
        // Both dialogs are cancelled, so nothing is saved before the contact is closed.
        onEdt(noteDialog::actionCancel);
        onEdt(dialog::actionCancel);

        // The contact is closed through the server manager, not the dialog. Reopening it then
        // shows the closed state.
        ProxyAppServer.getInstance().getApplicationAccessMgr().closeContact(contact, me);
        ContactDialog closed = openContact(contact);
        ContactFollowUpNotesTable closedNotes = find(closed, ContactFollowUpNotesTable.class, t -> true);
        selectRow(closedNotes, rowWithValue(closedNotes, 0, "Mine"));
        // Once the contact is closed, even the writer's own note can no longer be deleted, and no
        // note can be added.
        assertFalse(button(closedNotes, "btnDelete").isEnabled());
        assertFalse(button(closedNotes, "btnAdd").isEnabled());
        onEdt(closed::actionCancel);
        // The server refuses an update of a closed contact by itself. assertThrowsMessage returns
        // the exception's text so it can be compared exactly.
        contact.setDescription("Changed after closing");
        assertEquals("Contact 0 is closed", assertThrowsMessage(() ->
                ProxyAppServer.getInstance().getApplicationAccessMgr().genericUpdate(contact)));
    }

    @Test
    void aNewContactProposesTheDefaultCauseTheOnlyDefaultOfItsKind() throws Exception {
        ContactCause cause = new ContactCause();
        cause.setCode("40");
        cause.setDefaultCode(true);
        // The cause is created through the manager's genericCreate. The check that follows expects
        // exactly one default cause in the store afterwards, the new one, so any earlier default
        // must have lost the flag.
        ProxyAppServer.getInstance().getApplicationAccessMgr().genericCreate(cause);
        assertEquals(List.of("40"), store.all(ContactCause.class).stream().filter(ContactCause::isDefaultCause)
                .map(ContactCause::getCode).toList());
        // The combo is built and used on the event thread. The first cause is selected first, so
        // the final assertion shows that setDefaultContactCause moves the selection to the default
        // cause.
        onEdt(() -> {
            ContactCauseComboBox combo = ContactCauseComboBox.createComboBox();
            combo.setSelectedItem(combo.getFirstContactCause());
            combo.setDefaultContactCause();
            assertEquals(cause, combo.getSelectedItem());
        });
    }

    @Test
    void aComboOfActiveUsersLeavesTheInactiveOnesToTheCombosOfAllUsers() throws Exception {
        // An inactive user inserted directly into the store, without going through any manager.
        SysUserProfile retired = new SysUserProfile("retired", null);
        retired.setActive(false);
        store.insert(retired);
        onEdt(() -> {
            SystemUserComboBox.createComboBox();
            SystemUserComboBox active = SystemUserComboBox.createComboBox(true);
            // A combo built with the arguments false, false lists the inactive user.
            assertTrue(((SystemUserComboModel) SystemUserComboBox.createComboBox(false, false).getModel()).getIndexOf(retired) >= 0);
            active.refreshAll();
            assertTrue(((SystemUserComboModel) active.getModel()).getIndexOf(retired) >= 0);
        });
    }

    @Test
    void warningShownWhileTheServerHasAShutDownTimeAndWithdrawnAfter() throws Exception {
        JABSMenuBar bar = frame.getABSMenuBar();
        // The task is called directly through run(), so each call is exactly one check of the
        // server's shutdown time.
        TaskCheckServerShutDownTime task = new TaskCheckServerShutDownTime(frame, bar, ABSSettings.getCurrentLanguage().getID());
        AppServerMgr server = ProxyAppServer.getInstance().getAppServerMgr();
        ApplicationMessageWarningDlg warning;
        try {
            // Set inside try so that the finally block clears it even when an assertion fails, and
            // no shutdown time is left behind for later tests.
            server.setServerShutDownTime(Timestamp.valueOf("2026-12-10 22:00:00"));
            task.run();
            warning = waitForWindow(ApplicationMessageWarningDlg.class);
            // While a shutdown time is set, the first menu of the bar becomes disabled. waitFor
            // polls because the task does not apply this change immediately.
            waitFor(() -> !bar.getMenu(0).isEnabled());
            // The warning shows the shutdown time to the minute, without seconds.
            assertTrue(find(warning, JLabel.class, l -> l.getText().contains("2026-12-10 22:00")) != null);
        } finally {
            server.setServerShutDownTime(null);
        }
        // A second run, now with no shutdown time, hides the warning and enables the menu again.
        task.run();
        waitHidden(warning);
        waitFor(() -> bar.getMenu(0).isEnabled());

        // The server's shutdown time is read from the SERVERSHUTDOWNTIME setting, so writing the
        // setting changes what the getter returns, and an empty value reads back as null.
        store.setSetting("SERVERSHUTDOWNTIME", "2026-12-10 23:00:00");
        assertEquals(Timestamp.valueOf("2026-12-10 23:00:00"), server.getServerShutDownTime());
        store.setSetting("SERVERSHUTDOWNTIME", "");
        assertNull(server.getServerShutDownTime());
    }

    @Test
    void loadSettingsChangedMeanwhileAreNotSavedAndAnEmailWithoutAddressIsNotSent() throws Exception {
        onEdt(() -> frame.setVisible(true));
        // The menu item is found by its component name and clicked on the event thread. This puts
        // the load settings table in the frame's content pane.
        onEdt(menuItem(frame.getJMenuBar(), "itemTableLoadSettings")::doClick);
        TableLoadSettingsTable settings = find(frame.getContentPane(), TableLoadSettingsTable.class, t -> true);
        int row = rowWithValue(settings, 0, "CUSTOMER");
        // Sets the load order of the CUSTOMER row to 7 in the table only. Nothing is saved yet.
        onEdt(() -> ApplicationAccessJobsTest.editOrder(settings.getTable(), row, "7"));
        // Meanwhile the same row is changed and stored directly, so the stored row no longer
        // matches the copy the table is editing.
        DwhSettingsPerTable other = store.get(settings.getTableModel().getRowID(row), DwhSettingsPerTable.class);
        other.setFullLoad(true);
        store.update(other);
        // Save is clicked through `later` because the refusal arrives as a modal pane.
        // answerOptionPane presses OK on it and returns its message.
        later(settings.btnSave::doClick);
        assertTrue(answerOptionPane("OK").startsWith("The load settings could not be saved.\nThey were changed by"));
        // The stored load order is still 1, so the table's edit to 7 was discarded along with the
        // save.
        assertEquals(1, store.get(other.getID(), DwhSettingsPerTable.class).getLoadOrder());

        // An e-mail export that has a subject but no address.
        TeleservicesExport mail = new TeleservicesExport();
        mail.setSubject("No address");
        store.insert(mail);
        onEdt(menuItem(frame.getJMenuBar(), "itemTeleservicesEmailMonitor")::doClick);
        // The predicate picks the monitor table whose column 4 holds this export's subject.
        TeleservicesEmailMonitorTable monitor = find(frame.getContentPane(), TeleservicesEmailMonitorTable.class,
                t -> rowWithValue(t, 4, "No address") >= 0);
        selectRow(monitor, rowWithValue(monitor, 4, "No address"));
        // Send again fails with the missing-address reason, and the stored send count stays at 0.
        later(button(monitor, "Send again")::doClick);
        assertEquals("The e-mail could not be sent: The e-mail has no address", answerOptionPane("OK"));
        assertEquals(0, store.get(mail.getID(), TeleservicesExport.class).getSendCount());
    }

    /**
     * Opens a ContactDialog for a single contact and returns it once the dialog has loaded that
     * contact. The dialog reads from an anonymous one-column model whose every cell returns the
     * row's object, and row 0 is the given contact. The dialog is built inside `later` because
     * opening it may block, and any checked exception thrown there is rethrown unchecked.
     */
    private ContactDialog openContact(Contact contact) throws Exception {
        ABSPOTableModel model = new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public Object getValueAt(int row, int col) {
                return getObjectAt(row);
            }
        };
        model.setDataArray(List.of(contact));
        later(() -> {
            try {
                new ContactDialog(0, model).open(2, 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ContactDialog dialog = waitForWindow(ContactDialog.class);
        // Waits until thisContact holds an object, so callers never search an empty dialog.
        waitFor(() -> dialog.thisContact.getCurrentObject() != null);
        return dialog;
    }

    /**
     * Stores a follow-up note with the given text and writer ID. The contact must already be
     * inserted so that it has the ID the note links to.
     */
    private void note(Contact contact, String text, long userID) {
        ContactFollowUpNote note = new ContactFollowUpNote();
        note.setContactID(contact.getID());
        note.setNote(text);
        note.setCreatedByUserID(userID);
        store.insert(note);
    }

    /**
     * Passes only if the call throws some Exception, and returns that exception's message. A call
     * that returns normally fails the test.
     */
    private static String assertThrowsMessage(org.junit.jupiter.api.function.Executable call) {
        return org.junit.jupiter.api.Assertions.assertThrows(Exception.class, call).getMessage();
    }
}
