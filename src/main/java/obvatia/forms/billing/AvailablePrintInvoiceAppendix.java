/*
 * Lets the user pick invoice appendixes from every one the billing manager loads, in a non-modal
 * dialog owned by the main frame, and passes the picks back through IPrintAppendixesControl. The
 * constructor fills the list and lays out the buttons but does not show the dialog. OK stores the
 * picks on the control, closes the dialog, then asks the control to act on them. Cancel only
 * closes it.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceAppendix;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The invoice appendixes to pick from; OK hands the picked ones to the screen
 * that prints them.
 */
public class AvailablePrintInvoiceAppendix extends JDialog {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private final transient IPrintAppendixesControl control;
    final JList<Object> lstAppendixes = new JList<>();

    public AvailablePrintInvoiceAppendix(IPrintAppendixesControl control) {
        super(MainFrame.getInstance(), false);
        this.control = control;
        setTitle(res.getString("titleAppendixes"));
        try {
            // When loading fails, the error is reported and the list stays empty, so OK then hands
            // over an empty list.
            lstAppendixes.setListData(ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, InvoiceAppendix.class).toArray());
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        JButton btnOk = new JButton(res.getString("btnOk"));
        btnOk.addActionListener(e -> actionOk());
        JButton btnCancel = new JButton(res.getString("btnCancel"));
        btnCancel.addActionListener(e -> actionDestroy());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(new JScrollPane(lstAppendixes), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setLocationRelativeTo(getOwner());
    }

    /** Hands the picked appendixes to the screen, which prints them. */
    void actionOk() {
        // The picks are copied into a new ArrayList because setAppendixes takes an ArrayList while
        // getSelectedValuesList gives a List. The dialog is disposed before the refresh, so it is
        // gone by the time the control works on the picks.
        control.setAppendixes(new ArrayList<>(lstAppendixes.getSelectedValuesList()));
        actionDestroy();
        control.refreshAfterSelectingAppendixes();
    }

    public void actionDestroy() {
        dispose();
    }
}
