/*
 * Runs one garment replacement on the server while a progress window follows it. The constructor
 * opens the window and starts a CallbackThread that feeds it through a shared callback object. run
 * passes that object and the DTO to replaceGarments. It then ends the window's process on the
 * event thread, or on failure closes the window and reports the error.
 */
package obvatia.forms.garment;

import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import javax.swing.SwingUtilities;

/**
 * Replaces garments on the server, its progress shown; processFinished runs on the
 * event thread when the work orders are made.
 */
public class ReplaceThread extends Thread {

    private final DTOWoReplacement dto;
    private final JGenerationProgress progress;

    public ReplaceThread(DTOWoReplacement dto) {
        this.dto = dto;
        // A daemon thread, so it does not keep the program running by itself.
        setDaemon(true);
        progress = new JGenerationProgress(ABSResourceBundle.getBundle("GenerateWorkOrder_Res").getString("titleReplace"),
                false, dto.isCreateFinishedThread());
        progress.setSize(500, 250);
        progress.setLocationRelativeTo(null);
        progress.setVisible(true);
        // The callback object is named after this thread's hash code.
        CallbackObject callbackObject = new CallbackObject("" + hashCode());
        progress.setCallbackObject(callbackObject);
        new CallbackThread(progress, callbackObject).start();
    }

    @Override
    public void run() {
        try {
            ProxyAppServer.getInstance().getGarmentMgr().replaceGarments(progress.getCallbackObject(), dto);
            // invokeLater moves the window update onto the event dispatch thread.
            SwingUtilities.invokeLater(this::processFinished);
        } catch (Exception e) {
            progress.dispose();
            ExceptionHandler.handle(e);
        }
    }

    /** The work orders are made. */
    public void processFinished() {
        progress.endProcess();
    }
}
