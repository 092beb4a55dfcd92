/*
 * Checks the rules of the invoice line screen without the menu path: which fields each line type
 * shows, how the amount is computed, where products come from and what validation refuses. newLine
 * builds a header screen and a line dialog off-screen on the event thread and maps a fresh line
 * onto the screen. Fields are reached through JInvoiceLineJobTest's reflective get and select.
 * refusal runs the save's validation and captures any message it shows in an option pane. Each
 * test builds its own screen, and they all share the store singleton and its seeded direct
 * invoice.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.forms.billing.JInvoiceLineJobTest.get;
import static obvatia.forms.billing.JInvoiceLineJobTest.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.Product;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.server.Store;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.ABSRBBtnGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The rules of the invoice line screen, on a new line of the seeded direct invoice. */
class JInvoiceLineTest {

    private final Store store = Store.getInstance();

    private JInvoiceLine newLine() throws Exception {
        Customer hospital = store.all(Customer.class).get(0);
        // The same direct invoice as in the menu test: the hospital's header with invoice
        // frequency number 0.
        InvoiceHeader direct = store.all(InvoiceHeader.class).stream().filter(ih -> ih.getCustomer().getID() == hospital.getID()
                && ih.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0).findFirst().get();
        // A one-element array carries the screen out of the lambda, which cannot assign a local
        // variable.
        JInvoiceLine[] line = new JInvoiceLine[1];
        onEdt(() -> {
            try {
                JMaintainInvoiceHeader header = new JMaintainInvoiceHeader();
                header.initPresentationObject();
                header.setCurrentObject(direct);
                InvoiceLineDialog dialog = new InvoiceLineDialog(header.getLineTable());
                // Mode 1 is used here for a new line, followed by createNewObject and a mapping to
                // the screen.
                dialog.setMode(1);
                line[0] = (JInvoiceLine) dialog.getPresentationObject();
                line[0].setCurrentObject(dialog.createNewObject());
                line[0].mapObjectToScreen(line[0].getCurrentObject());
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        });
        return line[0];
    }

    private static InvoiceLineType type(int type) {
        return Store.getInstance().all(InvoiceLineType.class).stream().filter(t -> t.getType() == type).findFirst().get();
    }

    private static boolean shown(JInvoiceLine jil, String name) {
        return JInvoiceLineJobTest.<JComponent>get(jil, name).isVisible();
    }

    /**
     * Overload of type(int): this one types text into a named text field and does not look up a
     * line type.
     */
    private static void type(JInvoiceLine jil, String field, String text) {
        JInvoiceLineJobTest.<JTextField>get(jil, field).setText(text);
    }

    /** Runs the validation as the save does and gives the message it shows, or null when it lets the line pass. */
    private static String refusal(JInvoiceLine jil) throws Exception {
        // Both flags are written on the event thread and read from the test thread, hence atomic
        // booleans.
        AtomicBoolean passed = new AtomicBoolean();
        AtomicBoolean done = new AtomicBoolean();
        // Runs later, not through onEdt, because a refusing validation shows a modal option pane
        // that would block until answered.
        later(() -> {
            jil.mapScreenToObject(jil.getCurrentObject());
            passed.set(jil.validateObject());
            done.set(true);
        });
        String message = null;
        // Tries up to 100 times to answer a pane with OK while validation is still running.
        // answerOptionPane throws AssertionError when no pane appears, which is read as no refusal
        // and ends the loop.
        for (int i = 0; i < 100 && !done.get() && message == null; i++) {
            try {
                message = answerOptionPane("OK");
            } catch (AssertionError none) {
                break;
            }
        }
        waitFor(done::get);
        // A message must go with a failed validation, and no message with a passed one.
        assertEquals(message == null, passed.get());
        return message;
    }

    @Test
    void eachLineTypeShowsItsOwnFields() throws Exception {
        JInvoiceLine jil = newLine();
        onEdt(() -> {
            // A new line starts as a rent line, so the product panel and the wearer label show and
            // the tax group does not.
            assertTrue(shown(jil, "panel1"), "a rent line names its product");
            assertTrue(shown(jil, "lblWearerEmployment"));
            assertFalse(shown(jil, "cmbTaxGroup"));
            select(jil, "cmbInvoiceLineType", type(15));
            assertTrue(shown(jil, "panel3"), "a miscellaneous line has its description");
            assertFalse(shown(jil, "panel1"));
            assertTrue(shown(jil, "cmbTaxGroup"));
            assertFalse(shown(jil, "lblWearerEmployment"));
            // Type 2 is a wash line; it swaps the description panel back for the product panel.
            select(jil, "cmbInvoiceLineType", type(2));
            assertTrue(shown(jil, "panel1"), "a wash line names its product again");
            assertFalse(shown(jil, "panel3"));
        });
    }

    @Test
    void aClientInvoiceLineOpensForACustomerWithoutResidentialSettings() throws Exception {
        Customer hospital = store.all(Customer.class).get(0);
        InvoiceHeader direct = store.all(InvoiceHeader.class).stream().filter(ih -> ih.getCustomer().getID() == hospital.getID()
                && ih.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0).findFirst().get();
        onEdt(() -> {
            try {
                JMaintainInvoiceHeader header = new JMaintainInvoiceHeader();
                header.initPresentationObject();
                header.setCurrentObject(direct);
                // The dialog is subclassed to build its screen as JInvoiceLine(true), a client
                // line in the test's terms. Its type list then holds only the miscellaneous type.
                InvoiceLineDialog dialog = new InvoiceLineDialog(header.getLineTable()) {
                    @Override
                    protected JABSPresentationObject createPresentationObject() {
                        return new JInvoiceLine(true);
                    }
                };
                dialog.setMode(1);
                JInvoiceLine client = (JInvoiceLine) dialog.getPresentationObject();
                client.setCurrentObject(dialog.createNewObject());
                client.mapObjectToScreen(client.getCurrentObject());
                JComboBox<?> types = get(client, "cmbInvoiceLineType");
                assertEquals(1, types.getItemCount(), "of a client's line types the plant has the miscellaneous one");
                assertEquals(type(15), types.getItemAt(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void theAmountIsQuantityTimesThePriceLessTheDiscount() throws Exception {
        JInvoiceLine jil = newLine();
        onEdt(() -> {
            select(jil, "cmbInvoiceLineType", type(15));
            type(jil, "txtQtyWght", "3");
            type(jil, "txtPrice", "2.5");
            type(jil, "txtDiscount", "10");
            // Posting an action event on the price field triggers the recalculation: 3 × 2.5 =
            // 7.5, less 10% = 6.75.
            JInvoiceLineJobTest.<JTextField>get(jil, "txtPrice").postActionEvent();
            assertEquals("6.75", JInvoiceLineJobTest.<JTextField>get(jil, "txtAmount").getText());
            type(jil, "txtQtyWght", "-2");
            // The discount still applies to a negative quantity: -2 × 2.5 = -5.00, less 10% =
            // -4.50.
            JInvoiceLineJobTest.<JTextField>get(jil, "txtQtyWght").postActionEvent();
            assertEquals("-4.50", JInvoiceLineJobTest.<JTextField>get(jil, "txtAmount").getText());
        });
    }

    @Test
    void productsComeFromTheCustomersListOrFromAllProducts() throws Exception {
        JInvoiceLine jil = newLine();
        Product coverall = store.all(Product.class).stream().filter(p -> p.getCode().equals("1003")).findFirst().get();
        onEdt(() -> {
            // Two product sources: the combo holds the customer's list and the search field holds
            // all products; only one is visible at a time.
            JComboBox<?> fromList = get(jil, "cmbProduct");
            JABSProductSearchField all = get(jil, "srfProduct");
            List<Object> listed = new ArrayList<>();
            for (int i = 0; i < fromList.getItemCount(); i++)
                listed.add(fromList.getItemAt(i));
            assertTrue(fromList.isVisible());
            assertFalse(all.isVisible());
            assertFalse(listed.contains(coverall), "the coverall is not on the customer's list");
            assertTrue(listed.stream().anyMatch(p -> ((Product) p).getCode().equals("1001")));
            // Radio value 1 switches from the list combo to the all-products search field.
            JInvoiceLineJobTest.<ABSRBBtnGroup>get(jil, "rbBtnFilterPLPC").setSelectedValue(1);
            assertTrue(all.isVisible());
            assertFalse(fromList.isVisible());
            // Product 1003 is off the customer's list, yet can be found by code through the search
            // field.
            all.setText("1003");
            assertEquals(coverall, all.getSelectedProduct());
            assertEquals(2, JInvoiceLineJobTest.<JComboBox<?>>get(jil, "cmbSizeDefinition").getItemCount(), "the sizes a product has");
        });
    }

    @Test
    void aLineIsRefusedWithoutQuantityOrProductOrWithANegativePrice() throws Exception {
        JInvoiceLine misc = newLine();
        onEdt(() -> {
            select(misc, "cmbInvoiceLineType", type(15));
            type(misc, "txtMiscellaneousDescription", "Delivery fee");
            type(misc, "txtPrice", "5");
            // An empty quantity must be refused as a missing required field.
            type(misc, "txtQtyWght", "");
        });
        assertEquals("Please fill in the required field.", refusal(misc), "the quantity is required");
        onEdt(() -> {
            type(misc, "txtQtyWght", "2");
            type(misc, "txtPrice", "-5");
        });
        assertEquals("The price should be zero or more.", refusal(misc));
        onEdt(() -> type(misc, "txtPrice", "5"));
        // With quantity 2 and price 5 the miscellaneous line passes, so refusal returns null.
        assertEquals(null, refusal(misc));

        // A second new line, left as a rent line, is refused while no product is chosen, even with
        // quantity and price filled in.
        JInvoiceLine rent = newLine();
        onEdt(() -> {
            type(rent, "txtQtyWght", "2");
            type(rent, "txtPrice", "1.5");
        });
        assertEquals("Please fill in the required field.", refusal(rent), "a rent line needs its product");
        onEdt(() -> {
            select(rent, "cmbProduct", store.all(Product.class).stream().filter(p -> p.getCode().equals("1001")).findFirst().get());
            JInvoiceLineJobTest.<JComboBox<?>>get(rent, "cmbSizeDefinition").setSelectedIndex(0);
            JInvoiceLineJobTest.<JComboBox<?>>get(rent, "cmbFinishingMethod").setSelectedIndex(0);
            // Zero is outside the allowed quantity, which excludes zero and lies within
            // ±9999999.99.
            type(rent, "txtQtyWght", "0");
        });
        assertEquals("The quantity should be other than zero and between -9999999.99 and 9999999.99.", refusal(rent));
    }
}
