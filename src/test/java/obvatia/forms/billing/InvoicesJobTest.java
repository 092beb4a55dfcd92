/*
 * Tests the invoice maintenance screen end to end: its lists of test, final and cancelled invoices
 * and the actions on them. These include modify, add, duplicate, print, delete, credit, view,
 * e-mail, route assignment, export and closing the invoice period. Each test gets a fresh customer
 * from newCustomer, builds that customer's invoices with invoice(), and opens a screen filtered on
 * the customer. Results are read back from the store through stored() and creditOf(), not from the
 * table's rows. Actions that open modal windows run through `later` and are answered with
 * answerOptionPane or waitForWindow, and closeDialogs disposes any dialog still showing
 * afterwards.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.delivery.Status;
import obvatia.forms.MainFrame;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;
import obvatia.swing.button.JABSButton;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InvoicesJobTest {

    private final Store store = Store.getInstance();
    /**
     * Replaced before each test. Every invoice built by invoice() belongs to it.
     */
    private Customer customer;

    @BeforeEach
    void newCustomer() {
        // The nanoTime suffix gives each test's customer its own number, so lists filtered on the
        // customer show only that test's invoices.
        customer = new Customer("T" + System.nanoTime(), "Test customer");
        store.insert(customer);
        // The billing info is inserted first so it has an ID, then linked to the customer, and the
        // customer is updated. Its e-mail address is the one the e-mail step expects on the To
        // line.
        CustomerBillingInfo cbi = new CustomerBillingInfo(customer.getID(), 0, 1, false, "ap@test.example");
        store.insert(cbi);
        customer.setCustomerBillingInfo(cbi);
        store.update(customer);
    }

    @AfterEach
    void closeDialogs() throws Exception {
        // Runs on the event thread and disposes every dialog still showing, including one left
        // open by a failed assertion.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing())
                    w.dispose();
            }
        });
    }

    @Test
    void invoicesListedOpenedFinalizedPrintedCreditedMailedAndPeriodClosedFromTheMenu() throws Exception {
        // Two status 1 invoices. Only the type 2 one, which has no number yet, is treated as
        // manual when printed, as the print prompt shows.
        InvoiceHeader manual = invoice("1", 2, 0);
        InvoiceHeader other = invoice("1", 1, 0);
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemInvoices")::doClick);
        JMaintainInvoices screen = find(frame.getContentPane(), JMaintainInvoices.class, s -> true);
        // Filtering on the test's customer limits the lists to these two invoices.
        onEdt(() -> screen.srfCustomer.setPersistentObject(customer));
        InvoiceHeaderTableForStatus unsettled = screen.customerUnsettledTable;
        InvoiceHeaderTableForStatus settled = screen.customerSettledTable;
        assertEquals(2, unsettled.getTableModel().getRowCount());
        assertEquals(0, settled.getTableModel().getRowCount());

        // open one and change its purchase order
        onEdt(() -> select(unsettled, other));
        onEdt(unsettled::actionModify);
        MaintainInvoiceHeaderDialog dialog = waitForWindow(MaintainInvoiceHeaderDialog.class);
        onEdt(() -> {
            ((JMaintainInvoiceHeader) dialog.getPresentationObject()).txtPurchaseOrder.setText("PO-77");
            // The assertion requires the save to report success. The new purchase order is then
            // checked in the store.
            assertTrue(dialog.actionSave());
        });
        assertEquals("PO-77", stored(other).getPurchaseOrder());

        // add a manual invoice for the customer
        onEdt(unsettled::actionAdd);
        MaintainInvoiceHeaderDialog add = waitForWindow(MaintainInvoiceHeaderDialog.class);
        onEdt(() -> {
            ((JMaintainInvoiceHeader) add.getPresentationObject()).srfCustomer.setPersistentObject(customer);
            assertTrue(add.actionSave());
        });
        // The added invoice must be status 1, type 2 and belong to the test's customer. It is then
        // deleted so that the later row counts only see the two seeded invoices.
        InvoiceHeader added = (InvoiceHeader) add.getPresentationObject().getCurrentObject();
        assertEquals(List.of("1", 2, customer.getID()), List.of(stored(added).getStatus().getCode(),
                stored(added).getInvoiceType(), stored(added).getCustomer().getID()));
        // Three rows: the two seeded invoices plus the added one.
        assertEquals(3, unsettled.getTableModel().getRowCount());
        store.delete(added.getID(), InvoiceHeader.class);

        // duplicate one: a new invoice without its lines, so without its amount
        onEdt(() -> select(unsettled, other));
        onEdt(unsettled::actionDuplicate);
        MaintainInvoiceHeaderDialog copy = waitForWindow(MaintainInvoiceHeaderDialog.class);
        // The duplicate is saved without changes.
        onEdt(() -> assertTrue(copy.actionSave()));
        InvoiceHeader duplicate = (InvoiceHeader) copy.getPresentationObject().getCurrentObject();
        // It has no lines and an amount of 0, even though its source had an amount of 125.
        assertEquals(0, stored(duplicate).getPayThisAmount());
        assertTrue(store.children(duplicate.getID(), InvoiceLine.class).isEmpty());
        store.delete(duplicate.getID(), InvoiceHeader.class);
        // After the store deletes, populateTables reloads the lists so the removed rows disappear.
        onEdt(() -> screen.populateTables());

        // print the manual one: finalized first, then printed
        onEdt(() -> select(unsettled, manual));
        // Printing a status 1 manual invoice first asks whether to finalize it. Yes is answered
        // there, then Print on the following pane.
        later(unsettled.btnPrintInvoice::doClick);
        assertEquals("Finalize the manual invoices before printing them?", answerOptionPane("Yes"));
        answerOptionPane("Print");
        // After finalizing, the invoice has status 2 and a print date.
        waitFor(() -> "2".equals(stored(manual).getStatus().getCode()) && stored(manual).getPrintDate() != null);
        // The number is read only now, because the invoice was created with 0.
        long number = stored(manual).getInvoiceNumber();
        // reportWritten waits for a report file that names the Invoice report and carries this
        // invoice number.
        waitFor(() -> reportWritten("report=Invoice\n", "INVOICENUMBER=" + number + "\n"));
        onEdt(() -> screen.populateTables());
        // After reloading, the finalized invoice has moved from the status 1 list to the final
        // list, one row in each.
        assertEquals(1, unsettled.getTableModel().getRowCount());
        assertEquals(1, settled.getTableModel().getRowCount());

        // delete the other one
        onEdt(() -> select(unsettled, other));
        later(button(unsettled, "btnDelete")::doClick);
        answerOptionPane("Yes");
        // The deletion is confirmed only when the invoice is gone from the store and the list is
        // empty.
        waitFor(() -> store.get(other.getID(), InvoiceHeader.class) == null && unsettled.getTableModel().getRowCount() == 0);

        // credit the finalized one
        onEdt(() -> select(settled, manual));
        // The credit action is fired directly with a null event. It runs inside `later` because it
        // asks for confirmation and then opens the comment dialog.
        later(() -> settled.actionCreditInvoice.actionPerformed(null));
        answerOptionPane("Yes");
        CreditInvoiceCommentDialog comment = waitForWindow(CreditInvoiceCommentDialog.class);
        onEdt(comment::actionOk);
        // The credit counts as done once it exists with both lines copied.
        waitFor(() -> creditOf(manual) != null && store.children(creditOf(manual).getID(), InvoiceLine.class).size() == 2);
        InvoiceHeader credit = creditOf(manual);
        // The original's credited value becomes 1. The credit starts in status 1 with the amount
        // negated, for example -125 for the 125 that invoice() sets.
        assertEquals(1, stored(manual).getCredited());
        assertEquals("1", credit.getStatus().getCode());
        assertEquals(-stored(manual).getPayThisAmount(), credit.getPayThisAmount());

        // view it: nothing can be saved
        onEdt(() -> select(settled, manual));
        onEdt(() -> settled.actionViewInvoice.actionPerformed(null));
        MaintainInvoiceHeaderDialog view = waitForWindow(MaintainInvoiceHeaderDialog.class);
        // Viewing opens the dialog in mode 3, and its Save button is disabled.
        assertEquals(3, view.getMode());
        assertFalse(find(view, JABSButton.class, b -> "btnSave".equals(b.getName())).isEnabled());
        onEdt(view::dispose);

        // e-mail it to the outbox
        onEdt(() -> select(settled, manual));
        later(settled.btnEmailInvoice::doClick);
        // The pane reports one invoice sent, and the stored e-mail status becomes 1.
        assertEquals("Invoices sent: 1.", answerOptionPane("OK"));
        assertEquals(1, stored(manual).getEmailStatus());
        // The mail is written to the outbox folder in a file named after the invoice number,
        // addressed to the billing e-mail.
        assertTrue(Files.readString(outboxFile("email-invoice-" + number + "-")).startsWith("To: ap@test.example"));

        // print its appendixes
        onEdt(() -> select(settled, manual));
        later(settled.btnPrintAppendixes::doClick);
        AvailablePrintInvoiceAppendix appendixes = waitForWindow(AvailablePrintInvoiceAppendix.class);
        onEdt(() -> {
            // The first two appendixes are chosen. The check waits for the garments appendix
            // report with this invoice number.
            appendixes.lstAppendixes.setSelectionInterval(0, 1);
            appendixes.actionOk();
        });
        waitFor(() -> reportWritten("report=InvoiceAppendixGarments\n", "INVOICENUMBER=" + number + "\n"));

        // close the invoice period
        assertTrue(settled.btnClosePeriod.isVisible());
        later(settled.btnClosePeriod::doClick);
        JCloseInvoicePeriod close = waitForWindow(JCloseInvoicePeriod.class);
        onEdt(() -> close.dtfCloseDate.setDate(java.sql.Date.valueOf("2026-11-30")));
        later(find(close, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        answerOptionPane("OK");
        waitHidden(close);
        assertEquals(java.sql.Date.valueOf("2026-11-30"), store.get(ABSSettings.getCurrentBusinessUnit().getID(),
                obvatia.bl.plant.BusinessUnit.class).getInvoicePeriodCloseDate());
    }

    @Test
    void eachStatusShowsItsOwnActions() throws Exception {
        // A screen with no invoices seeded, used to check each list's title and which of its
        // buttons are shown.
        JMaintainInvoices screen = screen();
        InvoiceHeaderTableForStatus unsettled = screen.customerUnsettledTable;
        InvoiceHeaderTableForStatus settled = screen.customerSettledTable;
        InvoiceHeaderTableForStatus cancelled = screen.cancelledTable;
        assertEquals(List.of("Test invoices", "Final invoices", "Cancelled invoices"),
                List.of(unsettled.getTitle(), settled.getTitle(), cancelled.getTitle()));
        assertTrue(button(unsettled, "btnModify").isVisible() && button(unsettled, "btnDelete").isVisible());
        assertFalse(unsettled.btnView.isVisible() || unsettled.btnEmailInvoice.isVisible());
        assertEquals("Print test invoice", unsettled.btnPrintInvoice.getText());
        assertFalse(button(settled, "btnModify").isVisible() || button(settled, "btnDelete").isVisible());
        assertTrue(settled.btnView.isVisible() && settled.btnEmailInvoice.isVisible());
        assertEquals("Print invoice", settled.btnPrintInvoice.getText());
        assertFalse(cancelled.btnPrintInvoice.isVisible());
        assertTrue(cancelled.btnView.isVisible());
        // With no fax or EDI licence, the fax and OIOUBL resend buttons stay hidden.
        assertFalse(settled.btnFaxInvoice.isVisible() || settled.btnResendOIOUBL.isVisible(), "no fax or EDI licence");
    }

    @Test
    void withShowOnWebTheFinalInvoicesAreAllUnmarkedAndTheChangeStored() throws Exception {
        InvoiceHeader finalized = invoice("2", 1, 5007);
        // The setting needs to hold only while the screen is built, and finalInvoicesWith sets it
        // back right after.
        InvoiceHeaderTableForStatus settled = finalInvoicesWith("SHOWINVOICESONWEB", "1", "0");
        onEdt(() -> {
            // With show-on-web active, both mark buttons are enabled. After Unmark all and then
            // Show on web, the stored flag on the finalized invoice is 1.
            assertTrue(settled.btnMarkAll.isEnabled() && settled.btnUnMarkAll.isEnabled());
            settled.btnUnMarkAll.doClick();
            settled.btnShowOnWeb.doClick();
        });
        assertEquals(1, stored(finalized).getShowOnWeb());
    }

    @Test
    void anActionWithNothingSelectedIsRefusedWithItsMessage() throws Exception {
        invoice("2", 1, 5001);
        InvoiceHeaderTableForStatus settled = screen().customerSettledTable;
        // With nothing selected, each action below must answer with the same message.
        onEdt(() -> settled.getTable().clearSelection());
        for (JABSButton button : List.of(settled.btnPrintInvoice, settled.btnPrintAppendixes)) {
            later(button::doClick);
            assertEquals("There is no row selected.", answerOptionPane("OK"));
        }
        // The e-mail button is disabled when no row is selected, so its action is called directly
        // to reach the same message.
        assertFalse(settled.btnEmailInvoice.isEnabled());
        later(settled::actionEmailInvoice);
        assertEquals("There is no row selected.", answerOptionPane("OK"));
        RouteControl route = store.all(RouteControl.class).get(0);
        // assignToRoute throws a checked exception, so it is wrapped to run inside the Runnable
        // passed to `later`.
        later(() -> {
            try {
                settled.assignToRoute(route);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("There is no row selected.", answerOptionPane("OK"));
    }

    @Test
    void listsFilterOnTheirStatusAndTheCustomerPicked() throws Exception {
        // One status 1 and one status 3 invoice for the customer. The unsettled list shows 1, the
        // final list 0 and the cancelled list 1.
        invoice("1", 2, 0);
        invoice("3", 1, 5002);
        JMaintainInvoices screen = screen();
        assertEquals(1, screen.customerUnsettledTable.getTableModel().getRowCount());
        assertEquals(0, screen.customerSettledTable.getTableModel().getRowCount());
        assertEquals(1, screen.cancelledTable.getTableModel().getRowCount());
        // Clearing the customer lists the status 1 invoices of all customers. Their number must
        // equal the count of stored status 1 invoices whose document type is not 3.
        onEdt(() -> screen.srfCustomer.clearField());
        List<InvoiceHeader> all = rows(screen.customerUnsettledTable);
        assertTrue(all.size() > 1);
        assertTrue(all.stream().allMatch(ih -> "1".equals(ih.getStatus().getCode())));
        assertEquals(rows(screen.customerUnsettledTable).size(), store.all(InvoiceHeader.class).stream()
                .filter(ih -> "1".equals(ih.getStatus().getCode()) && ih.getDocumentType() != 3).count());
    }

    @Test
    void aCreditedInvoiceOrOneWithCreditedLinesIsNotCreditedAgain() throws Exception {
        // One invoice already marked as credited, and another with one line marked as a credit.
        InvoiceHeader credited = invoice("2", 2, 5003);
        credited.setCredited(1);
        store.update(credited);
        InvoiceHeader lineCredited = invoice("2", 2, 5004);
        InvoiceLine line = store.children(lineCredited.getID(), InvoiceLine.class).get(0);
        line.setCredit(true);
        store.update(line);
        InvoiceHeaderTableForStatus settled = screen().customerSettledTable;
        // The invoice count is taken beforehand, so the final assertion shows that neither attempt
        // added a credit.
        int invoices = store.all(InvoiceHeader.class).size();

        onEdt(() -> select(settled, credited));
        later(() -> settled.actionCreditInvoice.actionPerformed(null));
        answerOptionPane("Yes");
        // The confirmation is answered first, and the refusal follows on a second pane.
        assertEquals("The invoice is already credited.", answerOptionPane("OK"));
        onEdt(() -> select(settled, lineCredited));
        // The Credit button is disabled for the invoice with credited lines, so the action is
        // fired directly to get its message.
        assertFalse(settled.btnCreditInvoice.isEnabled());
        later(() -> settled.actionCreditInvoice.actionPerformed(null));
        answerOptionPane("Yes");
        assertEquals("The invoice has credited lines; it cannot be credited as a whole.", answerOptionPane("OK"));
        assertEquals(invoices, store.all(InvoiceHeader.class).size());
    }

    @Test
    void invoicesCreditedTogetherEachKeepTheirOwnReason() throws Exception {
        InvoiceHeader first = invoice("2", 2, 5010);
        InvoiceHeader second = invoice("2", 2, 5011);
        InvoiceHeaderTableForStatus settled = screen().customerSettledTable;
        // Both invoices are selected. The credit asks once for both, then opens one comment dialog
        // per invoice.
        onEdt(() -> settled.getTable().selectAll());
        later(() -> settled.actionCreditInvoice.actionPerformed(null));
        assertEquals("Are you sure you want to credit 2 invoices?", answerOptionPane("Yes"));
        CreditInvoiceCommentDialog withoutReason = waitForWindow(CreditInvoiceCommentDialog.class);
        String[] comment = new String[1];
        onEdt(() -> {
            // The first dialog's text names the invoice it belongs to, which lets the test tell
            // which invoice went without a reason. The one-element array carries that text out of
            // the lambda.
            comment[0] = find(withoutReason, JTextArea.class, t -> true).getText();
            withoutReason.actionOk();
        });
        CreditInvoiceCommentDialog withReason = waitForWindow(CreditInvoiceCommentDialog.class);
        onEdt(() -> {
            // The second dialog gets the reason at index 0. Only the invoice credited through that
            // dialog has a reason stored.
            find(withReason, ReasonCodeComboBox.class, c -> true).setSelectedIndex(0);
            withReason.actionOk();
        });
        waitFor(() -> creditOf(first) != null && creditOf(second) != null);
        InvoiceHeader unreasoned = comment[0].contains("5010") ? first : second;
        InvoiceHeader reasoned = unreasoned == first ? second : first;
        assertNull(stored(unreasoned).getInvoiceHeaderReason());
        assertNotNull(stored(reasoned).getInvoiceHeaderReason());
    }

    @Test
    void printedWhereTheCompanyIsSMGTheInvoiceStillShowsItsCustomer() throws Exception {
        InvoiceHeader finalized = invoice("2", 1, 5012);
        // A different company short name is set only for this print and restored in finally.
        store.setSetting("COMPANYSHORTNAME", "SMG");
        try {
            InvoiceHeaderTableForStatus settled = screen().customerSettledTable;
            onEdt(() -> select(settled, finalized));
            later(settled.btnPrintInvoice::doClick);
            answerOptionPane("Print");
            waitFor(() -> reportWritten("report=Invoice\n", "INVOICENUMBER=5012\n"));
            // With that setting, column 24 of the final list still shows the customer number. The
            // row is found by indexOf on the model's data.
            onEdt(() -> assertEquals(customer.getCustomerNumber(), settled.getTableModel().getValueAt(
                    settled.getTableModel().getDataArray().indexOf(finalized), 24)));
        } finally {
            store.setSetting("COMPANYSHORTNAME", "OBV");
        }
    }

    @Test
    void aPeriodicalInvoiceIsCreditedWithItsCutOffRestoredUnlessItsPeriodIsClosed() throws Exception {
        // A type 1 invoice whose start date is used as the business unit's close date below.
        InvoiceHeader periodical = invoice("2", 1, 5007);
        InvoiceHeaderTableForStatus settled = screen().customerSettledTable;
        obvatia.bl.plant.BusinessUnit bu = ABSSettings.getCurrentBusinessUnit();
        java.sql.Date closed = bu.getInvoicePeriodCloseDate();
        try {
            // The close date is set on the business unit object in memory and made equal to the
            // invoice's start date, so the invoice's period counts as closed.
            bu.setInvoicePeriodCloseDate(periodical.getStartDate());
            onEdt(() -> select(settled, periodical));
            later(() -> settled.actionCreditInvoice.actionPerformed(null));
            answerOptionPane("Yes");
            // After the credit confirmation comes a question about restoring the cut-off date.
            // Answering Yes leads to the refusal, and the invoice stays uncredited at 0.
            assertTrue(answerOptionPane("Yes").startsWith("Restore the cut-off date"));
            assertEquals("The period of the invoice is already closed.", answerOptionPane("OK"));
            assertEquals(0, stored(periodical).getCredited());

            // With the close date moved before the invoice's start, the same two questions are
            // answered Yes and the credit goes through. Here credited becomes 2, where the plain
            // credit earlier in this file gives 1.
            bu.setInvoicePeriodCloseDate(java.sql.Date.valueOf("2026-11-30"));
            later(() -> settled.actionCreditInvoice.actionPerformed(null));
            answerOptionPane("Yes");
            answerOptionPane("Yes");
            onEdt(waitForWindow(CreditInvoiceCommentDialog.class)::actionOk);
            waitFor(() -> creditOf(periodical) != null);
            assertEquals(2, stored(periodical).getCredited());
        } finally {
            // The business unit's original close date is put back whatever the outcome.
            bu.setInvoicePeriodCloseDate(closed);
        }
    }

    @Test
    void aFinalizedInvoiceIsNotDeletedAndWithSettlementDeletingCancels() throws Exception {
        // Created as status 1, but set to status 2 after the screen was opened, so the list still
        // offers it for deletion.
        InvoiceHeader finalizedMeanwhile = invoice("1", 2, 0);
        InvoiceHeaderTableForStatus unsettled = screen().customerUnsettledTable;
        finalizedMeanwhile.setStatus(status("2"));
        store.update(finalizedMeanwhile);
        onEdt(() -> select(unsettled, finalizedMeanwhile));
        later(button(unsettled, "btnDelete")::doClick);
        answerOptionPane("Yes");
        assertEquals("One of the selected invoices is finalized and cannot be deleted.", answerOptionPane("OK"));
        // The refusal leaves the invoice in the store.
        assertTrue(store.get(finalizedMeanwhile.getID(), InvoiceHeader.class) != null);

        // With SETTLEMENTACTIVE set to Y, the first list is titled Unsettled invoices, and
        // deleting cancels the invoice (status 3) instead of removing it.
        store.setSetting("SETTLEMENTACTIVE", "Y");
        try {
            InvoiceHeader toCancel = invoice("1", 2, 0);
            // A new screen is built because the setting takes effect when the screen is built.
            JMaintainInvoices screen = screen();
            InvoiceHeaderTableForStatus settlement = screen.customerUnsettledTable;
            assertEquals("Unsettled invoices", settlement.getTitle());
            onEdt(() -> select(settlement, toCancel));
            later(button(settlement, "btnDelete")::doClick);
            answerOptionPane("Yes");
            waitFor(() -> "3".equals(stored(toCancel).getStatus().getCode()));
        } finally {
            store.setSetting("SETTLEMENTACTIVE", "N");
        }
    }

    @Test
    void invoicesAssignedToARouteNotYetDownloadedAndExportedToOIOUBL() throws Exception {
        // Seeded routes: one with pocket PC status 1 and one with status 0. get() fails the test
        // if either is missing.
        RouteControl downloaded = store.all(RouteControl.class).stream().filter(r -> r.getPocketPCStatus() == 1)
                .findFirst().get();
        RouteControl open = store.all(RouteControl.class).stream().filter(r -> r.getPocketPCStatus() == 0)
                .findFirst().get();
        InvoiceHeader onDownloadedRoute = invoice("2", 1, 5005);
        onDownloadedRoute.setRouteControl(downloaded);
        store.update(onDownloadedRoute);
        InvoiceHeader free = invoice("2", 1, 5006);
        InvoiceHeaderTableForStatus settled = finalInvoicesWith("SETTLEMENTACTIVE", "Y", "N");
        onEdt(() -> select(settled, onDownloadedRoute));
        later(() -> settled.actionAssignToRoute.actionPerformed(null));
        // Assigning an invoice that is on the status 1 route is refused, and the message lists its
        // number.
        assertEquals("The invoices 5005 are on a route already downloaded to route accounting.", answerOptionPane("OK"));
        onEdt(() -> select(settled, free));
        later(() -> settled.actionAssignToRoute.actionPerformed(null));
        JABSRouteControlChooser chooser = waitForWindow(JABSRouteControlChooser.class);
        onEdt(() -> {
            chooser.lstRoutes.setSelectedValue(open, false);
            chooser.actionOk();
        });
        // The free invoice is now stored on the route picked in the chooser.
        assertEquals(open.getID(), stored(free).getRouteControl().getID());

        Path xml = Path.of("export", "oioubl", "5006.xml");
        // The export file is deleted first, so waiting for it to exist proves that a new file was
        // written.
        Files.deleteIfExists(xml);
        onEdt(() -> select(settled, free));
        onEdt(settled::actionResendOIOUBL);
        waitFor(() -> Files.exists(xml));
        assertTrue(Files.readString(xml).contains("<ID>5006</ID>"));
    }

    // ---- helpers ----

    /** The final invoices list of a screen opened while the setting holds that value; then it holds the other again. */
    private InvoiceHeaderTableForStatus finalInvoicesWith(String setting, String value, String otherwise) throws Exception {
        // The try/finally sets the setting back as soon as the screen exists, even if building it
        // fails.
        store.setSetting(setting, value);
        try {
            return screen().customerSettledTable;
        } finally {
            store.setSetting(setting, otherwise);
        }
    }

    /**
     * Builds and initializes a screen on the event thread and filters it on the test's customer. A
     * one-element array carries the screen out of the lambda.
     */
    private JMaintainInvoices screen() throws Exception {
        JMaintainInvoices[] screen = new JMaintainInvoices[1];
        onEdt(() -> {
            screen[0] = new JMaintainInvoices();
            screen[0].initPresentationObject();
            screen[0].srfCustomer.setPersistentObject(customer);
        });
        return screen[0];
    }

    /** An invoice of the test's customer in that status, of that type and number, with two lines. */
    private InvoiceHeader invoice(String statusCode, int type, long number) {
        InvoiceHeader ih = new InvoiceHeader();
        ih.setCustomer(customer);
        ih.setDebtor(customer);
        ih.setStatus(status(statusCode));
        ih.setInvoiceType(type);
        ih.setInvoiceNumber(number);
        ih.setInvoiceBusinessUnit(ABSSettings.getCurrentBusinessUnit());
        // Frequency number 1 must exist in the seeded data, or get() fails the test.
        ih.setInvoiceFrequency(store.all(InvoiceFrequency.class).stream()
                .filter(f -> f.getInvoiceFrequencyNumber() == 1).findFirst().get());
        ih.setInvoiceDate(java.sql.Date.valueOf("2026-12-01"));
        ih.setStartDate(java.sql.Date.valueOf("2026-12-01"));
        // The amount is set directly. The credit checks expect exactly its negation.
        ih.setPayThisAmount(125);
        store.insert(ih);
        store.insert(new InvoiceLine(ih, "1001", "Jacket", 10, 5));
        store.insert(new InvoiceLine(ih, "1002", "Trousers", 10, 5));
        return ih;
    }

    /**
     * Only statuses of type IN are considered, so a matching code of another status type is never
     * picked.
     */
    private Status status(String code) {
        return store.all(Status.class).stream().filter(s -> "IN".equals(s.getType()) && code.equals(s.getCode()))
                .findFirst().get();
    }

    /**
     * Reads the stored copy, because changes made through the screen are checked in the store.
     */
    private InvoiceHeader stored(InvoiceHeader ih) {
        return store.get(ih.getID(), InvoiceHeader.class);
    }

    /**
     * Returns the first stored invoice whose credited-invoice link points to this one, or null
     * while none exists. The waitFor calls poll on that null.
     */
    private InvoiceHeader creditOf(InvoiceHeader ih) {
        return store.all(InvoiceHeader.class).stream().filter(c -> c.getCreditedInvoiceHeader() != null
                && c.getCreditedInvoiceHeader().getID() == ih.getID()).findFirst().orElse(null);
    }

    private static List<InvoiceHeader> rows(InvoiceHeaderTableForStatus table) {
        // Copies the model's data array into a list of invoice headers.
        return (List<InvoiceHeader>) table.getTableModel().getDataArray().stream().collect(Collectors.toList());
    }

    private static JABSButton button(InvoiceHeaderTableForStatus table, String name) {
        return find(table, JABSButton.class, b -> name.equals(b.getName()));
    }

    private static void select(InvoiceHeaderTableForStatus table, InvoiceHeader ih) {
        // Converts the invoice's model index to its view row, because the view may be sorted, and
        // selects only that row. indexOf finds the row through equals.
        int row = table.getTable().convertModelRowToViewRow(table.getTableModel().getDataArray().indexOf(ih));
        table.getTable().setRowSelectionInterval(row, row);
    }

    private boolean reportWritten(String report, String parameter) {
        // listFiles returns null for a missing or unreadable folder, which is treated as no files.
        // A read error is rethrown unchecked, so the poll stops with a failure instead of
        // retrying.
        File[] files = new File(store.getSetting("REPORT_PATH")).listFiles((d, name) -> name.endsWith(".txt"));
        for (File f : files == null ? new File[0] : files) {
            try {
                String text = Files.readString(f.toPath());
                if (text.startsWith(report) && text.contains(parameter))
                    return true;
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return false;
    }

    private static Path outboxFile(String prefix) throws Exception {
        // Returns the first outbox file whose name starts with the prefix, and fails if there is
        // none. try-with-resources closes the directory stream.
        try (var files = Files.list(Path.of("outbox"))) {
            return files.filter(p -> p.getFileName().toString().startsWith(prefix)).findFirst().get();
        }
    }
}
