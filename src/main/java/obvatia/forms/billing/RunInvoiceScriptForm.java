/*
 * A selection dialog lists the given scripts in a combo box and, on OK, runs the selected script
 * against the invoice through the billing manager using both IDs. The combo box is created in
 * initializeMainPanel, and the constructor fills it afterwards.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.database.DatabaseScript;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Runs one of the database scripts of the invoice's customer on the invoice.
 */
public class RunInvoiceScriptForm extends ABSSelectionDialog {

    private final transient InvoiceHeader invoice;
    /**
     * Has no initializer, so a value assigned while the superclass constructor runs is not reset
     * afterwards.
     */
    JABSComboBox cmbScript;

    public RunInvoiceScriptForm(Frame owner, String title, InvoiceHeader invoice, List<DatabaseScript> scripts) {
        super(owner);
        this.invoice = invoice;
        // This needs cmbScript to exist already, which holds only if initializeMainPanel has run
        // before this line.
        cmbScript.setModel(new DefaultComboBoxModel<Object>(scripts.toArray()));
        // The title gets the invoice number appended, for example "Run script 1042".
        setTitle(title + " " + invoice.getInvoiceNumber());
    }

    @Override
    public void initializeMainPanel() throws Exception {
        // Starts empty; the constructor replaces the model with the scripts.
        cmbScript = new JABSComboBox(new DefaultComboBoxModel<Object>());
        mainPanel = new ABSGridBagPanel();
        mainPanel.addComponent(new JABSLabel(ABSResourceBundle.getBundle("MaintainInvoices_Res").getString("lblScript")), 1, 1);
        mainPanel.addFilledComponent(cmbScript, 1, 2);
    }

    @Override
    public boolean actionOk() {
        DatabaseScript script = (DatabaseScript) cmbScript.getSelectedItem();
        // There is no selection when the script list is empty; returning false reports that
        // nothing was run.
        if (script == null)
            return false;
        try {
            ProxyAppServer.getInstance().getBillingMgr().runDatabaseScript(script.getID(), invoice.getID());
            return true;
        } catch (Exception e) {
            // The error is shown with this dialog as parent, and false reports the failure.
            ExceptionHandler.handle(e, this);
            return false;
        }
    }
}
