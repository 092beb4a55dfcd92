/*
 * Runs on a worker thread and touches Swing only through invokeLater. It finalizes the packing
 * notes held in the parameter object and stores the finalized list back on it for route control.
 * Back on the event thread, it then reports the count, prints the put-up documents and notifies
 * the listener, in that order. On any exception it disposes the progress window and reports the
 * error.
 */
package obvatia.forms.billing;

import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Finalizes the packing notes that a put-up run generated, then prints their put-up documents.
 */
public class ProcessPutUpDocThread extends Thread {

    private final ABSProcessListener processListener;
    private final String fromPlantDepCode;
    private final String toPlantDepCode;
    private final DTOGeneratePutUpDocParam param;

    public ProcessPutUpDocThread(ABSProcessListener processListener, String fromPlantDepCode, String toPlantDepCode,
            DTOGeneratePutUpDocParam param) {
        this.processListener = processListener;
        this.fromPlantDepCode = fromPlantDepCode;
        this.toPlantDepCode = toPlantDepCode;
        this.param = param;
    }

    @Override
    public void run() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");
        JGenerationProgress progress = new JGenerationProgress(res.getString("titleFinalize"), false, true);
        progress.setSize(600, 300);
        // This thread is not the event thread, so showing the window is queued there.
        SwingUtilities.invokeLater(() -> progress.setVisible(true));
        try {
            List<PackingNote> notes = new ArrayList<>();
            // A generated note that is not a PackingNote throws ClassCastException here, which the
            // catch below handles before anything is finalized.
            for (Object o : param.getGeneratedNotes())
                notes.add((PackingNote) o);
            ProxyAppServer.getInstance().getDeliveryMgr().finalizePackingNotes(notes);
            // Set only after finalizing succeeds, so the printing below gets the finalized notes.
            param.setAllPackingNotesForRouteControl(notes);
            SwingUtilities.invokeLater(() -> {
                progress.addMessage(res.getString("msgFinalized") + " " + notes.size());
                // Printing runs on the event thread after finalizing, and processFinished is
                // called only once processPrinting has returned.
                new GeneratePutUpDocPrinting(param).processPrinting(progress, fromPlantDepCode, toPlantDepCode, false);
                if (processListener != null)
                    processListener.processFinished();
            });
        } catch (Exception e) {
            // The window is disposed only on failure.
            SwingUtilities.invokeLater(progress::dispose);
            ExceptionHandler.handle(e);
        }
    }
}
