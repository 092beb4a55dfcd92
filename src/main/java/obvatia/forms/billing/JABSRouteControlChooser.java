/*
 * Lets the user pick one route in a modeless dialog and assigns the invoice list's selected
 * invoices to it. The constructor builds the list and its OK and Cancel buttons, fills the list
 * from the billing manager and shows the dialog next to the button. OK hands the picked route to
 * the invoices table and hides the dialog only when that assignment succeeds.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.RouteControl;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The routes to assign the selected invoices of the list to; shown by the button that opens it.
 */
public class JABSRouteControlChooser extends JDialog {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private final InvoiceHeaderTableForStatus invoices;
    /**
     * Single selection, filled only with RouteControl objects, so actionOk can cast the picked
     * value.
     */
    final JList<Object> lstRoutes = new JList<>();

    public JABSRouteControlChooser(InvoiceHeaderTableForStatus invoices, Component button) {
        // Not modal: the constructor returns while the dialog is still open.
        super(MainFrame.getInstance(), false);
        this.invoices = invoices;
        setTitle(res.getString("btnAssignToRoute_Text"));
        lstRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton btnOk = new JButton(res.getString("btnOk"));
        btnOk.addActionListener(e -> actionOk());
        JButton btnCancel = new JButton(res.getString("btnCancel"));
        btnCancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(new JScrollPane(lstRoutes), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(300, 250);
        setLocationRelativeTo(button);
        populate();
        setVisible(true);
    }

    /** Lists the routes of the server. */
    public void populate() {
        try {
            // No criteria are passed. On failure the list keeps what it showed before, which is
            // empty on the first fill.
            lstRoutes.setListData(ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, RouteControl.class).toArray());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Assigns the selected invoices to the picked route. */
    void actionOk() {
        RouteControl route = (RouteControl) lstRoutes.getSelectedValue();
        // With nothing picked, the dialog stays open and nothing is assigned.
        if (route == null)
            return;
        try {
            invoices.assignToRoute(route);
            // Hidden only after the assignment succeeds. On failure the error is shown and the
            // dialog stays open for another try.
            setVisible(false);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, res.getString("msgCannot_assign_to"), this);
        }
    }
}
