/*
 * Asks in a modal dialog for the printed comment and the internal remark of a credit invoice, plus
 * a credit reason when credit reason codes exist. getInvoiceComment shows the dialog and, once it
 * closes, returns the response that actionOk built. Cancel and the window's close button dispose
 * without building one, which gives null.
 */
package obvatia.forms.billing;

import obvatia.bl.garment.ReasonCode;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSLabel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks the comments of the credit invoice of an invoice: the comment printed on
 * it, the internal remark and, when there are any, the reason of the credit.
 */
public class CreditInvoiceCommentDialog extends JDialog {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private final JTextArea txtComment = new JTextArea(4, 40);
    private final JTextArea txtInternalRemark = new JTextArea(3, 40);
    /**
     * Stays null when there are no credit reason codes; actionOk checks for this before reading a
     * reason.
     */
    private ReasonCodeComboBox cmbReasonCode;
    /**
     * Set only by actionOk, so null means the user did not confirm.
     */
    private CreditInvoiceDialogResponse response;

    private CreditInvoiceCommentDialog(Frame owner, String comment, String internalRemark, boolean consolidated) {
        super(owner, true);
        setTitle(res.getString(consolidated ? "titleCreditConsolidated" : "titleCredit"));
        txtComment.setText(comment);
        txtInternalRemark.setText(internalRemark);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("lblCreditComment")), 1, 1);
        panel.addFilledComponent(new JScrollPane(txtComment), 1, 2);
        panel.addComponent(new JABSLabel(res.getString("lblInternalRemark")), 2, 1);
        panel.addFilledComponent(new JScrollPane(txtInternalRemark), 2, 2);
        // The reason row is added only when credit reason codes exist, so the dialog has two or
        // three rows.
        if (ReasonCodeComboBox.hasCreditReasonCodes()) {
            cmbReasonCode = new ReasonCodeComboBox(ReasonCodeComboBox.CREDIT);
            panel.addComponent(new JABSLabel(res.getString("lblCreditReason")), 3, 1);
            panel.addFilledComponent(cmbReasonCode, 3, 2);
        }
        JButton btnOk = new JButton(res.getString("btnOk"));
        // The buttons get names that getName returns, independent of their translated text.
        btnOk.setName("btnOk");
        btnOk.addActionListener(e -> actionOk());
        JButton btnCancel = new JButton(res.getString("btnCancel"));
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    void actionOk() {
        // The list order is fixed: index 0 is the printed comment and index 1 the internal remark,
        // so a reader of getComments has to use these positions.
        List<String> comments = new ArrayList<>();
        comments.add(txtComment.getText());
        comments.add(txtInternalRemark.getText());
        // Without the combo the reason is null; with it, the reason is whatever the combo reports
        // as selected, which may itself be empty.
        response = new CreditInvoiceDialogResponse(comments, cmbReasonCode == null ? null : cmbReasonCode.getSelectedReasonCode());
        dispose();
    }

    /** Asks the comments; null when the user cancels. */
    public static CreditInvoiceDialogResponse getInvoiceComment(Frame owner, String comment, String internalRemark,
            boolean consolidated) {
        CreditInvoiceCommentDialog dialog = new CreditInvoiceCommentDialog(owner, comment, internalRemark, consolidated);
        dialog.setVisible(true);
        return dialog.response;
    }

    /** What the user answered: the comment and the internal remark, and the reason or null. */
    public static class CreditInvoiceDialogResponse {

        private final List<String> comments;
        private final ReasonCode reasonCode;

        /**
         * Keeps the given list itself, and getComments returns that same list.
         */
        CreditInvoiceDialogResponse(List<String> comments, ReasonCode reasonCode) {
            this.comments = comments;
            this.reasonCode = reasonCode;
        }

        public List<String> getComments() {
            return comments;
        }

        public ReasonCode getReasonCode() {
            return reasonCode;
        }
    }
}
