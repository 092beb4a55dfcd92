/*
 * Drives the customer form's delivery-scheme table through the GUI: it adds a Friday scheme,
 * extends it to Saturday, is refused deletion of two seeded schemes and deletes the new one. After
 * each step it checks the table against the schemes the shared Store holds for the customer. A
 * second test calls the delivery manager directly to delete a customer's only scheme and sees it
 * removed even though a warning is thrown.
 */
package obvatia.forms.customer;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.exceptions.WarningException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.DeliveryMgr;
import obvatia.server.Store;

import java.util.List;

import org.junit.jupiter.api.Test;

class CustomerDeliverySchemesJobTest {

    /**
     * The same Store instance the forms and the delivery manager write to, so tests can read
     * persisted schemes straight from it.
     */
    private final Store store = Store.getInstance();

    @Test
    void schemesAddedChangedAndOneInUseRefusedOnDelete() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The click runs later on the event thread because opening the form raises an option pane,
        // which this thread then answers with OK.
        later(menuItem(frame.getJMenuBar(), "itemCustomers")::doClick);
        answerOptionPane("OK");
        waitFor(() -> find(frame.getContentPane(), JCustomer.class, c -> true) != null);
        JCustomer jCustomer = find(frame.getContentPane(), JCustomer.class, c -> true);
        Customer hospital = (Customer) jCustomer.getCurrentObject();
        CustomerDeliverySchemeTable schemes = jCustomer.deliverySchemesTable;
        // The table starts with one row per stored child scheme of the customer shown.
        int before = schemes.getTableModel().getRowCount();
        assertEquals(schemes(hospital).size(), before);
        // Column 1 shows route and stop as "route/stop".
        assertEquals("10/3", schemes.getTableModel().getValueAt(0, 1), "route 10, stop 3 on Monday");

        // add a scheme on Friday
        later(schemes::actionAdd);
        CustomerDeliverySchemeTable.CustomerDeliverySchemeDialog dialog =
                waitForWindow(CustomerDeliverySchemeTable.CustomerDeliverySchemeDialog.class);
        JCustomerDeliveryScheme po = (JCustomerDeliveryScheme) dialog.getPresentationObject();
        onEdt(() -> {
            po.txtCode.setText("fr");
            po.txtDescription.setText("Friday");
            // Day boxes are zero-based from Monday, so index 4 is Friday; the stored day number is
            // 5, as checked below.
            po.dayBoxes.get(4).setSelected(true);
            // Empty frequency and week offset are stored as 1 and 0.
            po.txtFrequency.setText("");
            po.txtOffsetWeek.setText("");
            assertTrue(dialog.actionSave());
        });
        waitHidden(dialog);
        assertEquals(before + 1, schemes.getTableModel().getRowCount());
        // The new scheme is appended after the existing ones, at index before.
        CustomerDeliveryScheme friday = schemes(hospital).get(before);
        assertEquals("FR", friday.getCode());
        assertEquals(1, friday.getFrequency(), "every week when left empty");
        assertEquals(0, friday.getOffsetWeek());
        assertEquals(5, friday.getAllDays().get(0).getDayNumber());

        // change it: Friday and Saturday
        onEdt(() -> schemes.getTable().setRowSelectionInterval(before, before));
        later(schemes::actionModify);
        CustomerDeliverySchemeTable.CustomerDeliverySchemeDialog change =
                waitForWindow(CustomerDeliverySchemeTable.CustomerDeliverySchemeDialog.class);
        onEdt(() -> {
            ((JCustomerDeliveryScheme) change.getPresentationObject()).dayBoxes.get(5).setSelected(true);
            assertTrue(change.actionSave());
        });
        waitHidden(change);
        assertEquals(2, store.get(friday.getID(), CustomerDeliveryScheme.class).getAllDays().size());
        // The modified row is refreshed in place; column 6 of that row now reads Boolean.TRUE.
        assertEquals(Boolean.TRUE, schemes.getTableModel().getValueAt(before, 6));

        // the weekly scheme delivers products (PLPC), the Wednesday one exchange carts: both kept
        assertTrue(delete(schemes, 0).startsWith("Products of the customer are delivered by this delivery scheme."));
        assertEquals("The delivery scheme is in use for exchange carts and cannot be deleted.", delete(schemes, 1));
        assertEquals(before + 1, schemes(hospital).size());

        // the new one goes
        onEdt(() -> schemes.getTable().setRowSelectionInterval(before, before));
        later(schemes::actionDelete);
        // Only the Yes confirmation appears here, with no refusal pane, and the row count then
        // drops back.
        answerOptionPane("Yes");
        waitFor(() -> schemes.getTableModel().getRowCount() == before);
        assertEquals(before, schemes(hospital).size());
    }

    @Test
    void deletingClearsRouteStopsOnlyAfterAskingAndWarnsWhenNoActiveSchemeIsLeft() throws Exception {
        // Uses the second customer and gives it one new scheme with a single route stop.
        Customer bakery = store.all(Customer.class).get(1);
        CustomerDeliveryScheme only = new CustomerDeliveryScheme();
        only.setCustomer(bakery);
        only.getAllRoutes().add(new RouteStop(store.all(Route.class).get(0), 1, null, null));
        store.insert(only);
        DeliveryMgr mgr = ProxyAppServer.getInstance().getDeliveryMgr();
        // A result of 1 means deletion is allowed and takes the scheme's route stops with it.
        assertEquals(1, mgr.canDeleteDeliveryScheme(bakery.getID(), only.getID()), "its route stops go with it");
        // The call throws a WarningException, yet the next assertion shows the scheme is already
        // gone, so the warning does not undo the deletion.
        assertThrows(WarningException.class, () -> mgr.deleteDeliveryScheme(bakery.getID(), only.getID(), -1));
        assertTrue(schemes(bakery).isEmpty());
    }

    /**
     * Selects a row, confirms the delete with Yes and returns the text of the OK pane that
     * follows. The callers use this to read the refusal message.
     */
    private static String delete(CustomerDeliverySchemeTable schemes, int row) throws Exception {
        onEdt(() -> schemes.getTable().setRowSelectionInterval(row, row));
        later(schemes::actionDelete);
        answerOptionPane("Yes");
        return answerOptionPane("OK");
    }

    private List<CustomerDeliveryScheme> schemes(Customer customer) {
        return store.children(customer.getID(), CustomerDeliveryScheme.class);
    }
}
