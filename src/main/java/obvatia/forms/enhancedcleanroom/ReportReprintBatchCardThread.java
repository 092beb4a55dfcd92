/*
 * Reprints a batch card on a daemon thread. run looks up the print configuration by the dialog
 * name given to the constructor, sets batch, customer, reason code and the three part switches as
 * report parameters, then previews or prints. Exceptions go to ExceptionHandler, and nothing is
 * returned to the caller.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSSettings;
import obvatia.util.ExceptionHandler;

/**
 * Reprints the card of a cleanroom batch with the parts chosen, previewed first unless
 * the print configuration of the dialog says otherwise.
 */
public class ReportReprintBatchCardThread extends Thread {

    static final String REPORT_NAME = "CleanroomBatchCard.rpt";

    private final long batchNo;
    private final long customerNumber;
    private final String reasonCode;
    private final boolean officeInstructions;
    private final boolean profileDetail;
    private final boolean itemLog;
    /**
     * Given by the caller rather than read from ABSSettings, so the configuration looked up is the
     * one stored for the dialog that asked for the reprint.
     */
    private final String dialogName;

    public ReportReprintBatchCardThread(long batchNo, long customerNumber, String reasonCode, boolean officeInstructions,
            boolean profileDetail, boolean itemLog, String dialogName) {
        setDaemon(true);
        this.batchNo = batchNo;
        this.customerNumber = customerNumber;
        this.reasonCode = reasonCode;
        this.officeInstructions = officeInstructions;
        this.profileDetail = profileDetail;
        this.itemLog = itemLog;
        this.dialogName = dialogName;
    }

    @Override
    public void run() {
        try {
            FormPrintConfiguration configuration = PrintingEngineManager.getInstance().hasPrintConfiguration(dialogName,
                    REPORT_NAME, ABSSettings.getWorkstationSettings());
            ReportEngineNew ren = new ReportEngineNew(REPORT_NAME);
            ren.setParameter("{?PARAM_BATCH_NR}", String.valueOf(batchNo));
            ren.setParameter("{?PARAM_CUSTOMER_NR}", String.valueOf(customerNumber));
            // Passed as it stands, unlike the other values, which go through String.valueOf; the
            // three switches arrive as "true" or "false".
            ren.setParameter("{?PARAM_REASON_CODE}", reasonCode);
            ren.setParameter("{?PARAM_OFFICE_INSTRUCTIONS}", String.valueOf(officeInstructions));
            ren.setParameter("{?PARAM_PROFILE_DETAIL}", String.valueOf(profileDetail));
            ren.setParameter("{?PARAM_ITEM_LOG}", String.valueOf(itemLog));
            // Preview is the fallback when no configuration exists for this dialog and report on
            // this workstation.
            if (configuration == null || configuration.isPreview())
                PrintingEngineManager.getInstance().printPreview(ren);
            else
                PrintingEngineManager.getInstance().print(ren);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
