/*
 * Checks that rows imported from the ERP into the customer and cost-centre lists can be opened and
 * saved as real records. Saving a customer row must store a Customer with the imported name,
 * debtor and flex fields, after which the row reports that the customer exists. A row whose debtor
 * is missing is refused with a message that names the debtor. Cost-centre rows whose customer
 * exists are drawn in the green style colour, and saving one adds a matching CostCenter under that
 * customer. Both tests open their list from a MainFrame menu item and locate rows by the value in
 * column 0.
 */
package obvatia.forms.erp;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JCostCenter;
import obvatia.server.Store;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSStyleProperties;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ErpImportJobTest {

    private final Store store = Store.getInstance();

    @Test
    void importedCustomerOpenedAndSavedAsARealOne() throws Exception {
        Erp_I_CustomerTable customers = open("itemErpCustomers", Erp_I_CustomerTable.class);
        int clinic = rowOf(customers, "1003");
        onEdt(() -> customers.getTable().setRowSelectionInterval(clinic, clinic));
        later(customers::actionModify);
        Erp_I_CustomerTable.CustomerDialog dialog = waitForWindow(Erp_I_CustomerTable.CustomerDialog.class);
        // The imported data is saved as it was loaded; the assertions below check what the save
        // carried into the stored Customer.
        onEdt(() -> assertTrue(dialog.actionSave()));
        waitHidden(dialog);
        Customer saved = customerNumbered("1003");
        assertEquals("St. Anna Day Clinic", saved.getName());
        assertEquals("1001", saved.getDebtor().getCustomerNumber());
        // Two flex fields are expected: the imported one and the other field of the same group.
        assertEquals(2, saved.getAllDialogFlexFields().size(), "the imported flex field and the group's other one");
        // The row is looked up again after the save, so the check still finds the right row if the
        // list was reloaded.
        assertTrue(((Erp_I_Customer) customers.getTableModel().getObjectAt(rowOf(customers, "1003"))).isCustomerExists());

        // one whose debtor is not there yet is not opened
        int canteen = rowOf(customers, "1004");
        onEdt(() -> customers.getTable().setRowSelectionInterval(canteen, canteen));
        later(customers::actionModify);
        // No dialog opens for this row; the refusal comes as a message box naming the missing
        // debtor number.
        assertEquals("Please add the debtor 1999 first.", answerOptionPane("OK"));
    }

    @Test
    void importedCostCentreColouredWhenItsCustomerExistsAndSavedAsARealOne() throws Exception {
        Erp_I_CostCenterTable costCenters = open("itemErpCostCenters", Erp_I_CostCenterTable.class);
        int icu = rowOf(costCenters, "1001");
        int reception = rowOf(costCenters, "1005");
        onEdt(() -> {
            // The colour is taken from the table's renderer, so it is the colour the row is
            // actually drawn in.
            assertEquals(ABSStyleProperties.NEW_GREEN_COLOR, background(costCenters, icu));
            assertNotEquals(ABSStyleProperties.NEW_GREEN_COLOR, background(costCenters, reception));
            costCenters.getTable().setRowSelectionInterval(icu, icu);
        });
        later(costCenters::actionModify);
        JDataEntryDialog dialog = waitForWindow(JDataEntryDialog.class);
        // The cost centre opens in a generic JDataEntryDialog whose presentation object must be a
        // JCostCenter.
        assertTrue(dialog.getPresentationObject() instanceof JCostCenter);
        onEdt(() -> assertTrue(dialog.actionSave()));
        waitHidden(dialog);
        Customer hospital = customerNumbered("1001");
        // The new cost centre must be among the customer's CostCenter children with both the
        // expected code and the expected description.
        assertTrue(store.children(hospital.getID(), CostCenter.class).stream()
                .anyMatch(cc -> "ICU".equals(cc.getCode()) && "Intensive care".equals(cc.getDescription())));
        assertTrue(((Erp_I_CostCenter) costCenters.getTableModel().getObjectAt(icu)).isCostCenterExists());
    }

    private static Color background(JABSTablePanel panel, int row) {
        // prepareRenderer is called for column 0, so the returned background includes any row
        // colouring the table applies, not only the renderer's default.
        return panel.getTable().prepareRenderer(panel.getTable().getCellRenderer(row, 0), row, 0).getBackground();
    }

    private static <T extends JABSTablePanel> T open(String item, Class<T> type) throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), item)::doClick);
        // The predicate accepts any panel, so the first table panel of the requested type in the
        // content pane is returned.
        return find(frame.getContentPane(), type, t -> true);
    }

    /**
     * Scans column 0, the customer number, row by row.
     */
    private static int rowOf(JABSTablePanel panel, String customerNumber) {
        for (int row = 0; row < panel.getTableModel().getRowCount(); row++) {
            if (customerNumber.equals(panel.getTableModel().getValueAt(row, 0)))
                return row;
        }
        // Throwing an AssertionError gives a readable failure instead of passing an invalid row on
        // to setRowSelectionInterval.
        throw new AssertionError("No imported row of " + customerNumber);
    }

    private Customer customerNumbered(String number) {
        // get() throws NoSuchElementException when no customer has that number, so a save that
        // stored nothing fails here.
        return store.all(Customer.class).stream().filter(c -> number.equals(c.getCustomerNumber())).findFirst().get();
    }
}
