/*
 * Checks per-plant invoice line types in two ways. One way is through the table screen: a type is
 * added, then modified twice, and after each save the suppress-printing value is read back from
 * the shared Store. The other is directly through the billing manager, which reports whether a
 * plant has line types and rejects both a duplicate and a lookup with 0. The store field and the
 * stored helper read the same Store singleton that the screens write to, so the expected counts
 * and codes depend on the data already in it.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.BillingMgr;
import obvatia.server.Store;
import obvatia.swing.JABSCheckBox;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

class PlantInvoiceLineTypeJobTest {

    private final Store store = Store.getInstance();

    @Test
    void invoiceLineTypeAddedAndChangedForThePlant() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemPlantInvoiceLineTypes")::doClick);
        // The predicate t -> true takes the first table found; the row count is kept so the test
        // can show that exactly one row is added.
        PlantInvoiceLineTypeTable table = find(frame.getContentPane(), PlantInvoiceLineTypeTable.class, t -> true);
        int before = table.getTableModel().getRowCount();

        // add: only the line types the plant has not yet are offered
        later(table::actionAdd);
        PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType dialog = waitForWindow(PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType.class);
        InvoiceLineTypeComboBox combo = find(dialog, InvoiceLineTypeComboBox.class, c -> true);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++)
            offered.add(((InvoiceLineType) combo.getItemAt(i)).getCode());
        // The expected list is in the combo's item order, so index 1 below selects TAX.
        assertEquals(List.of("SPEC", "TAX"), offered);
        onEdt(() -> {
            combo.setSelectedIndex(1);
            // The checkbox turns on suppression at plant level, and the dialog is then saved with
            // Never chosen; the stored value checked after the dialog hides is 2.
            find(dialog, JABSCheckBox.class, c -> true).doClick();
            find(dialog, JRadioButton.class, b -> b.getText().equals("Never")).setSelected(true);
            assertTrue(dialog.actionSave());
        });
        waitHidden(dialog);
        assertEquals(before + 1, table.getTableModel().getRowCount());
        assertEquals(2, stored("TAX").getSuppressPrinting());

        // change: the printing rule of the plant
        int row = table.getTableModel().getDataArray().indexOf(stored("TAX").getInvoiceLineType());
        onEdt(() -> table.getTable().setRowSelectionInterval(row, row));
        later(table::actionModify);
        PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType modify = waitForWindow(PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType.class);
        onEdt(() -> {
            // When modifying, the line type itself is locked, and only its printing rule can
            // change.
            assertFalse(find(modify, InvoiceLineTypeComboBox.class, c -> true).isEnabled());
            find(modify, JRadioButton.class, b -> b.getText().equals("When the amount is zero")).setSelected(true);
            assertTrue(modify.actionSave());
        });
        waitHidden(modify);
        // With "When the amount is zero" chosen, the plant entry stores 0.
        assertEquals(0, stored("TAX").getSuppressPrinting());

        // printing no longer suppressed by the plant: the line type's own rule (3) applies again
        onEdt(() -> table.getTable().setRowSelectionInterval(row, row));
        later(table::actionModify);
        PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType again = waitForWindow(PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType.class);
        onEdt(() -> {
            // A second click clears the plant-level suppression and disables the radio buttons, so
            // the value asserted after this save comes from the line type and not from a radio
            // button.
            find(again, JABSCheckBox.class, c -> true).doClick();
            assertFalse(find(again, JRadioButton.class, b -> b.getText().equals("Never")).isEnabled());
            assertTrue(again.actionSave());
        });
        waitHidden(again);
        assertEquals(3, stored("TAX").getSuppressPrinting());
    }

    @Test
    void invoiceLineTypesAreDefinedPerPlant() throws Exception {
        BillingMgr mgr = ProxyAppServer.getInstance().getBillingMgr();
        assertTrue(mgr.isInvoiceLineTypeDefinedForPlant(2));
        assertFalse(mgr.isInvoiceLineTypeDefinedForPlant(16));

        // a line type the plant has already is refused
        PlantInvoiceLineType again = stored("WASH");
        // The add is rejected for a line type the plant already has, and the lookup is rejected
        // when its second argument is 0; both throw ServerArchipelException.
        assertThrows(ServerArchipelException.class, () -> mgr.addPlantInvoiceLineType(again));
        assertThrows(ServerArchipelException.class, () -> mgr.getPlantInvoiceLineType(again.getPlant().getID(), 0));
    }

    /**
     * Searches every stored PlantInvoiceLineType in turn and returns the first whose line type has
     * the code. When none matches, it fails the test with an AssertionError rather than returning
     * null.
     */
    private PlantInvoiceLineType stored(String code) {
        for (PlantInvoiceLineType po : store.all(PlantInvoiceLineType.class)) {
            if (po.getInvoiceLineType().getCode().equals(code))
                return po;
        }
        throw new AssertionError("No plant invoice line type " + code);
    }
}
