/*
 * Drives the tax-groups-per-state screen from the main menu. The table opens on a state, and its
 * add action opens the AvailableTaxGroups chooser for that state. The TaxDefinition children
 * stored under the state are compared before and after each use of the chooser. A cancelled
 * chooser leaves the stored groups unchanged, while a confirmed one stores exactly the groups left
 * on its selected side.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSButton;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class AvailableTaxGroupsJobTest {

    private final Store store = Store.getInstance();

    @Test
    void taxGroupsOfAStateChosenAndSaved() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemTaxGroupsPerState")::doClick);
        TaxDefinitionTable table = find(frame.getContentPane(), TaxDefinitionTable.class, t -> true);
        // The table's parent object is the state whose groups it lists. Every chosenFor check
        // reads that state's stored children.
        States flanders = (States) table.getParentObject();
        assertEquals(List.of("VAT21"), chosenFor(flanders));

        // cancelled: nothing changes
        later(table::actionAdd);
        AvailableTaxGroups dialog = waitForWindow(AvailableTaxGroups.class);
        // The chooser shows the state's code and name in a read-only field.
        assertEquals("VL - Flanders", find(dialog, JABSRedisplayField.class, f -> true).getText());
        // Select all followed by Cancel must leave the stored list at VAT21 alone.
        click(dialog, "btnSelectAll");
        click(dialog, "btnCancel");
        waitHidden(dialog);
        assertEquals(List.of("VAT21"), chosenFor(flanders));

        // VAT 6% chosen, VAT 21% taken away
        later(table::actionAdd);
        AvailableTaxGroups choice = waitForWindow(AvailableTaxGroups.class);
        JTable available = find(choice, JTable.class, t -> "tblAvailable".equals(t.getName()));
        JTable selected = find(choice, JTable.class, t -> "tblSelected".equals(t.getName()));
        onEdt(() -> {
            // Two groups are offered on the available side, and row 0 is the one that btnSelect
            // moves across.
            assertEquals(2, available.getRowCount());
            available.setRowSelectionInterval(0, 0);
        });
        click(choice, "btnSelect");
        // Row 0 of the selected side is then taken away. The end result, VAT6 only, shows that row
        // was VAT21.
        onEdt(() -> selected.setRowSelectionInterval(0, 0));
        click(choice, "btnDeselect");
        click(choice, "btnOk");
        waitHidden(choice);
        // The save is checked by polling, because the stored children change only after the dialog
        // has closed.
        waitFor(() -> chosenFor(flanders).equals(List.of("VAT6")));
        assertEquals(1, table.getTableModel().getRowCount());
        assertEquals("VAT6", table.getTableModel().getValueAt(0, 0));
    }

    /**
     * Clicks the chooser button with that component name on the event thread.
     */
    private static void click(AvailableTaxGroups dialog, String name) throws Exception {
        onEdt(find(dialog, JABSButton.class, b -> name.equals(b.getName()))::doClick);
    }

    /**
     * Codes of the tax groups stored under the state, in the order the store returns them.
     */
    private List<String> chosenFor(States state) {
        return store.children(state.getID(), TaxDefinition.class).stream().map(td -> td.getTaxGroup().getCode())
                .collect(Collectors.toList());
    }
}
