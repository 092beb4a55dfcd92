/*
 * Opens the BM6 weekly usage screen from the menu and loads the customer numbered 2001, which is
 * expected to have two usage rows. It then changes the first row's delivery through the
 * consumption point logistics dialog. Both the list and the stored StandardDeliveryLine must show
 * the change. The same row's history dialog then holds one entry, and an ID that matches no
 * customer is reported as not found.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.billing.BM6WeeklyUsageManagement;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.forms.MainFrame;
import obvatia.forms.billing.bm6.ViewPLPCBM6HistoryDlg;
import obvatia.forms.customer.StandardDeliveryHistoryDialogBM6;
import obvatia.server.Store;
import obvatia.swing.JABSSpinField;
import obvatia.swing.button.JABSButton;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class BM6WeeklyUsageJobTest {

    private final Store store = Store.getInstance();

    @Test
    void customersWeeklyUsageListedAndItsDeliveryChanged() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemBM6WeeklyUsage")::doClick);
        BM6WeeklyUsageManagementForm form = find(frame.getContentPane(), BM6WeeklyUsageManagementForm.class, f -> true);
        // The customer is looked up by its number in the seeded data. get() fails the test if that
        // customer is absent.
        Customer clinic = store.all(Customer.class).stream().filter(c -> "2001".equals(c.getCustomerNumber())).findFirst().get();
        // prepareSrfCustomer returns a status constant. CUSTOMER_VALID means the customer was
        // taken, and the table below is then expected to hold its two rows.
        onEdt(() -> assertEquals(JBM6WeeklyUsageManagement.CUSTOMER_VALID, form.prepareSrfCustomer(clinic.getID())));
        BM6WeeklyUsageManagementTable table = find(form, BM6WeeklyUsageManagementTable.class, t -> true);
        assertEquals(2, table.getTableModel().getRowCount());
        // Before the change, row 0 holds 100 in column 8 and the delivery description in column 9.
        assertEquals(100, table.getTableModel().getValueAt(0, 8));
        assertEquals("Daily delivery", table.getTableModel().getValueAt(0, 9));

        // the consumption point logistics change the product's delivery, and the list shows it
        onEdt(() -> table.getTable().setRowSelectionInterval(0, 0));
        onEdt(find(table, JABSButton.class, b -> "btnConsumPointLogistics".equals(b.getName()))::doClick);
        StandardDeliveryHistoryDialogBM6 dialog = waitForWindow(StandardDeliveryHistoryDialogBM6.class);
        onEdt(() -> {
            // Day 0 is set to 25 and saved. This raises column 8 of the row from 100 to 105, which
            // is polled for because the list refreshes only after the save.
            find(dialog, JABSSpinField.class, s -> "spDay0".equals(s.getName())).setIntValue(25);
            assertTrue(dialog.actionSave());
        });
        waitFor(() -> Integer.valueOf(105).equals(table.getTableModel().getValueAt(0, 8)));
        // The row object carries the plpc ID that links it to its stored StandardDeliveryLine,
        // where quantity 0 must now be 25.
        long plpcID = ((BM6WeeklyUsageManagement) table.getTableModel().getObjectAt(0)).getPlpcId();
        assertEquals(25, lineOf(plpcID).getQuantity(0));

        // its history
        onEdt(() -> {
            // Row 0 is selected again before the history action is called.
            table.getTable().setRowSelectionInterval(0, 0);
            table.actionViewPLPCBM6History();
        });
        ViewPLPCBM6HistoryDlg history = waitForWindow(ViewPLPCBM6HistoryDlg.class);
        assertEquals(1, find(history, JTable.class, t -> true).getRowCount());
        onEdt(history::actionDestroy);
        // -5 matches no customer, so the status returned is CUSTOMER_NOT_FOUND.
        assertEquals(JBM6WeeklyUsageManagement.CUSTOMER_NOT_FOUND, form.prepareSrfCustomer(-5));
    }

    /**
     * Returns the first stored delivery line with that plpc ID. get() fails the test if there is
     * none.
     */
    private StandardDeliveryLine lineOf(long plpcID) {
        return store.all(StandardDeliveryLine.class).stream().filter(l -> l.getPlpcID() == plpcID).findFirst().get();
    }
}
