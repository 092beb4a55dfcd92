/*
 * Drives the payment-linked transactions screen from the menu: the menu click is queued with
 * later, the payment prompt is answered with OK, and the test waits until the panel shows. It then
 * reads the panel's fields on the event thread and closes it with its OK button.
 */
package obvatia.forms.billing;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.forms.MainFrame;

import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

class PaymentLinkedTransactionsJobTest {

    @Test
    void paymentShownWithTheTransactionsItIsAppliedTo() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The click is queued with later because it raises a prompt that the next line has to
        // answer.
        later(menuItem(frame.getJMenuBar(), "itemPaymentLinkedTransactions")::doClick);
        assertEquals("Payment:", answerOptionPane("OK"));
        waitFor(() -> find(frame.getContentPane(), JPaymentLinkedTransactions.class, p -> p.isShowing()) != null);
        JPaymentLinkedTransactions payment = find(frame.getContentPane(), JPaymentLinkedTransactions.class, p -> p.isShowing());

        // The default locale sets the separators, so the expected amount is built here rather than
        // written out; with two fraction digits, 50 formats as 50.00 in a locale using a point.
        NumberFormat twoDecimals = NumberFormat.getInstance();
        twoDecimals.setMinimumFractionDigits(2);
        onEdt(() -> {
            assertEquals("CHK-1001", payment.txtPayment.getText());
            assertEquals(twoDecimals.format(50), payment.txtUnapplied.getText());
            assertEquals("12", payment.txtRemitBatch.getText());
            assertEquals("Cheque", payment.txtMethod.getText());
            assertEquals(2, payment.appliedToTable.getTableModel().getRowCount());
            assertEquals("INV-1", payment.appliedToTable.getTableModel().getValueAt(0, 0));
        });

        // OK closes the screen
        onEdt(payment.btnOK::doClick);
        // OK closes the panel on the event thread, so the test polls until the panel is gone.
        waitFor(() -> !payment.isShowing());
    }
}
