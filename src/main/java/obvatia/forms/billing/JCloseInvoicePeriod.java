/*
 * A selection dialog that closes the current business unit's invoice period up to a chosen date.
 * initializeMainPanel builds a panel showing the present close date and a required date field set
 * to today. actionOk sends the date to the billing manager and, only on success, stores it on the
 * session's business unit and confirms it to the user.
 */
package obvatia.forms.billing;

import obvatia.bl.plant.BusinessUnit;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import javax.swing.JOptionPane;

/**
 * Closes the invoice period of the business unit up to a date: invoices of a
 * closed period are no longer credited with their cut-off restored.
 */
public class JCloseInvoicePeriod extends ABSSelectionDialog {

    /**
     * Has no initializer, so a bundle that initializeMainPanel sets during the superclass
     * constructor is kept; the constructor's setTitle reads it.
     */
    private transient ABSResourceBundle res;
    JABSDateField dtfCloseDate;

    public JCloseInvoicePeriod() {
        super(MainFrame.getInstance());
        setTitle(res.getString("btnClosePeriod"));
    }

    @Override
    public void initializeMainPanel() throws Exception {
        res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        BusinessUnit bu = ABSSettings.getCurrentBusinessUnit();
        dtfCloseDate = new JABSDateField();
        dtfCloseDate.setNotNull(true);
        dtfCloseDate.setDate(new java.util.Date());
        mainPanel = new ABSGridBagPanel();
        mainPanel.addComponent(new JABSLabel(res.getString("lblPeriodClosedUpTo") + " "
                + (bu.getInvoicePeriodCloseDate() == null ? "-" : bu.getInvoicePeriodCloseDate())), 1, 1, 2, 1);
        mainPanel.addComponent(new JABSLabel(res.getString("lblCloseDate")), 2, 1);
        mainPanel.addFilledComponent(dtfCloseDate, 2, 2);
    }

    /** Closes the period up to the date typed; the business unit of the session takes it. */
    @Override
    public boolean actionOk() {
        // An empty date returns false, and nothing is sent to the server.
        if (!dtfCloseDate.isFilled())
            return false;
        BusinessUnit bu = ABSSettings.getCurrentBusinessUnit();
        try {
            ProxyAppServer.getInstance().getBillingMgr().closeInvoicePeriod(bu.getID(), dtfCloseDate.getSQLDate());
            // The session's copy is updated only after the server call returns, so a failed close
            // leaves the shown date unchanged.
            bu.setInvoicePeriodCloseDate(dtfCloseDate.getSQLDate());
            JOptionPane.showMessageDialog(this, res.getString("msgPeriodClosed") + " " + dtfCloseDate.getSQLDate(),
                    res.getString("msgMessage"), JOptionPane.INFORMATION_MESSAGE);
            return true;
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, res.getString("msgError2"), this);
            return false;
        }
    }
}
