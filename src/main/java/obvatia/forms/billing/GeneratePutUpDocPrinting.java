/*
 * Prints one report per packing note of a run, on the pre-packing-note or the put-up-document
 * layout, from the notes the run stored in its DTOGeneratePutUpDocParam. Each note is sent to the
 * printing engine with its ID and the department range, and the progress window gets one line per
 * note.
 */
package obvatia.forms.billing;

import obvatia.bl.delivery.PackingNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

import java.util.List;

/**
 * Prints the put-up documents of a run: the notes it generated (pre-packing notes),
 * or the open packing notes of its routes and departments.
 */
public class GeneratePutUpDocPrinting {

    private final DTOGeneratePutUpDocParam param;
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");

    public GeneratePutUpDocPrinting(DTOGeneratePutUpDocParam param) {
        this.param = param;
    }

    /** Prints one put-up document per note, telling the progress window; ends its process. */
    public void processPrinting(JGenerationProgress progressDlg, String fromPlantDepCode, String toPlantDepCode,
            boolean prePackingNotes) {
        // Pre-packing mode prints the generated notes; otherwise the route control's packing notes
        // are printed.
        List<?> notes = prePackingNotes ? param.getGeneratedNotes() : param.getAllPackingNotesForRouteControl();
        try {
            for (Object o : notes) {
                PackingNote note = (PackingNote) o;
                ReportEngineNew ren = new ReportEngineNew(prePackingNotes ? "PrePackingNote.rpt" : "PutUpDocument.rpt");
                ren.setParameter("{?PARAM_PACKINGNOTE_ID}", String.valueOf(note.getID()));
                ren.setParameter("{?PARAM_FROM_DEPARTMENT}", fromPlantDepCode);
                ren.setParameter("{?PARAM_TO_DEPARTMENT}", toPlantDepCode);
                PrintingEngineManager.getInstance().print(ren);
                progressDlg.addMessage(res.getString("msgPrinted") + " " + note.getID());
            }
            if (notes.isEmpty())
                progressDlg.addMessage(res.getString("msgNothingToPrint"));
        } catch (Exception e) {
            // The first failure, a failed cast included, stops the loop, so notes after it are not
            // printed; the failure is reported in the progress window.
            ExceptionHandler.handle(e, progressDlg);
        }
        // Reached after success or after a handled failure, so the progress window's process is
        // ended either way.
        progressDlg.endProcess();
    }
}
