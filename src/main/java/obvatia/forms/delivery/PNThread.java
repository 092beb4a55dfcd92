package obvatia.forms.delivery;

import obvatia.bl.customer.CustomerCode;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * A thread that has the server process delivery documents, following it in a progress window.
 */
public abstract class PNThread extends Thread implements ABSProcessListener {

    /** Installations of BNL are not told how many documents were processed. */
    protected boolean isCustomerBNL = CustomerCode.BNL.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());

    @Override
    public void processStarted() {
    }

    /**
     * The documents were processed: their reports are printed next with the print
     * configuration of the form; the user is told how many there were, when asked.
     */
    protected void processFinished(List processedObjects, boolean showMessage, String formName) {
        ABSSettings.setOpenedFormForReportEngine(formName);
        if (showMessage)
            JOptionPane.showMessageDialog(null, processedObjects.size() + " "
                    + ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res").getString("msgProcessed"));
    }
}
