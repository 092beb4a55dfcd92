/*
 * Drives the cleanroom batch washing log through the main window. A batch is picked by its number
 * and its washing dialog is opened. One washing entry is then added, changed, refused when
 * incomplete and deleted, and each step is checked both in the dialog's table and in the Store.
 * Finally the washing-complete button must close the dialog, set the stored batch to the washed
 * status and refresh the batch list. A second test builds the two table panels directly and checks
 * which toolbar buttons they show and how the access level disables adding.
 */
package obvatia.forms.enhancedcleanroom;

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

import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.junit.jupiter.api.Test;

class WashingMachinesJobTest {

    /**
     * Store.getInstance() is the single store the dialogs write to; the helpers below read it to
     * check what each dialog saved.
     */
    private final Store store = Store.getInstance();

    @Test
    void washingLogOfABatchFromTheMenu() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemCleanroomBatches")::doClick);
        CleanroomBatchEnhancedProcessingTable batches = find(frame.getContentPane(),
                CleanroomBatchEnhancedProcessingTable.class, t -> true);
        CleanroomBatch batch = batchNumbered(5002);
        // The row is the batch's position in the model's data array, and it is used directly as a
        // view row, so model and view order are expected to match. The same row is read again at
        // the end to check the status column.
        int row = batches.getTableModel().getDataArray().indexOf(batch);
        onEdt(() -> batches.getTable().setRowSelectionInterval(row, row));

        // The washing action goes through later while this thread waits for the dialog it opens
        // with waitForWindow.
        later(batches::actionWashing);
        WashingMachinesDialog dialog = waitForWindow(WashingMachinesDialog.class);
        WashingMachinesTable log = find(dialog, WashingMachinesTable.class, t -> true);
        // A freshly opened log for this batch must start empty; the add, change and delete steps
        // below rely on row 0 being the only entry.
        assertEquals(0, log.getTableModel().getRowCount());

        // add
        later(log::actionAdd);
        WashingMachinesTable.WashingMachineDialog entry = waitForWindow(WashingMachinesTable.WashingMachineDialog.class);
        onEdt(() -> {
            field(entry, "txtWashingMachine").setText("WM-07");
            field(entry, "txtStart").setText("2026-12-10 09:00");
            field(entry, "txtEnd").setText("2026-12-10 10:10");
            // The field edits and the save run in one onEdt block, so the save sees the typed
            // text; actionSave returns true when the entry is accepted.
            assertTrue(entry.actionSave());
        });
        waitHidden(entry);
        assertEquals(1, log.getTableModel().getRowCount());
        // Column 2 is the derived duration: from 09:00 to 10:10 gives 70, held as a long.
        assertEquals(70L, log.getTableModel().getValueAt(0, 2));
        assertEquals("WM-07", washingsOf(batch).get(0).getWashingMachine());

        // change
        onEdt(() -> log.getTable().setRowSelectionInterval(0, 0));
        later(log::actionModify);
        // The result is not reassigned: modify is expected to show the same WashingMachineDialog
        // instance that entry already holds.
        waitForWindow(WashingMachinesTable.WashingMachineDialog.class);
        onEdt(() -> {
            field(entry, "txtWashingMachine").setText("WM-08");
            assertTrue(entry.actionSave());
        });
        waitHidden(entry);
        assertEquals("WM-08", log.getTableModel().getValueAt(0, 0));
        assertEquals("WM-08", washingsOf(batch).get(0).getWashingMachine());

        // an empty required field is refused with a message, and nothing is stored
        later(log::actionAdd);
        waitForWindow(WashingMachinesTable.WashingMachineDialog.class);
        onEdt(() -> field(entry, "txtStart").setText("2026-12-10 11:00"));
        // The save goes through later because it raises a message box; answerOptionPane clicks OK
        // and returns the message text for the assertion.
        later(entry::actionSave);
        assertEquals("Please fill in the required field.", answerOptionPane("OK"));
        // Only the start field was filled, so the dialog stays open after the refusal and must be
        // cancelled explicitly.
        assertTrue(entry.isShowing());
        onEdt(entry::actionCancel);
        // The Store still holds exactly one washing, so the refused add wrote nothing.
        assertEquals(1, washingsOf(batch).size());

        // delete
        onEdt(() -> log.getTable().setRowSelectionInterval(0, 0));
        later(log::actionDelete);
        // Deletion asks for confirmation and "Yes" lets it go ahead; the table shrinks afterwards,
        // so its row count is polled rather than read at once.
        answerOptionPane("Yes");
        waitFor(() -> log.getTableModel().getRowCount() == 0);
        assertTrue(washingsOf(batch).isEmpty());

        // washing complete moves the batch on and closes the log
        JABSButton complete = find(log, JABSButton.class, b -> "btnWashingComplete".equals(b.getName()));
        later(complete::doClick);
        waitHidden(dialog);
        // The status is read afresh from the Store by ID rather than from the batch object held by
        // the test.
        assertEquals(CleanroomBatch.STATUS_WASHED, store.get(batch.getID(), CleanroomBatch.class).getStatus());
        // Column 1 of the batch list shows the status text; it is polled because the list updates
        // after the dialog closes.
        waitFor(() -> "Washed".equals(batches.getTableModel().getValueAt(row, 1)));
    }

    @Test
    void toolbarFollowsTheConfigBitsAndTheAccessLevel() throws Exception {
        onEdt(() -> {
            WashingMachinesTable log = new WashingMachinesTable();
            assertTrue(button(log, "btnAdd").isVisible() && button(log, "btnModify").isVisible()
                    && button(log, "btnDelete").isVisible());
            // The log panel hides refresh and view; the batch panel below shows refresh but hides
            // add and delete, so each panel configures its own button set.
            assertFalse(button(log, "btnRefresh").isVisible() || button(log, "btnView").isVisible());
            assertTrue(button(log, "btnAdd").isEnabled());
            // Access level 1 disables the add button while it stays visible.
            log.setAccessLevel(1);
            assertFalse(button(log, "btnAdd").isEnabled());

            JABSTablePanel batches = new CleanroomBatchEnhancedProcessingTable();
            assertTrue(button(batches, "btnRefresh").isVisible());
            assertFalse(button(batches, "btnAdd").isVisible() || button(batches, "btnDelete").isVisible());
        });
    }

    /**
     * Returns the first batch whose cleanRoomBatchNumber equals the number; get(0) throws when
     * none matches, which fails the test at once.
     */
    private CleanroomBatch batchNumbered(long number) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("cleanRoomBatchNumber", number);
        return store.select(sc, CleanroomBatch.class).get(0);
    }

    private List<CleanroomBatchWashing> washingsOf(CleanroomBatch batch) {
        SelectionCriteria sc = new SelectionCriteria();
        // The condition keys on the CLEANROOMBATCH_ID column with the batch's ID. The list is
        // selected afresh on each call, so it reflects the latest saves.
        sc.addCondition("CLEANROOMBATCH_ID", 1, batch.getID(), 9);
        return store.select(sc, CleanroomBatchWashing.class);
    }

    /**
     * Finds the text field under root whose component name equals name, so fields such as txtStart
     * are addressed by their getName value.
     */
    private static JABSTextField field(java.awt.Container root, String name) {
        return find(root, JABSTextField.class, f -> name.equals(f.getName()));
    }

    private static JABSButton button(java.awt.Container root, String name) {
        return find(root, JABSButton.class, b -> name.equals(b.getName()));
    }
}
