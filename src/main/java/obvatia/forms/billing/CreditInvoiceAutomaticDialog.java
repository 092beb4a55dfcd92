/*
 * Asks in a modal dialog for the printed comment and internal remark of a freshly made credit
 * invoice, whether to apply it as cash to the invoice it credits, and whether to cancel it.
 * getInvoiceComment builds the dialog and blocks in setVisible until one of the two buttons calls
 * close. It then returns the CreditFlowDTO that close built from the fields. OK sends cancel false
 * and the cancel-credit button sends true.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.dto.invgen.CreditFlowDTO;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSLabel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The credit flow's question after a credit invoice was made: its comments,
 * whether to apply it to the open invoice, or to cancel (delete) it.
 */
public class CreditInvoiceAutomaticDialog extends JDialog {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private final JTextArea txtComment = new JTextArea(4, 40);
    private final JTextArea txtInternalRemark = new JTextArea(3, 40);
    private final JABSCheckBox cbApplyCash = new JABSCheckBox();
    /**
     * Set only by close; it stays null until a button is pressed.
     */
    private CreditFlowDTO result;

    private CreditInvoiceAutomaticDialog(Frame owner, String comment, String internalRemark, boolean consolidated,
            InvoiceHeader original, boolean openCashApplication, boolean applyCashSelected, boolean cancelAllowed) {
        super(owner, true);
        // The title reads the credited invoice's number, so original must not be null.
        setTitle(res.getString(consolidated ? "titleCreditConsolidated" : "titleCredit") + " " + original.getInvoiceNumber());
        txtComment.setText(comment);
        txtInternalRemark.setText(internalRemark);
        cbApplyCash.setText(res.getString("cbApplyCash"));
        // Apply-cash can be ticked only while cash application is open, and starts ticked only
        // when it is open and the caller asked for it. With openCashApplication false the box
        // stays unticked and disabled, so the result reports false.
        cbApplyCash.setEnabled(openCashApplication);
        cbApplyCash.setSelected(openCashApplication && applyCashSelected);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("lblCreditComment")), 1, 1);
        panel.addFilledComponent(new JScrollPane(txtComment), 1, 2);
        panel.addComponent(new JABSLabel(res.getString("lblInternalRemark")), 2, 1);
        panel.addFilledComponent(new JScrollPane(txtInternalRemark), 2, 2);
        panel.addComponent(cbApplyCash, 3, 2);
        JButton btnOk = new JButton(res.getString("btnOk"));
        btnOk.addActionListener(e -> close(false));
        JButton btnCancelCredit = new JButton(res.getString("btnCancelCredit"));
        // Hidden rather than disabled when cancelling is not allowed, which leaves OK as the only
        // way out.
        btnCancelCredit.setVisible(cancelAllowed);
        btnCancelCredit.addActionListener(e -> close(true));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancelCredit);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The window's close button does nothing, so the dialog ends only through close, and the
        // result is always set when getInvoiceComment returns.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    private void close(boolean cancel) {
        // The fields are read at the moment of the button press, so edits made before it are the
        // ones returned.
        result = new CreditFlowDTO(txtComment.getText(), txtInternalRemark.getText(), cancel, cbApplyCash.isSelected());
        dispose();
    }

    /** Asks the user; the answer is never null, its cancel action tells whether the credit is withdrawn. */
    public static CreditFlowDTO getInvoiceComment(Frame owner, String comment, String internalRemark, boolean consolidated,
            InvoiceHeader original, boolean openCashApplication, boolean applyCashSelected, boolean cancelAllowed) {
        CreditInvoiceAutomaticDialog dialog = new CreditInvoiceAutomaticDialog(owner, comment, internalRemark, consolidated,
                original, openCashApplication, applyCashSelected, cancelAllowed);
        dialog.setVisible(true);
        return dialog.result;
    }
}
