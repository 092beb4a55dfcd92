/*
 * Reads a process's messages on a daemon thread and passes each one to the progress dialog on the
 * Swing event thread, until nextMessage returns null.
 */
package obvatia.callback;

import obvatia.util.JGenerationProgress;

import javax.swing.SwingUtilities;

/**
 * Listens on a callback object and shows what the process reports in its progress dialog.
 */
public class CallbackThread extends Thread {

    private final JGenerationProgress progress;
    private final CallbackObject callbackObject;

    public CallbackThread(JGenerationProgress progress, CallbackObject callbackObject) {
        this.progress = progress;
        this.callbackObject = callbackObject;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            String message;
            while ((message = callbackObject.nextMessage()) != null) {
                // Copied into a new local because the lambda cannot capture message, which the
                // loop reassigns.
                String text = message;
                SwingUtilities.invokeLater(() -> progress.addMessage(text));
            }
            // nextMessage also returns null after a cancel, when finished stays false, so only a
            // finished process is reported as finished.
            if (callbackObject.isFinished())
                SwingUtilities.invokeLater(progress::processFinished);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
