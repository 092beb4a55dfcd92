/*
 * Drives the application access screens through the main frame's menus and checks what they save
 * in the store. Each action that may open a modal dialog or message runs with later; the test then
 * waits for the window with waitForWindow or answerOptionPane and acts on it, while reads and
 * changes of components go through onEdt. Results are checked in the table models and by reading
 * the objects back from the store. The helpers at the end find model rows by the text of a cell,
 * select them in the view, and find fields and buttons by name or text.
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
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.StringAsNumber;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ApplicationAccessJobsTest {

    /**
     * Expected counts and saved values are read from this store, so the tests expect the objects
     * they use, such as the category coded "2" or the INVOICELINE settings, to be in it.
     */
    private final Store store = Store.getInstance();
    private final MainFrame frame = MainFrame.getInstance();

    @Test
    void teleservicesEmailsListedSentAgainAndTheirContactShownAndClosed() throws Exception {
        onEdt(() -> frame.setVisible(true));
        // Waits with onEdt rather than later: the monitor opens inside the frame, not as a modal
        // dialog, and find must see it right after.
        onEdt(menuItem(frame.getJMenuBar(), "itemTeleservicesEmailMonitor")::doClick);
        TeleservicesEmailMonitorTable monitor = find(frame.getContentPane(), TeleservicesEmailMonitorTable.class, t -> true);
        assertEquals(store.all(TeleservicesExport.class).size(), monitor.getTableModel().getRowCount());
        onEdt(() -> {
            // With no row selected, Close contact is expected to be disabled; both steps run in
            // one event-thread task.
            monitor.getTable().clearSelection();
            assertFalse(button(monitor, "Close contact").isEnabled());
        });
        // Finds the model row whose first cell reads as 2; rowWithValue compares text, so a Long 2
        // matches a cell holding 2 of any class.
        int row = rowWithValue(monitor, 0, 2L);
        onEdt(() -> monitor.getTable().setRowSelectionInterval(row, row));
        TeleservicesExport mail = (TeleservicesExport) monitor.getSelectedObject();

        // Runs later because Send again shows a modal message; answerOptionPane waits for it,
        // presses OK and returns its text.
        later(button(monitor, "Send again")::doClick);
        assertEquals("The e-mail was sent again.", answerOptionPane("OK"));
        // Sending again raises the stored send count to 1 and writes the mail to outbox as
        // teleservices-<ID>-1.eml, holding its subject.
        assertEquals(1, store.get(mail.getID(), TeleservicesExport.class).getSendCount());
        assertTrue(Files.readString(Path.of("outbox", "teleservices-" + mail.getID() + "-1.eml")).contains(mail.getSubject()));

        onEdt(() -> monitor.getTable().setRowSelectionInterval(row, row));
        // actionModify opens the selected mail's contact in a modal ContactDialog, which the test
        // finds, checks to be that contact with its person field disabled, and cancels.
        later(monitor::actionModify);
        ContactDialog contactDialog = waitForWindow(ContactDialog.class);
        assertEquals(mail.getContact().getID(), contactDialog.thisContact.getCurrentObject().getID());
        assertFalse(field(contactDialog, "txtContactPerson").isEnabled());
        onEdt(contactDialog::actionCancel);
        waitHidden(contactDialog);

        // The first Close contact, answered Yes, makes the stored contact final; waitFor polls,
        // since the status may change after the answer.
        later(button(monitor, "Close contact")::doClick);
        answerOptionPane("Yes");
        waitFor(() -> store.get(mail.getContact().getID(), Contact.class).getStatus() == Contact.STATUS_FINAL);
        // Closing it again is still asked, then refused with a message.
        later(button(monitor, "Close contact")::doClick);
        answerOptionPane("Yes");
        assertEquals("Contact 2 is already closed", answerOptionPane("OK"));
    }

    @Test
    void contactChangedWithItsFollowUpNotesThenClosed() throws Exception {
        // Contacts opens a modal ContactDialog at once, so the click runs later and the test waits
        // for the window.
        later(menuItem(frame.getJMenuBar(), "itemContacts")::doClick);
        ContactDialog dialog = waitForWindow(ContactDialog.class);
        Contact contact = (Contact) dialog.thisContact.getCurrentObject();
        assertEquals(1, contact.getCallNumber());
        onEdt(() -> field(dialog, "txtContactPerson").setText("K. Maes"));
        ContactFollowUpNotesTable notes = find(dialog, ContactFollowUpNotesTable.class, t -> true);

        // Each note dialog saves on the event thread; actionSave returns true when it saved, and
        // the dialog must then hide.
        later(notes::actionAdd);
        ContactFollowUpNotesDialog noteDialog = waitForWindow(ContactFollowUpNotesDialog.class);
        onEdt(() -> {
            find(noteDialog, JTextArea.class, a -> "txtNote".equals(a.getName())).setText("Credit promised");
            assertTrue(noteDialog.actionSave());
        });
        waitHidden(noteDialog);
        // Notes are found by their text in column 0 and selected through selectRow, which turns
        // the model row into a view row.
        selectRow(notes, rowWithValue(notes, 0, "Credit promised"));
        later(notes::actionModify);
        ContactFollowUpNotesDialog changeDialog = waitForWindow(ContactFollowUpNotesDialog.class);
        onEdt(() -> {
            find(changeDialog, JTextArea.class, a -> "txtNote".equals(a.getName())).setText("Credit of 20 EUR promised");
            assertTrue(changeDialog.actionSave());
        });
        waitHidden(changeDialog);
        // Deleting the note that was already there leaves the changed note as the only row.
        selectRow(notes, rowWithValue(notes, 0, "Called the customer back"));
        later(notes::actionDelete);
        answerOptionPane("Yes");
        waitFor(() -> notes.getTableModel().getRowCount() == 1);

        // Saving the contact dialog must store the new person and exactly one follow-up note,
        // carrying the changed text.
        onEdt(() -> assertTrue(dialog.actionSave()));
        waitHidden(dialog);
        assertEquals("K. Maes", store.get(contact.getID(), Contact.class).getContactPerson());
        List<ContactFollowUpNote> stored = store.children(contact.getID(), ContactFollowUpNote.class);
        assertEquals(1, stored.size());
        assertEquals("Credit of 20 EUR promised", stored.get(0).getNote());

        later(menuItem(frame.getJMenuBar(), "itemContacts")::doClick);
        ContactDialog again = waitForWindow(ContactDialog.class);
        later(find(again, JABSButton.class, b -> "btnCloseContact".equals(b.getName()))::doClick);
        answerOptionPane("Yes");
        waitFor(() -> store.get(contact.getID(), Contact.class).getStatus() == Contact.STATUS_FINAL);
        // After closing, the open dialog disables the person field; waitFor reads it on the event
        // thread until it does.
        waitFor(() -> !field(again, "txtContactPerson").isEnabled());
        // onEdt works although the dialog is modal: its own event loop keeps dispatching events
        // while it is shown.
        onEdt(again::actionCancel);
    }

    @Test
    void contactCausesAddedChangedAndDeleted() throws Exception {
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemContactCategories")::doClick);
        ContactCategoryTable screen = find(frame.getContentPane(), ContactCategoryTable.class, t -> true);
        JTabbedPane tabs = find(screen, JTabbedPane.class, t -> true);
        onEdt(() -> tabs.setSelectedIndex(1));
        // The second tab holds the contact causes as a ContactCategoryBaseTable.
        ContactCategoryBaseTable causes = (ContactCategoryBaseTable) tabs.getComponentAt(1);

        later(causes::actionAdd);
        ContactCategoryDialog add = waitForWindow(ContactCategoryDialog.class);
        onEdt(() -> {
            field(add, "txtCode").setText("30");
            field(add, "txtDescription").setText("Damaged garments");
            find(add, JCheckBox.class, c -> "chkDefault".equals(c.getName())).setSelected(true);
            assertTrue(add.actionSave());
        });
        waitHidden(add);
        ContactCause added = causeCoded("30");
        assertTrue(added.isDefaultCause());
        // Exactly one stored cause is default afterwards, so the new default cause is the only
        // one.
        assertEquals(1, store.all(ContactCause.class).stream().filter(ContactCause::isDefaultCause).count());

        // Column 1 of the causes table shows the description.
        selectRow(causes, rowWithValue(causes, 1, "Damaged garments"));
        later(causes::actionModify);
        ContactCategoryDialog change = waitForWindow(ContactCategoryDialog.class);
        onEdt(() -> {
            assertFalse(field(change, "txtCode").isEnabled());
            field(change, "txtDescription").setText("Torn garments");
            assertTrue(change.actionSave());
        });
        waitHidden(change);
        // The table may refresh after the dialog hides, so waitFor polls the model until the new
        // description shows.
        waitFor(() -> rowWithValue(causes, 1, "Torn garments") >= 0);

        selectRow(causes, rowWithValue(causes, 1, "Torn garments"));
        later(causes::actionDelete);
        answerOptionPane("Yes");
        waitFor(() -> rowWithValue(causes, 1, "Torn garments") < 0);
        // Deleting removes the cause from the store, so causeCoded finds none coded 30.
        assertEquals(null, causeCoded("30"));
    }

    @Test
    void aCopyOfACategoryTakesAnotherDescriptionWithoutChangingTheCategory() {
        // Changing the description of a clone must leave the original's description for the
        // current language as it was.
        ContactCategory category = store.all(ContactCategory.class).get(0);
        String description = category.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
        ContactCategory copy = (ContactCategory) category.clone();
        copy.setDescription(ABSSettings.getCurrentLanguage(), "Changed in the copy");
        assertEquals(description, category.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
    }

    @Test
    void aCategoryOpenedOnItsOwnToBeChangedIsSaved() throws Exception {
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemContactCategories")::doClick);
        ContactCategoryTable screen = find(frame.getContentPane(), ContactCategoryTable.class, t -> true);
        ContactCategoryBaseTable categories = (ContactCategoryBaseTable) find(screen, JTabbedPane.class, t -> true).getComponentAt(0);
        ContactCategory question = categoryCoded("2");
        // Opens the dialog directly on the categories model with the stored category coded "2";
        // construction and open run later while the test waits for the window, and their checked
        // exceptions are wrapped, as a Runnable cannot throw them.
        later(() -> {
            try {
                new ContactCategoryDialog(0, categories.getTableModel()).open(2, question);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ContactCategoryDialog dialog = waitForWindow(ContactCategoryDialog.class);
        onEdt(() -> field(dialog, "txtDescription").setText("Questions"));
        // Saving here runs later, not inside onEdt, and the stored category must then carry the
        // new description.
        later(dialog::actionSave);
        waitHidden(dialog);
        assertEquals("Questions", categoryCoded("2").getDescription(ABSSettings.getCurrentLanguage()).getDescription());
    }

    @Test
    void categoryCodesSortAsNumbersBeforeTheOtherCodes() {
        ContactCategoryTableModel model = new ContactCategoryTableModel();
        List<ContactCategory> categories = new ArrayList<>();
        // Codes "2", "1A" and "10" give StringAsNumber cells in column 0; sorted they read [2, 10,
        // 1A]: 2 before 10 by value, and 1A, no number, last.
        for (String code : new String[] {"2", "1A", "10"}) {
            ContactCategory category = new ContactCategory();
            category.setCode(code);
            categories.add(category);
        }
        model.setDataArray(categories);
        List<StringAsNumber> codes = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++)
            codes.add((StringAsNumber) model.getValueAt(row, 0));
        Collections.sort(codes);
        assertEquals("[2, 10, 1A]", codes.toString());
    }

    @Test
    void tableLoadSettingsChangedAndSaved() throws Exception {
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemTableLoadSettings")::doClick);
        TableLoadSettingsTable settings = find(frame.getContentPane(), TableLoadSettingsTable.class, t -> true);
        assertEquals(store.all(DwhSettingsPerTable.class).size(), settings.getTableModel().getRowCount());
        // Save stays off until a cell changes; editing the load order of INVOICELINE to 9 turns it
        // on, and saving stores 9 and turns it off again.
        assertFalse(settings.btnSave.isEnabled());
        int row = rowWithValue(settings, 0, "INVOICELINE");
        onEdt(() -> editOrder(settings.getTable(), row, "9"));
        assertTrue(settings.btnSave.isEnabled());

        onEdt(settings.btnSave::doClick);
        assertEquals(9, settingsOf("INVOICELINE").getLoadOrder());
        assertFalse(settings.btnSave.isEnabled());
    }

    static void editOrder(JABSTable table, int modelRow, String order) {
        // editCellAt takes a view row, so the model row is converted first; stopCellEditing then
        // hands the typed text to the model.
        table.editCellAt(table.convertModelRowToViewRow(modelRow), 0);
        ((JTextField) table.getEditorComponent()).setText(order);
        table.getCellEditor().stopCellEditing();
    }

    DwhSettingsPerTable settingsOf(String tableName) {
        // get throws when no stored settings have that table name.
        return store.all(DwhSettingsPerTable.class).stream().filter(s -> tableName.equals(s.getTableName())).findFirst().get();
    }

    private ContactCause causeCoded(String code) {
        // Null when no stored cause has that code, as the delete test expects.
        return store.all(ContactCause.class).stream().filter(c -> code.equals(c.getCode())).findFirst().orElse(null);
    }

    private ContactCategory categoryCoded(String code) {
        return store.all(ContactCategory.class).stream().filter(c -> code.equals(c.getCode())).findFirst().orElse(null);
    }

    static int rowWithValue(JABSTablePanel panel, int col, Object value) {
        // Returns the first model row whose cell in that column reads as the value's text,
        // skipping null cells, or -1 when none does.
        for (int row = 0; row < panel.getTableModel().getRowCount(); row++) {
            Object cell = panel.getTableModel().getValueAt(row, col);
            if (cell != null && String.valueOf(value).equals(String.valueOf(cell)))
                return row;
        }
        return -1;
    }

    static void selectRow(JABSTablePanel panel, int modelRow) throws Exception {
        onEdt(() -> {
            // The table's row order may differ from the model's, so the model row is converted
            // before selecting.
            int view = panel.getTable().convertModelRowToViewRow(modelRow);
            panel.getTable().setRowSelectionInterval(view, view);
        });
    }

    static JABSTextField field(Container root, String name) {
        return find(root, JABSTextField.class, f -> name.equals(f.getName()));
    }

    static JABSButton button(Container root, String text) {
        // Matches the visible text or the component name, so a button can be found by either; the
        // first found in depth-first order wins.
        return find(root, JABSButton.class, b -> text.equals(b.getText()) || text.equals(b.getName()));
    }
}
