/*
 * Drives the invoice maintenance screens through the main frame's menu, as a user would, and
 * checks what the server and the local store hold afterwards. The main test adds a rent line and a
 * miscellaneous line to the hospital customer's direct invoice, changes one and deletes the other,
 * checking amounts and totals at each step. Dialogs open through later(...) and are picked up with
 * waitForWindow, because a modal dialog would block the event thread. Screen fields are private,
 * so they are read by reflection through get. save and select are static, and JInvoiceLineTest
 * reuses get and select.
 */
package obvatia.forms.billing;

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
import static org.junit.jupiter.api.Assertions.fail;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JInvoiceLineJobTest {

    /**
     * Shared singleton store; the tests read seeded data from it and change it, so they depend on
     * its seeded content.
     */
    private final Store store = Store.getInstance();

    /**
     * Disposes every window except the singleton main frame, so a dialog left open by a failing
     * test does not turn up in the next test's waitForWindow.
     */
    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w != MainFrame.getInstance())
                    w.dispose();
            }
        });
    }

    @Test
    void productAndMiscellaneousLinesAddedChangedAndDeletedOnAnUnsettledInvoiceFromTheMenu() throws Exception {
        Customer hospital = store.all(Customer.class).get(0);
        // The direct invoice is the hospital's header whose invoice frequency number is 0; get()
        // fails the test if no such header is seeded.
        InvoiceHeader direct = store.all(InvoiceHeader.class).stream().filter(ih -> ih.getCustomer().getID() == hospital.getID()
                && ih.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0).findFirst().get();
        // The amount to pay before any change, used as the base for the expected total once the
        // rent line is added.
        double total = direct.getPayThisAmount();
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemInvoices")::doClick);
        JMaintainInvoices screen = find(frame.getContentPane(), JMaintainInvoices.class, s -> true);
        onEdt(() -> screen.srfCustomer.setPersistentObject(hospital));
        InvoiceHeaderTableForStatus unsettled = screen.customerUnsettledTable;
        onEdt(() -> {
            // The model index is converted to a view index because the table may be sorted, so the
            // two can differ.
            int row = unsettled.getTable().convertModelRowToViewRow(unsettled.getTableModel().getDataArray().indexOf(direct));
            unsettled.getTable().setRowSelectionInterval(row, row);
            unsettled.actionModify();
        });
        MaintainInvoiceHeaderDialog header = waitForWindow(MaintainInvoiceHeaderDialog.class);
        InvoiceLineTable lines = ((JMaintainInvoiceHeader) header.getPresentationObject()).getLineTable();
        // The invoice starts with exactly one line, so the new lines go to rows 1 and 2.
        assertEquals(1, lines.getTableModel().getRowCount());

        // a rent line of the jacket on the customer's list: its price and discount come from the list
        InvoiceLineDialog rentDialog = openLine(lines::actionAdd);
        JInvoiceLine jil = (JInvoiceLine) rentDialog.getPresentationObject();
        onEdt(() -> {
            // Type 1 is the rent type; choosing it first shows the product fields that the next
            // lines fill.
            select(jil, "cmbInvoiceLineType", type(1));
            select(jil, "cmbProduct", store.all(Product.class).stream().filter(p -> p.getCode().equals("1001")).findFirst().get());
            this.<JComboBox<?>>field(jil, "cmbSizeDefinition").setSelectedIndex(0);
            this.<JComboBox<?>>field(jil, "cmbFinishingMethod").setSelectedIndex(0);
            // These values come from the customer's list, not from this test: 1.50 as the price
            // and 10.00 as the discount percentage.
            assertEquals("1.50", this.<JTextField>field(jil, "txtPrice").getText());
            assertEquals("10.00", this.<JTextField>field(jil, "txtDiscount").getText());
            this.<JTextField>field(jil, "txtQtyWght").setText("4");
        });
        save(rentDialog);
        InvoiceLineProduct rent = (InvoiceLineProduct) lastLine(direct);
        // 4 × 1.50 = 6.00, less 10% = 5.40.
        assertEquals(5.4, rent.getAmount(), 1e-9);
        assertEquals("1001", rent.getCode());
        assertEquals(5.4, ProxyAppServer.getInstance().getBillingMgr().getCostCenterInvoiceLines(rent.getID()).get(0).getAmount(), 1e-9,
                "the line is charged to the wearer's cost center");
        // The VAT is 21% of 5.40 = 1.134, which the expected total rounds to 1.13; waitFor polls
        // because the store is updated after the dialog closes.
        waitFor(() -> Math.abs(stored(direct).getPayThisAmount() - (total + 5.4 + 1.13)) < 1e-9); // with the rent type's 21% VAT
        waitFor(() -> lines.getTableModel().getRowCount() == 2);

        // a miscellaneous line, taxed
        InvoiceLineDialog dialog = openLine(lines::actionAdd);
        JInvoiceLine misc = (JInvoiceLine) dialog.getPresentationObject();
        onEdt(() -> {
            // Type 15 is the miscellaneous type, which shows a free description and a tax group
            // instead of a product.
            select(misc, "cmbInvoiceLineType", type(15));
            this.<JTextField>field(misc, "txtMiscellaneousDescription").setText("Delivery fee");
            this.<JComboBox<?>>field(misc, "cmbTaxGroup").setSelectedIndex(0);
            this.<JTextField>field(misc, "txtQtyWght").setText("1");
            this.<JTextField>field(misc, "txtPrice").setText("12.5");
        });
        save(dialog);
        InvoiceLine fee = lastLine(direct);
        assertEquals("Delivery fee", fee.getDescription());
        assertEquals(12.5, fee.getAmount(), 1e-9);
        waitFor(() -> lines.getTableModel().getRowCount() == 3);

        // its quantity and price changed: the amount and the totals follow
        onEdt(() -> lines.getTable().setRowSelectionInterval(2, 2));
        dialog = openLine(lines::actionModify);
        JInvoiceLine changed = (JInvoiceLine) dialog.getPresentationObject();
        onEdt(() -> {
            assertEquals("Delivery fee", this.<JTextField>field(changed, "txtMiscellaneousDescription").getText());
            this.<JTextField>field(changed, "txtQtyWght").setText("2");
            this.<JTextField>field(changed, "txtPrice").setText("10");
        });
        save(dialog);
        // The amount is 2 × 10 = 20, with no discount entered.
        assertEquals(20, stored(fee).getAmount(), 1e-9);
        // 15 is what the invoice held before this test, as the 35 checked after the deletion also
        // shows; then 5.4 for the rent line and 20 for the changed fee.
        waitFor(() -> Math.abs(stored(direct).getTotalAmountExclVAT() - (15 + 5.4 + 20)) < 1e-9);

        // the rent line deleted
        onEdt(() -> lines.getTable().setRowSelectionInterval(1, 1));
        // The delete asks for confirmation in a modal option pane, so it runs later and the pane
        // is answered with Yes from this thread.
        later(lines::actionDelete);
        answerOptionPane("Yes");
        waitFor(() -> store.get(rent.getID(), InvoiceLine.class) == null);
        waitFor(() -> lines.getTableModel().getRowCount() == 2);
        // Only the seeded 15 and the fee's 20 remain: 35.
        waitFor(() -> Math.abs(stored(direct).getTotalAmountExclVAT() - 35) < 1e-9);
    }

    @Test
    void aPurchaseOrderEndingOnTheInvoiceDateIsValidAllThatDay() throws Exception {
        // The end date is rebuilt from the invoice date's calendar day, so it falls at that day's
        // start; isValidOn must still accept the invoice date itself.
        java.sql.Date invoiceDate = store.all(InvoiceHeader.class).get(0).getInvoiceDate();
        ContractPurchaseOrder order = new ContractPurchaseOrder();
        // The end date is set by reflection on the private field, with no setter involved.
        Field endDate = ContractPurchaseOrder.class.getDeclaredField("endDate");
        endDate.setAccessible(true);
        endDate.set(order, java.sql.Date.valueOf(invoiceDate.toLocalDate()));
        assertTrue(order.isValidOn(invoiceDate));
    }

    /**
     * Runs the action later, since it opens a modal dialog, and waits for that dialog to show.
     */
    private InvoiceLineDialog openLine(Runnable action) throws Exception {
        later(action);
        return waitForWindow(InvoiceLineDialog.class);
    }

    /** Saves the line; fails with the message shown when it is refused. */
    static void save(InvoiceLineDialog dialog) throws Exception {
        // Polls up to 100 times 50 ms while the dialog is still showing. If any showing dialog
        // holds a JOptionPane, the save was refused: the pane is answered OK and the test fails
        // with the text answerOptionPane returns.
        later(dialog::actionSave);
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JOptionPane.class, p -> true) != null)
                    fail(answerOptionPane("OK"));
            }
            Thread.sleep(50);
        }
        // Reached when the dialog stays open for the whole polling time without any option pane
        // appearing.
        assertFalse(dialog.isShowing());
    }

    /**
     * Finds the seeded line type with this number; get() throws if there is none.
     */
    private InvoiceLineType type(int type) {
        return store.all(InvoiceLineType.class).stream().filter(t -> t.getType() == type).findFirst().get();
    }

    /**
     * Loads the header's lines from the server, not the store, and takes the one with the largest
     * ID as the line just saved.
     */
    private InvoiceLine lastLine(InvoiceHeader ih) throws Exception {
        List<InvoiceLine> all = ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(ih.getID(), InvoiceLine.class);
        return all.stream().max((a, b) -> Long.compare(a.getID(), b.getID())).get();
    }

    /**
     * Re-reads the header from the store, so checks see the values after the save, not the stale
     * test copy.
     */
    private InvoiceHeader stored(InvoiceHeader ih) {
        return store.get(ih.getID(), InvoiceHeader.class);
    }

    private InvoiceLine stored(InvoiceLine line) {
        return store.get(line.getID(), InvoiceLine.class);
    }

    static void select(JInvoiceLine jil, String combo, Object item) {
        JInvoiceLineJobTest.<JComboBox<?>>get(jil, combo).setSelectedItem(item);
    }

    private <T> T field(Object o, String name) {
        return get(o, name);
    }

    /**
     * The field is always looked up on JInvoiceLine.class, so o must be a JInvoiceLine. Reflection
     * failures are rethrown unchecked so callers inside lambdas need no throws clause.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            Field f = JInvoiceLine.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
