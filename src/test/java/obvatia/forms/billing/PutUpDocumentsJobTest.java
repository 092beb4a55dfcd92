/*
 * Covers put-up document (packing note) generation from three sides. The first is the menu form,
 * whose OK starts a run that ends in a progress window and packing notes in the Store. The second
 * is GeneratePutUpDocThread run directly, with the billing menu's enabled property recorded to
 * prove the menus are locked and then unlocked, also when a run fails. The third is the delivery
 * manager's generatePackingNotes, checked for department range, repeated runs and cancellation.
 * notesOf filters the shared Store by delivery date, so each test keeps its notes apart by using
 * its own day.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.progressShowing;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.delivery.DTOGeneratePackingNote;
import obvatia.bl.delivery.PackingNote;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.DeliveryMgr;
import obvatia.server.Store;
import obvatia.swing.button.JABSButton;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.jupiter.api.Test;

class PutUpDocumentsJobTest {

    private final Store store = Store.getInstance();

    @Test
    void packingNotesGeneratedForADateStoredAndPrinted() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The menu item opens a window that the next line waits for, so the click is queued with
        // later.
        later(menuItem(frame.getJMenuBar(), "itemPutUpDocuments")::doClick);
        GeneratePutUpDocForm form = waitForWindow(GeneratePutUpDocForm.class);
        onEdt(() -> {
            form.txtFromDepartment.setText("D10");
            form.txtToDepartment.setText("D10");
            form.dfDeliveryDate.setDate(Date.valueOf("2026-12-14"));
            form.txtDeadline.setText("06:30");
            // The OK button is found by its component name, not by its caption.
            find(form, JABSButton.class, b -> "btnOk".equals(b.getName())).doClick();
        });
        waitHidden(form);
        // The one-element array lets the lambda keep the window it found, since a lambda can only
        // capture effectively final locals. waitFor repeats the lookup until progressShowing
        // returns a window for that text.
        JGenerationProgress[] progress = new JGenerationProgress[1];
        waitFor(() -> (progress[0] = progressShowing("Put-up document printed")) != null);
        List<PackingNote> notes = notesOf(Date.valueOf("2026-12-14"));
        // Two notes are generated for department D10 on that day. The deadline typed as 06:30 is
        // stored as milliseconds, so it is compared through Time.getTime.
        assertEquals(2, notes.size());
        assertEquals(30, notes.get(0).getQuantity());
        assertEquals(Time.valueOf("06:30:00").getTime(), notes.get(0).getPackDeadline());
        // The window is disposed so that a later waitForWindow on JGenerationProgress does not
        // pick up this one.
        onEdt(progress[0]::dispose);
    }

    @Test
    void menusLockedWhileTheRunRunsAndUnlockedAfterEvenWhenItFails() throws Exception {
        // getMenu(1) is the bar's second menu. The listener records every change of its enabled
        // property in order, so each run should add a false followed by a true.
        JMenu billing = MainFrame.getInstance().getABSMenuBar().getMenu(1);
        List<Boolean> states = new ArrayList<>();
        billing.addPropertyChangeListener("enabled", e -> states.add((Boolean) e.getNewValue()));
        // run() executes on the test thread, so both recorded states are in place when it returns;
        // this run leaves a progress window, which closeProgress disposes.
        new GeneratePutUpDocThread(null, "D99", "D99", Date.valueOf("2026-12-15"), null, null, new DTOGeneratePutUpDocParam()).run();
        assertEquals(List.of(false, true), states);
        closeProgress();

        // no options: the run fails, says so, and gives the menus back
        Thread failing = new GeneratePutUpDocThread(null, "D10", "D10", Date.valueOf("2026-12-15"), null, null, null);
        failing.start();
        assertTrue(answerOptionPane("OK").startsWith("The put-up documents cannot be generated."));
        failing.join(5000);
        assertEquals(List.of(false, true, false, true), states);
        // The failed run stored no packing note for its day.
        assertTrue(notesOf(Date.valueOf("2026-12-15")).isEmpty());

        // a setting that cannot be read fails the run before its progress shows: said so all the same
        store.setSetting("RESTRICTGENERATEPN", "x");
        try {
            Thread unread = new GeneratePutUpDocThread(null, "D10", "D10", Date.valueOf("2026-12-15"), null, null, new DTOGeneratePutUpDocParam());
            unread.start();
            assertTrue(answerOptionPane("OK").startsWith("The put-up documents cannot be generated."));
            unread.join(5000);
        } finally {
            store.setSetting("RESTRICTGENERATEPN", "0");
        }
        // Three runs in total, each adding one lock and one unlock, give six entries.
        assertEquals(List.of(false, true, false, true, false, true), states);
    }

    @Test
    void packingNotesOncePerDeliveryAndDateWithinTheDepartmentsUntilCancelled() throws Exception {
        DeliveryMgr mgr = ProxyAppServer.getInstance().getDeliveryMgr();
        DTOGeneratePackingNote dto = new DTOGeneratePackingNote();
        // The DTO takes the delivery date as epoch milliseconds.
        dto.setLdeliveryDate(Date.valueOf("2026-12-16").getTime());
        dto.setMinPackingDepartmentCode("D20");
        dto.setMaxPackingDepartmentCode("D30");
        // No notes come from the D20 to D30 range for this day, but D10 below yields two.
        mgr.generatePackingNotes(new CallbackObject("a"), dto);
        assertTrue(notesOf(Date.valueOf("2026-12-16")).isEmpty());
        dto.setMinPackingDepartmentCode("D10");
        dto.setMaxPackingDepartmentCode("D10");
        mgr.generatePackingNotes(new CallbackObject("b"), dto);
        CallbackObject again = new CallbackObject("c");
        // Repeating the same D10 request leaves the count at 2, and the second callback processes
        // nothing: notes are made once per delivery and date.
        mgr.generatePackingNotes(again, dto);
        assertEquals(2, notesOf(Date.valueOf("2026-12-16")).size());
        assertTrue(again.getProcessedObjects().isEmpty());

        CallbackObject cancelled = new CallbackObject("d");
        // The callback is cancelled before the call, so generation must throw
        // ProcessCancelledException and store nothing for the new date.
        cancelled.cancel();
        dto.setLdeliveryDate(Date.valueOf("2026-12-17").getTime());
        assertThrows(ProcessCancelledException.class, () -> mgr.generatePackingNotes(cancelled, dto));
        assertTrue(notesOf(Date.valueOf("2026-12-17")).isEmpty());
        // The call is rejected with a null first argument and a minimum department code above the
        // maximum.
        assertThrows(ServerArchipelException.class, () -> mgr.getPackingNotesForRouteControls(null, "D20", "D10", false));
    }

    /**
     * Waits for the progress window left by a run and disposes it on the event thread.
     */
    private static void closeProgress() throws Exception {
        JGenerationProgress progress = waitForWindow(JGenerationProgress.class);
        onEdt(progress::dispose);
    }

    /**
     * Scans all stored packing notes and keeps those whose delivery date equals the given day; the
     * result is empty when there are none.
     */
    private List<PackingNote> notesOf(Date day) {
        List<PackingNote> notes = new ArrayList<>();
        for (PackingNote note : store.all(PackingNote.class)) {
            if (note.getDeliveryDate().equals(day))
                notes.add(note);
        }
        return notes;
    }
}
