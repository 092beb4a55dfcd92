/*
 * Follows a consignment note from the menu through each status. It is added with the wizard, where
 * a missing quantity is refused first, and gets status 10. Editing it as ready gives 20. Print and
 * process gives 30, a report file and a Reprint button, and cancelling gives 40. Status codes are
 * read back from the shared Store after each step. A second test calls the delivery manager
 * directly: a new note cannot be processed, and it can be cancelled only once.
 */
package obvatia.forms.delivery;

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
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;
import obvatia.swing.button.JABSButton;
import obvatia.util.JGenerationProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConsignmentNotesJobTest {

    private final Store store = Store.getInstance();

    @Test
    void noteAddedEditedProcessedAndCancelledFromTheMenu() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // This menu item opens no option pane, so the click can run synchronously on the event
        // thread.
        onEdt(menuItem(frame.getJMenuBar(), "itemConsignmentNotes")::doClick);
        ConsignmentNotesTable notes = find(frame.getContentPane(), ConsignmentNotesTable.class, t -> true);
        int listed = notes.getTableModel().getRowCount();
        assertTrue(listed >= 3, "the seeded new, in progress and processed notes");

        // add: a new note
        later(button(notes, "btnAddWizard")::doClick);
        AddConsignmentNoteDialog add = waitForWindow(AddConsignmentNoteDialog.class);
        Customer hospital = store.all(Customer.class).get(0);
        onEdt(() -> {
            add.srfCustomer.setPersistentObject(hospital);
            add.cmbProduct.setSelectedIndex(1);
            add.cmbEmployee.setSelectedIndex(1);
        });
        // The save is queued because it raises a validation pane naming the empty field; the
        // dialog stays open for a second try.
        later(add::actionSave);
        assertEquals("Please fill in: Quantity", answerOptionPane("OK"));
        onEdt(() -> {
            add.txtQuantity.setText("12");
            assertTrue(add.actionSave());
        });
        waitHidden(add);
        // The table does not pick up the insert by itself; populate reloads it from the server.
        onEdt(notes::populate);
        assertEquals(listed + 1, notes.getTableModel().getRowCount());
        // The note just added is the last in the Store's list, relying on inserts being appended.
        ConsignmentNote added = newest();
        assertEquals("10", added.getStatus().getCode());
        assertEquals(12, added.getQuantity());

        // edit: ready to process
        int row = notes.getTableModel().getDataArray().indexOf(added);
        onEdt(() -> select(notes, added));
        // Print and process stays disabled while the note is still new (status 10).
        assertFalse(button(notes, "btnPrintAndProcess").isEnabled(), "a new note is not processed");
        later(notes::actionModify);
        EditConsignmentNoteDialog edit = waitForWindow(EditConsignmentNoteDialog.class);
        onEdt(() -> {
            edit.txtQuantity.setText("10");
            // Ticking ready moves the note to status 20, which enables processing.
            edit.cbReady.setSelected(true);
            assertTrue(edit.actionSave());
        });
        waitHidden(edit);
        onEdt(notes::populate);
        assertEquals("20", store.get(added.getID(), ConsignmentNote.class).getStatus().getCode());

        // print and process
        onEdt(() -> select(notes, added));
        later(button(notes, "btnPrintAndProcess")::doClick);
        // The summary pane comes first and is answered with OK. The progress window is then
        // disposed by hand, since the test does not wait for it to close.
        assertEquals("1 consignment note(s) processed.", answerOptionPane("OK"));
        onEdt(waitForWindow(JGenerationProgress.class)::dispose);
        assertEquals("30", store.get(added.getID(), ConsignmentNote.class).getStatus().getCode());
        // The report is written to REPORT_PATH separately, so the test polls for the file rather
        // than checking it once.
        waitFor(() -> printed(added.getID()));
        waitFor(() -> "30".equals(notes.getTableModel().getValueAt(row, 3)));
        onEdt(() -> select(notes, added));
        // After processing, the same button is relabelled Reprint.
        assertEquals("Reprint", button(notes, "btnPrintAndProcess").getText());

        // cancel
        later(button(notes, "btnCancel")::doClick);
        // Cancelling asks for confirmation, and the status change to 40 is polled because the
        // click was queued.
        answerOptionPane("Yes");
        waitFor(() -> "40".equals(store.get(added.getID(), ConsignmentNote.class).getStatus().getCode()));
    }

    @Test
    void onlyANoteInProgressIsProcessedAndACancelledOneNotAgain() throws Exception {
        ConsignmentNote fresh = new ConsignmentNote();
        // The note stays at the new status 10, so processing must fail with a
        // ServerArchipelException and leave the status unchanged.
        fresh.setStatus(ProxyAppServer.getInstance().getDeliveryMgr().getStatus("CN", "10"));
        store.insert(fresh);
        assertThrows(ServerArchipelException.class, () -> ProxyAppServer.getInstance().getDeliveryMgr()
                .printAndProcessConsignmentNote(new obvatia.callback.CallbackObject("t"), fresh.getID(), -1L));
        assertEquals("10", store.get(fresh.getID(), ConsignmentNote.class).getStatus().getCode());
        // The first cancel returns 0. A second cancel of the now cancelled note returns -1.
        assertEquals(0, ProxyAppServer.getInstance().getDeliveryMgr().cancelConsignmentNote(fresh.getID()));
        assertEquals(-1, ProxyAppServer.getInstance().getDeliveryMgr().cancelConsignmentNote(fresh.getID()));
    }

    private ConsignmentNote newest() {
        List<ConsignmentNote> all = store.all(ConsignmentNote.class);
        return all.get(all.size() - 1);
    }

    /**
     * Finds the note's row with indexOf, so it depends on ConsignmentNote equality, and selects
     * it.
     */
    private static int select(ConsignmentNotesTable notes, ConsignmentNote cn) {
        int row = notes.getTableModel().getDataArray().indexOf(cn);
        notes.getTable().setRowSelectionInterval(row, row);
        return row;
    }

    private static JABSButton button(ConsignmentNotesTable notes, String name) {
        return find(notes, JABSButton.class, b -> name.equals(b.getName()));
    }

    private boolean printed(long id) {
        // listFiles returns null when the directory is missing or unreadable; that case is treated
        // as no files.
        File[] files = new File(store.getSetting("REPORT_PATH")).listFiles((d, name) -> name.endsWith(".txt"));
        for (File f : files == null ? new File[0] : files) {
            try {
                String text = Files.readString(f.toPath());
                // A match needs the ConsignmentNote report header and the ID followed by a
                // newline, so ID 12 does not match a line for 123.
                if (text.startsWith("report=ConsignmentNote") && text.contains("CONSIGNMENTNOTE_ID=" + id + "\n"))
                    return true;
            } catch (Exception e) {
                // A file that cannot be read counts as not printed, and waitFor keeps polling.
                return false;
            }
        }
        return false;
    }
}
