/*
 * Runs the label report on a daemon thread so printing does not hold up the caller. run looks up
 * the print configuration of the form that was open when the thread was made, passes batch,
 * customer and label count as report parameters, then previews or prints. Any exception goes to
 * ExceptionHandler and the thread ends.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/**
 * Prints the labels of a cleanroom batch for its customer, previewed first unless the
 * form's print configuration says otherwise.
 */
public class ReportPrintLabelsThread extends Thread {

    static final String REPORT_NAME = "CleanroomBatchLabels.rpt";

    private final long batchNo;
    private final long customerNumber;
    private final int labelsNo;
    /**
     * Read once, when the thread object is created on the caller's thread, so the configuration
     * looked up in run is the one for the form open at that moment, not when run executes.
     */
    private final String formName = ABSSettings.getOpenedFormForReportEngine();

    public ReportPrintLabelsThread(long batchNo, long customerNumber, int labelsNo) {
        // As a daemon, an unfinished print does not keep the JVM alive when the application exits.
        setDaemon(true);
        this.batchNo = batchNo;
        this.customerNumber = customerNumber;
        this.labelsNo = labelsNo;
    }

    @Override
    public void run() {
        try {
            FormPrintConfiguration configuration = PrintingEngineManager.getInstance().hasPrintConfiguration(formName,
                    REPORT_NAME, ABSSettings.getWorkstationSettings());
            ReportEngineNew ren = new ReportEngineNew(REPORT_NAME);
            ren.setParameter("{?PARAM_BATCH_NR}", String.valueOf(batchNo));
            ren.setParameter("{?PARAM_CUSTOMER_NR}", String.valueOf(customerNumber));
            ren.setParameter("{?PARAM_NR_OF_LABELS}", String.valueOf(labelsNo));
            // With no configuration for this form, report and workstation, the report is
            // previewed; it prints straight away only when a configuration has preview switched
            // off.
            if (configuration == null || configuration.isPreview())
                PrintingEngineManager.getInstance().printPreview(ren);
            else
                PrintingEngineManager.getInstance().print(ren);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
