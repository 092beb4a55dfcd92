/*
 * Asks for a date range and starts a server-side export of stock transactions on a background
 * thread with a progress window. initializeMainPanel loads the bundle and builds two date fields
 * set to today. The constructor reads res after super, so it relies on initializeMainPanel having
 * run by then. propertyChange enables OK only while both dates are filled, and actionOk rejects a
 * start date later than the end date before starting the thread.
 */
package obvatia.forms.garment;

import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ExportStockTransactionsForm extends ABSSelectionDialog implements PropertyChangeListener {

    ABSResourceBundle res;

    JLabel lblFromDate;
    JLabel lblToDate;
    JABSDateField txtFromDate;
    JABSDateField txtToDate;

    public ExportStockTransactionsForm(Frame frame) {
        super(frame);
        setTitle(res.getString("titleExportStockTransaction"));
    }

    public void initializeMainPanel() {
        res = ABSResourceBundle.getBundle("ExportStockTransactions_Res");


        lblFromDate = new JLabel();
        lblFromDate.setText(res.getString("lblFromDate"));
        txtFromDate = new JABSDateField();
        txtFromDate.setDate(new Date(System.currentTimeMillis()));
        txtFromDate.addPropertyChangeListener(this);

        lblToDate = new JLabel();
        lblToDate.setText(res.getString("lblToDate"));
        txtToDate = new JABSDateField();
        txtToDate.setDate(new Date(System.currentTimeMillis()));
        txtToDate.addPropertyChangeListener(this);

        mainPanel = new ABSGridBagPanel();
        mainPanel.addComponent(lblFromDate, 1, 1);
        mainPanel.addComponent(txtFromDate, 1, 2);
        mainPanel.addComponent(lblToDate, 1, 3);
        mainPanel.addComponent(txtToDate, 1, 4);

    }

    public boolean actionOk() {
        // A positive compare result means the start date is later; equal dates pass, so a one-day
        // range is allowed.
        if (ABSDateUtils.compareSQLDates(txtFromDate.getSQLDate(), txtToDate.getSQLDate()) > 0) {
            JOptionPane.showMessageDialog(this, res.getString("msgFromDateBigger"));
            return false;
        }
        try {
            // The thread starts and true is returned at once, so errors from the export itself are
            // handled on that thread and never reach this return value.
            new MyThread(txtFromDate.getSQLDate(), txtToDate.getSQLDate()).start();
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Date-field events can arrive before the OK button exists, so they are ignored until
        // then.
        if (btnOk == null) {
            return;
        }
        btnOk.setEnabled(false);
        if (txtFromDate.isFilled() && txtToDate.isFilled()) {
            btnOk.setEnabled(true);
        }
    }

    protected class MyThread extends Thread {
        Date minDate;
        Date maxDate;
        JGenerationProgress progress;

        MyThread(Date minDate, Date maxDate) throws RemoteException {
            // As a daemon thread, the export does not keep the JVM running by itself.
            setDaemon(true);
            this.minDate = minDate;
            this.maxDate = maxDate;


            progress = new JGenerationProgress(res.getString("titleExportStockTransaction"), true, true);
            // The callback object is keyed by this thread's hash code and shared with the progress
            // window and a callback thread started before the export runs.
            CallbackObject callbackObj = new CallbackObject(hashCode() + "");
            progress.setCallbackObject(callbackObj);
            CallbackThread callbackThread =
                    new CallbackThread(progress, callbackObj);
            callbackThread.start();
        }


        public void run() {
            try {
                // Both dates are converted to long values, and the progress window's callback
                // object is passed with the request.
                ProxyAppServer.getInstance().getGarmentMgr().exportStockTransactions(progress.getCallbackObject(), ABSDateUtils.fromDateToLong(minDate), ABSDateUtils.fromDateToLong(maxDate));
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }

    }

}
