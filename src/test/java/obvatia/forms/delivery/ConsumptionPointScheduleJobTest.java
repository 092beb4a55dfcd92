/*
 * Adds the customer's two remaining consumption points to a stock count schedule one at a time,
 * then moves the last one up a place. The order and sequence numbers saved in the Store must
 * follow. Each add dialog offers only the points not yet in the schedule, so its list shrinks by
 * one each round.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JDataEntryPanel;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConsumptionPointScheduleJobTest {

    private final Store store = Store.getInstance();

    @Test
    void consumptionPointsAddedAndMovedInTheirSchedule() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The schedules form is opened with a queued menu click whose OK pane is then answered.
        later(menuItem(frame.getJMenuBar(), "itemStockCountSchedules")::doClick);
        answerOptionPane("OK");
        waitFor(() -> find(frame.getContentPane(), JStockCountSchedule.class, s -> true) != null);
        JStockCountSchedule schedule = find(frame.getContentPane(), JStockCountSchedule.class, s -> true);
        ConsumptionPointScheduleTable points = schedule.consumptionPoints;
        // The seeded schedule holds one of the customer's three points.
        assertEquals(1, points.getTableModel().getRowCount());

        // the two other points of the customer are added, each last
        for (int added = 1; added <= 2; added++) {
            later(points::actionAdd);
            AvailableStockCountScheduleConsumptionPoints dialog = waitForWindow(AvailableStockCountScheduleConsumptionPoints.class);
            AvailableStockCountScheduleConsumptionPoints.AvailablePoints available =
                    (AvailableStockCountScheduleConsumptionPoints.AvailablePoints) dialog.getPresentationObject();
            // Before the first add two points are left to choose from, and before the second add
            // one is.
            int left = 3 - added;
            onEdt(() -> {
                assertEquals(left, available.points.size(), "the points not counted yet");
                // Picking index 0 each time adds the first point offered, and the new point goes
                // to the end of the table.
                available.lstPoints.setSelectedIndex(0);
                assertTrue(dialog.actionSave());
            });
            waitHidden(dialog);
        }
        assertEquals(3, points.getTableModel().getRowCount());
        assertEquals("DP3", points.getTableModel().getValueAt(2, 0));
        // Column 2 holds the sequence number, which is 3 for the third row.
        assertEquals(3, points.getTableModel().getValueAt(2, 2));

        // the last moves up, the first can't
        onEdt(() -> {
            points.getTable().setRowSelectionInterval(2, 2);
            // actionMove returns whether the move happened: row 2 can move up, but row 0 is
            // already first and returns false.
            assertTrue(points.actionMove(-1));
            points.getTable().setRowSelectionInterval(0, 0);
            assertFalse(points.actionMove(-1));
            // The moves change only the table. Saving the data entry form writes the new order to
            // the Store.
            assertTrue(((JDataEntryPanel) schedule.getDataEntryForm()).actionSave());
        });
        List<StockCountScheduleDist> saved = store.get(schedule.getCurrentObject().getID(), StockCountSchedule.class)
                .getAllConsumptionPoints();
        // DP3 moved from third to second place, giving DP1 DP3 DP2, with DP3 renumbered to 2.
        assertEquals("DP1 DP3 DP2", saved.get(0).getDistributionPoint().getCode() + " "
                + saved.get(1).getDistributionPoint().getCode() + " " + saved.get(2).getDistributionPoint().getCode());
        assertEquals(2, saved.get(1).getSequenceNumber());
    }
}
