/*
 * Drives the garments per wearer screen for the first wearer through its garments table. It checks
 * which actions the selection and the access level allow, and the questions and refusals that come
 * before a replacement. It also opens a unique item, generates a replacement work order, starts a
 * plant loss and moves a garment to another wearer. OrderAnnotation fixes the order of the tests
 * because they share the store, and later tests see what earlier ones stored, such as the
 * replacement made for J-0001. Flags are set directly in the store and removed again, and each
 * test reopens the screen from the menu and waits for a new instance.
 */
package obvatia.forms.scan;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.forms.MainFrame;
import obvatia.forms.garment.GenerateWorkOrderForm;
import obvatia.forms.garment.PlantLossQuantityForm;
import obvatia.server.Store;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.util.SelectionCriteria;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.sql.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GarmentsPerWearerJobTest {

    private final Store store = Store.getInstance();

    @Test
    @Order(0)
    void noMoveWithoutFullAccessAndEachWarningOfTheGarmentsChosenAsked() throws Exception {
        JGarmentsPerWearer screen = openFirstWearer();
        GarmentPerWearerTable table = screen.getGarmentsTable();
        // Move is found by its caption on the table and replace by its name on the screen, since
        // replace does not sit in the table.
        JABSButton move = find(table, JABSButton.class, b -> "Move".equals(b.getText()));
        JABSButton replace = find(screen, JABSButton.class, b -> "btnReplace".equals(b.getName()));

        // read only: no move once the list is refreshed
        onEdt(() -> table.setAccessLevel(1));
        onEdt(find(table, JABSButton.class, b -> "btnRefresh".equals(b.getName()))::doClick);
        assertFalse(move.isEnabled());
        onEdt(() -> table.setAccessLevel(0));

        // the first garment chosen has its customer inactive, the last not: asked; the question closed replaces nothing
        Flag customerInactive = automaticFlag(18);
        flag("J-0001", customerInactive, true);
        select(table, "J-0001");
        onEdt(() -> {
            int j2 = table.getTable().convertModelRowToViewRow(rowOf(table, "J-0002"));
            table.getTable().addRowSelectionInterval(j2, j2);
        });
        later(replace::doClick);
        // closeOptionPane closes the question window instead of answering it, which must not lead
        // to a replacement.
        assertEquals("The customer of the selected garments is inactive.", closeOptionPane());
        // The flag is removed at once so that the next step and the later tests see J-0001 without
        // it.
        flag("J-0001", customerInactive, false);

        // a garment whose inventory ended, chosen with a non-unique one after it: asked
        Flag inventoryEnded = automaticFlag(24);
        // The flag gets a start date, which the expected question then quotes as the end of the
        // inventory.
        inventoryEnded.setStartDate(Date.valueOf("2026-11-02"));
        flag("J-0002", inventoryEnded, true);
        // The non-unique row is found by its position in the model's data array and converted to a
        // view row, since view and model order can differ.
        int nonUnique = table.getTable().convertModelRowToViewRow(
                table.getTableModel().getDataArray().indexOf(store.all(NonUniqueItem.class).get(0)));
        select(table, "J-0002");
        onEdt(() -> table.getTable().addRowSelectionInterval(nonUnique, nonUnique));
        later(replace::doClick);
        assertEquals("The wearer's inventory was ended on 2026-11-02. Are you sure you want to replace the garments?",
                answerOptionPane("Cancel"));
        flag("J-0002", inventoryEnded, false);
        // Checks every open window, so a generation form opened by either question would fail the
        // test.
        for (Window w : Window.getWindows())
            assertFalse(w instanceof GenerateWorkOrderForm && w.isShowing(), "no replacement asked");
    }

    @Test
    @Order(1)
    void garmentsListedAUniqueItemOpenedAReplacementAndAPlantLossAskedFor() throws Exception {
        JGarmentsPerWearer screen = openFirstWearer();
        GarmentPerWearerTable table = screen.getGarmentsTable();
        assertEquals(5, table.getTableModel().getRowCount(), "three unique and two non-unique garments in circulation");

        // a unique item opened
        select(table, "J-0001");
        // Modify goes through later because it opens a data entry dialog that waitForWindow finds;
        // field 0 of that dialog shows the garment code.
        later(table::actionModify);
        JDataEntryDialog dialog = waitForWindow(JDataEntryDialog.class);
        assertEquals("J-0001", find(dialog, JABSTextField.class, f -> "txtField0".equals(f.getName())).getText());
        onEdt(dialog::actionCancel);

        // a replacement of it
        int orders = store.all(WorkOrder.class).size();
        select(table, "J-0001");
        later(find(screen, JABSButton.class, b -> "btnReplace".equals(b.getName()))::doClick);
        GenerateWorkOrderForm form = waitForWindow(GenerateWorkOrderForm.class);
        onEdt(find(form, JButton.class, b -> "Generate".equals(b.getText()))::doClick);
        // Generation has finished once J-0001 points at a replacement line, and the table is then
        // polled until column 10 of its row is true.
        waitFor(() -> item("J-0001").getReplacementWorkOrderLine() != null);
        WorkOrder wo = store.all(WorkOrder.class).get(orders);
        assertEquals(1, wo.getQuantity());
        assertEquals(item("J-0001").getProduct().getCode(), wo.getProduct().getCode());
        waitFor(() -> Boolean.TRUE.equals(table.getTableModel().getValueAt(rowOf(table, "J-0001"), 10)));

        // a plant loss of the jackets' inventory (its button needs a module: called directly)
        WearerInventory jackets = store.all(WearerInventory.class).get(0);
        // Choosing the jackets inventory narrows the table to that inventory's garments, two of
        // them.
        onEdt(() -> find(screen, JABSComboBox.class, c -> "cmbInventory".equals(c.getName())).setSelectedItem(jackets));
        assertEquals(2, table.getTableModel().getRowCount());
        // actionPlantLoss is private, so it is reached by reflection; reflection failures are
        // wrapped in an unchecked exception because the Runnable passed to later cannot throw
        // checked ones.
        Method plantLoss = GarmentPerWearerTable.class.getDeclaredMethod("actionPlantLoss");
        plantLoss.setAccessible(true);
        later(() -> {
            try {
                plantLoss.invoke(table);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // The expected number sums the quantities of open orders that have the same product and
        // size IDs as the inventory.
        int open = store.all(WorkOrder.class).stream().filter(o -> o.isOpen() && o.getProduct().getID() == jackets.getProduct().getID()
                && o.getSizeDefinition().getID() == jackets.getSizeDefinition().getID()).mapToInt(WorkOrder::getQuantity).sum();
        // Answering Yes leads on to the plant loss form, which must be for the inventory chosen in
        // the combo.
        assertEquals("There are " + open + " garments on open work orders for this inventory. Continue?", answerOptionPane("Yes"));
        PlantLossQuantityForm plantLossForm = waitForWindow(PlantLossQuantityForm.class);
        assertEquals(jackets.getID(), plantLossForm.getWearerInventory().getID());
        onEdt(plantLossForm::dispose);
    }

    @Test
    @Order(2)
    void detailsMoveAndReplaceFollowTheGarmentsChosenAndTheFilter() throws Exception {
        JGarmentsPerWearer screen = openFirstWearer();
        GarmentPerWearerTable table = screen.getGarmentsTable();
        JABSButton details = find(table, JABSButton.class, b -> "btnModify".equals(b.getName()));
        JABSButton move = find(table, JABSButton.class, b -> "Move".equals(b.getText()));
        // Model index of the first seeded non-unique item, converted to a view row wherever it is
        // selected below.
        int nonUnique = table.getTableModel().getDataArray().indexOf(store.all(NonUniqueItem.class).get(0));

        // one unique garment: its details and a move; with a non-unique one too: neither
        select(table, "T-0001");
        // The buttons follow the selection: one unique garment enables both, and adding the
        // non-unique row disables both.
        assertTrue(details.isEnabled() && move.isEnabled());
        onEdt(() -> table.getTable().addRowSelectionInterval(table.getTable().convertModelRowToViewRow(nonUnique),
                table.getTable().convertModelRowToViewRow(nonUnique)));
        assertFalse(details.isEnabled() || move.isEnabled());
        // With only the non-unique row selected, the modify action is still called directly and
        // must end in a refusal.
        onEdt(() -> table.getTable().setRowSelectionInterval(table.getTable().convertModelRowToViewRow(nonUnique),
                table.getTable().convertModelRowToViewRow(nonUnique)));
        later(table::actionModify);
        assertEquals("Non-unique items have no details.", answerOptionPane("OK"));

        // the rags: listed alone, not moved
        onEdt(find(table, JRadioButton.class, b -> "Rags".equals(b.getText()))::doClick);
        assertEquals(1, table.getTableModel().getRowCount());
        select(table, "J-0000");
        assertFalse(move.isEnabled());

        // a garment already replaced is not replaced again
        onEdt(find(table, JRadioButton.class, b -> "In circulation".equals(b.getText()))::doClick);
        UniqueItemNonPool replaced = item("J-0002");
        // J-0002 is linked to the first stored work order directly in the store, and populate
        // reloads the table so that replace sees the link.
        replaced.setReplacementWorkOrderLine(store.all(WorkOrder.class).get(0));
        store.update(replaced);
        onEdt(table::populate);
        select(table, "J-0002");
        later(find(screen, JABSButton.class, b -> "btnReplace".equals(b.getName()))::doClick);
        assertEquals("One of the selected garments has already been replaced.", answerOptionPane("OK"));

        // moved to the other wearer of the customer
        select(table, "T-0001");
        later(move::doClick);
        answerOptionPane("OK");
        waitFor(() -> "W002".equals(item("T-0001").getWearerEmployment().getWearer().getWearerNumber()));
        waitFor(() -> table.getTableModel().getRowCount() == 4);
    }

    /**
     * The screen found before the click is kept so that waitFor can tell the newly opened screen
     * from an older one; the menu item shows an OK question first.
     */
    private JGarmentsPerWearer openFirstWearer() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        JGarmentsPerWearer before = find(frame.getContentPane(), JGarmentsPerWearer.class, s -> true);
        later(menuItem(frame.getJMenuBar(), "itemGarmentsPerWearer")::doClick);
        answerOptionPane("OK");
        JGarmentsPerWearer[] screen = new JGarmentsPerWearer[1];
        waitFor(() -> (screen[0] = find(frame.getContentPane(), JGarmentsPerWearer.class, s -> true)) != before);
        return screen[0];
    }

    /**
     * Matches the code against column 0 and returns a model index, which callers convert to a view
     * index; if no row matches, the test fails with an AssertionError.
     */
    private static int rowOf(GarmentPerWearerTable table, String code) {
        for (int row = 0; row < table.getTableModel().getRowCount(); row++) {
            if (code.equals(table.getTableModel().getValueAt(row, 0)))
                return row;
        }
        throw new AssertionError("No garment " + code);
    }

    /**
     * Replaces the whole selection with the one garment, converting its model row to a view row on
     * the EDT.
     */
    private static void select(GarmentPerWearerTable table, String code) throws Exception {
        onEdt(() -> {
            int view = table.getTable().convertModelRowToViewRow(rowOf(table, code));
            table.getTable().setRowSelectionInterval(view, view);
        });
    }

    /**
     * Looks up the automatic flag by its number and returns its Flag; if none has that number,
     * get() throws and the test fails.
     */
    private Flag automaticFlag(int number) {
        return store.all(AutomaticFlag.class).stream().filter(a -> a.getFlagNumber() == number).findFirst().get().getFlag();
    }

    /**
     * Adds or removes the flag on the stored item and updates it, so the screen reads the change
     * from the store.
     */
    private void flag(String code, Flag flag, boolean set) {
        UniqueItemNonPool item = item(code);
        if (set)
            item.getFlags().add(flag);
        else
            item.getFlags().remove(flag);
        store.update(item);
    }

    /** Waits for a question and closes its window instead of answering it; gives its message. */
    private static String closeOptionPane() throws Exception {
        // Polls up to 300 times with a 50 ms pause, about 15 seconds, for a showing dialog that
        // contains a JOptionPane.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, p -> true) != null) {
                    synchronized (w.getTreeLock()) {
                        // after the shown event, as answerOptionPane
                    }
                    String message = String.valueOf(find((JDialog) w, JOptionPane.class, p -> true).getMessage());
                    // A WINDOW_CLOSING event is dispatched on the EDT, as the window's close box
                    // would send, so the pane ends as closed rather than with one of its options.
                    onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No question shown");
    }

    /**
     * Selects the unique non-pool item by exact code and takes the first match.
     */
    private UniqueItemNonPool item(String code) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("code", code);
        return store.select(sc, UniqueItemNonPool.class).get(0);
    }
}
