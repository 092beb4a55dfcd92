/*
 * Edits the general price prep charges from the main frame. The menu shows a price field whose
 * open button brings up a frame holding a PricePrepChargeTable. The test checks the seeded rows
 * and the refusal of an empty row, then saves an added row, a changed price and a deleted row back
 * to the store. While that frame is open the field is disabled, and it is enabled again after save
 * and exit.
 */
package obvatia.forms.garment;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.PricePrepCharge;
import obvatia.bl.garment.ReasonCode;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.button.JABSButton;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PricePrepChargesJobTest {

    private final Store store = Store.getInstance();

    @Test
    void pricesOfTheGeneralPrepChargesSavedFromTheMenu() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemPricePrepCharges")::doClick);
        // The field chosen is one whose frame is still null, which finds it before its open button
        // creates the frame.
        JABSPriceField field = find(frame.getContentPane(), JABSPriceField.class, f -> f.getFrame() == null);
        onEdt(find(field, JABSButton.class, b -> "btnOpen".equals(b.getName()))::doClick);
        PricePrepChargeTable prices = find(field.getFrame(), PricePrepChargeTable.class, t -> true);
        JABSButton save = find(prices, JABSButton.class, b -> "btnSaveAndExit".equals(b.getName()));
        assertTrue(field.getFrame().isShowing());
        assertFalse(field.isEnabled());
        assertFalse(save.isEnabled());
        // by reason code, the latest price first; a price is valid until the next one of its reason code
        assertEquals(List.of("EM 2026-07-01", "EM 2026-01-01", "NT 2026-01-01"), rows(prices));
        // Row 1, the earlier EM price, ends the day before the later EM price starts, and that end
        // is what column 2 holds.
        assertEquals(Date.valueOf("2026-06-30"), prices.getTableModel().getValueAt(1, 2));

        // a row left empty is refused
        onEdt(() -> {
            // The new row is left empty by cancelling its editor; adding the row is enough to turn
            // save on.
            prices.actionAdd();
            prices.getTable().getCellEditor().cancelCellEditing();
            assertTrue(save.isEnabled());
        });
        // Save and exit goes through later because it shows the refusal dialog answered below.
        later(prices::actionSaveAndExit);
        assertEquals("Fill in each row.", answerOptionPane("OK"));

        // a price added, one changed, one deleted, and saved
        ReasonCode nameTag = store.all(ReasonCode.class).stream().filter(rc -> rc.getCode().equals("NT")).findFirst().get();
        onEdt(() -> {
            // The empty row added above is row 3; it gets a start, a price and the NT reason code,
            // and row 0 gets a new price.
            prices.getTableModel().setValueAt(Date.valueOf("2027-01-01"), 3, 0);
            prices.getTableModel().setValueAt(1.4, 3, 1);
            prices.getTableModel().setValueAt(new ReasonCodeComboBox.ReasonCodeForCombo(nameTag), 3, 4);
            prices.getTableModel().setValueAt(2.8, 0, 1);
            // Row 1 is selected for deletion; delete asks a question, which is answered Yes, and
            // the table then drops from four rows to three.
            prices.getTable().setRowSelectionInterval(1, 1);
        });
        later(prices::actionDelete);
        answerOptionPane("Yes");
        waitFor(() -> prices.getTableModel().getRowCount() == 3);
        // Called directly on the EDT since no dialog is expected here; a true result means the
        // save went through.
        onEdt(() -> assertTrue(prices.actionSaveAndExit()));
        assertFalse(field.getFrame().isShowing());
        assertTrue(field.isEnabled());
        // After sorting, the stored prices show row 0's new price, the NT price that was kept and
        // the added NT price, while the deleted EM price is gone.
        assertEquals(List.of("EM 2026-07-01 2.8", "NT 2026-01-01 1.2", "NT 2027-01-01 1.4"),
                store.all(PricePrepCharge.class).stream().map(p -> p.getReasonCode().getCode() + " " + p.getValidFrom()
                        + " " + p.getPrice()).sorted().collect(Collectors.toList()));
    }

    /**
     * Turns the model's data array into reason code and start pairs, in model order.
     */
    private static List<String> rows(PricePrepChargeTable prices) {
        return ((List<?>) prices.getTableModel().getDataArray()).stream().map(o -> (PricePrepCharge) o)
                .map(p -> p.getReasonCode().getCode() + " " + p.getValidFrom()).collect(Collectors.toList());
    }
}
