/*
 * Checks the customer form's wash-price table against stored prices. All five of the first
 * customer's prices are listed, and exactly the ones whose hidden status column is "A" are shown
 * in bold. The "only active" box narrows the list to two. A price edited in the table is saved to
 * the Store, and a price taken from a general price list opens that list. A second test queries
 * the contract manager directly with the same two filters, separately and combined.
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
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.junit.jupiter.api.Test;

class CustomerWashPricesJobTest {

    private final Store store = Store.getInstance();

    @Test
    void washPricesListedFilteredAndChanged() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        later(menuItem(frame.getJMenuBar(), "itemCustomers")::doClick);
        answerOptionPane("OK");
        waitFor(() -> find(frame.getContentPane(), JCustomer.class, c -> true) != null);
        // The customer form is opened as in the other jobs: the menu click is queued and its OK
        // pane answered.
        CustomerWashPricesTable prices = find(frame.getContentPane(), JCustomer.class, c -> true).washPricesTable;
        ABSDefaultTableModel model = (ABSDefaultTableModel) prices.getTableModel();

        // all prices, the ones in force in bold
        assertEquals(5, model.getRowCount());
        int inForce = 0;
        for (int row = 0; row < 5; row++) {
            // Hidden column 12 holds the status; a row is in force when it reads "A", and that
            // must match isRowShowInBold.
            boolean active = "A".equals(model.getValueAtForNotVisibleColumn(row, 12));
            assertEquals(active, prices.isRowShowInBold(row));
            inForce += active ? 1 : 0;
        }
        assertEquals(2, inForce);

        // only the prices in force
        onEdt(prices.cbOnlyShowActive::doClick);
        assertEquals(2, model.getRowCount());

        // the price of the first changed
        long id = model.getRowID(0);
        onEdt(() -> {
            // Column 6 holds the price. Setting it through the model and calling actionSave writes
            // it to the Store.
            model.setValueAt(1.25, 0, 6);
            assertTrue(prices.actionSave());
        });
        assertEquals(1.25, store.get(id, CustomerWashPrice.class).getPrice());
        assertEquals(1.25, model.getValueAt(0, 6));

        // the price taken from a general price list shows that list
        int fromList = model.getValueAtForNotVisibleColumn(0, 13) != null ? 0 : 1;
        onEdt(() -> prices.getTable().setRowSelectionInterval(fromList, fromList));
        JABSButton showList = find(prices, JABSButton.class, b -> "Price list".equals(b.getText()));
        // The "Price list" button is enabled only once the price-list row is selected.
        assertTrue(showList.isEnabled());
        later(showList::doClick);
        CustomGeneralPriceListDialog list = waitForWindow(CustomGeneralPriceListDialog.class);
        // The dialog shows the wash price list as its presentation object; cancelling closes it
        // without saving.
        assertTrue(list.getPresentationObject() instanceof JGeneralPriceListWash);
        onEdt(list::actionCancel);
        waitHidden(list);
    }

    @Test
    void onlyActiveKeepsThePriceInForceAndOnlyCustomerSpecificDropsPriceListPrices() throws Exception {
        Customer hospital = store.all(Customer.class).get(0);
        assertEquals(5, prices(hospital, false, false).size());
        List<CustomerWashPrice> inForce = prices(hospital, true, false);
        assertEquals(2, inForce.size());
        // "In force" here means a start date not after now.
        assertTrue(inForce.stream().allMatch(p -> !p.getStartDate().after(new java.util.Date())));
        // Three prices belong to the customer itself, so two of the five come from price lists,
        // and only one price is both in force and customer-specific.
        assertEquals(3, prices(hospital, false, true).size());
        assertEquals(1, prices(hospital, true, true).size());
    }

    /**
     * Builds the criteria for customer and price type 3, and adds the onlyActive and
     * onlyCustomerSpecific flags only when asked. It then runs them through the contract manager,
     * as the table's filters do.
     */
    private static List<CustomerWashPrice> prices(Customer customer, boolean onlyActive, boolean onlyCustomerSpecific)
            throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("customer", 1, customer.getID(), 9);
        sc.addCondition("pricetype", 2, 3L, 9);
        if (onlyActive)
            sc.addCondition("onlyActive", 1, Boolean.TRUE, 9);
        if (onlyCustomerSpecific)
            sc.addCondition("onlyCustomerSpecific", 1, Boolean.TRUE, 9);
        return ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, CustomerWashPrice.class);
    }
}
