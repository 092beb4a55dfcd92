/*
 * Prints consignment notes off the Swing thread. Each note gets its own "ConsignmentNote" report,
 * given the note's ID and the language as parameters.
 */
package obvatia.forms.delivery;

import obvatia.bl.delivery.ConsignmentNote;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.util.ExceptionHandler;

import java.util.List;

/**
 * Prints delivery documents in the background, one report each.
 */
public class PrintDeliveryNoteThread extends Thread {

    private final String languageCode;
    private final List<ConsignmentNote> notes;

    private PrintDeliveryNoteThread(String languageCode, List<ConsignmentNote> notes) {
        this.languageCode = languageCode;
        this.notes = notes;
        // A daemon thread, so the application can exit while printing is still under way.
        setDaemon(true);
    }

    /** Prints the consignment notes in that language. */
    public static void printConsignmentNoteReport(String languageCode, List<ConsignmentNote> notes) {
        // Returns at once; the printing goes on in the new thread.
        new PrintDeliveryNoteThread(languageCode, notes).start();
    }

    @Override
    public void run() {
        for (ConsignmentNote cn : notes) {
            ReportEngineNew ren = new ReportEngineNew("ConsignmentNote");
            ren.setParameter("CONSIGNMENTNOTE_ID", String.valueOf(cn.getID()));
            ren.setParameter("LANGUAGE", languageCode);
            try {
                PrintingEngineManager.getInstance().print(ren);
            } catch (Exception e) {
                // Failures are handled one note at a time, so the remaining notes are still
                // printed.
                ExceptionHandler.handle(e);
            }
        }
    }
}
