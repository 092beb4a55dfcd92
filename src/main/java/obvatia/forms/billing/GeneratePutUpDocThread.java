/*
 * Runs packing-note generation for a department range on its own thread, then either finalizes the
 * resulting notes or prints them. run disables a menu and calls doGenerate, which reads a server
 * setting, opens a progress dialog fed by a callback thread, fills a DTOGeneratePackingNote from
 * the constructor inputs and asks the server's delivery manager to generate. This object is
 * registered as a listener on that dialog, and processFinished uses the objects the dialog
 * collected to choose the next step. progressDlg only exists once prepareGenerate has run, so
 * processFinished depends on that order.
 */
package obvatia.forms.billing;

import obvatia.bl.delivery.DTOGeneratePackingNote;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.sql.Date;
import java.sql.Time;

public class GeneratePutUpDocThread extends Thread  implements ABSProcessListener{
    private String fromPlantDepCode;
    private String toPlantDepartmentCode;
    private Date deliveryDate;
    private Date productionDate;
    private Time deadline;
    /**
     * Stays null until prepareGenerate builds it inside doGenerate.
     */
    private JGenerationProgress progressDlg;
    private ABSResourceBundle res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");
    private GeneratePutUpDocPrinting generatePutUpDocPrinting;
    private DTOGeneratePutUpDocParam dtoGeneratePutUpDocParam;
    private ABSProcessListener processListener;

    public GeneratePutUpDocThread(ABSProcessListener processListener, String fromPlantDepCode,
                                  String toPlantDepCode, Date deliveryDate, Date productionDate, Time deadline,
                                  DTOGeneratePutUpDocParam dtoGeneratePutUpDocParam) {
        this.processListener = processListener;
        this.fromPlantDepCode = fromPlantDepCode;
        this.toPlantDepartmentCode = toPlantDepCode;
        this.deliveryDate = deliveryDate;
        this.productionDate = productionDate;
        this.deadline = deadline;
        this.dtoGeneratePutUpDocParam = dtoGeneratePutUpDocParam;

        // The printer is built once and receives the same parameter object that processFinished
        // later fills with notes.
        generatePutUpDocPrinting = new GeneratePutUpDocPrinting(dtoGeneratePutUpDocParam);

    }


    private void doGenerate(String fromPlantDept, String toPlantDept,
                               Date deliveryDate, Date productionDate, Time deadline, DTOGeneratePutUpDocParam dtoGeneratePutUpDocParam) throws
            ServerArchipelException {
        // This read happens before the dialog exists, so if it throws, run's generic catch sees a
        // null progressDlg; that is why it checks for null.
        int ssRestrictGeneratePN = ProxyAppServer.getInstance().getIntegerSettingValue("RESTRICTGENERATEPN");
        // Must precede the server call, which takes the dialog's callback object to report
        // progress.
        prepareGenerate();
        DTOGeneratePackingNote dtoGeneratePackingNote = new DTOGeneratePackingNote();

        // Dates are sent as longs; the deadline is a time of day and goes through fromTimeToLong
        // instead.
        dtoGeneratePackingNote.setLdeliveryDate(ABSDateUtils.fromDateToLong(deliveryDate));
        dtoGeneratePackingNote.setRouteControls(dtoGeneratePutUpDocParam.getRoutes());
        // The from and to codes become the lower and upper bounds of the department range.
        dtoGeneratePackingNote.setMinPackingDepartmentCode(fromPlantDept);
        dtoGeneratePackingNote.setMaxPackingDepartmentCode(toPlantDept);
        dtoGeneratePackingNote.setLproductionDate(ABSDateUtils.fromDateToLong(productionDate));
        dtoGeneratePackingNote.setLpackDeadlineDate(ABSDateUtils.fromTimeToLong(deadline));
        dtoGeneratePackingNote.setSkipDepartments(dtoGeneratePutUpDocParam.isSkipDepartments());
        dtoGeneratePackingNote.setDialogCode("RouteStatusControl");
        dtoGeneratePackingNote.setSsRestrictGeneratePN(ssRestrictGeneratePN);
        dtoGeneratePackingNote.setFromExchangeCart(false);
        dtoGeneratePackingNote.setSplitByReference(dtoGeneratePutUpDocParam.isSplitByReference());
        dtoGeneratePackingNote.setGeneratePrePackingNotes(dtoGeneratePutUpDocParam.isGeneratePrePackingNote());
        dtoGeneratePackingNote.setServicedPlantID(dtoGeneratePutUpDocParam.getServicedPlantID());

        try {
            // Cancellation raised by this call is handled here and does not reach run.
            ProxyAppServer.getInstance().getDeliveryMgr().generatePackingNotes(progressDlg.getCallbackObject(),
                    dtoGeneratePackingNote);
        } catch (ProcessCancelledException pce) {
            ExceptionHandler.handle(pce);
        }
    }


    public void processFinished() {
        try {
            // Pre-packing notes skip route lookup and finalization and go straight to printing.
            if (!dtoGeneratePutUpDocParam.isGeneratePrePackingNote()) {

                // Stores the dialog's processed objects, then fetches every packing note for the
                // routes within the department range.
                dtoGeneratePutUpDocParam.setGeneratedNotes(progressDlg.getProcessedObjects());
                dtoGeneratePutUpDocParam.setAllPackingNotesForRouteControl(ProxyAppServer.getInstance().getDeliveryMgr().
                        getPackingNotesForRouteControls(dtoGeneratePutUpDocParam.getRoutes(), fromPlantDepCode,
                                toPlantDepartmentCode, dtoGeneratePutUpDocParam.isUsedForServicedPlant()));

                // Finalization starts a follow-on thread only when something was generated and the
                // flag is set; an empty result always goes to printing.
                if (!progressDlg.getProcessedObjects().isEmpty()
                        && dtoGeneratePutUpDocParam.isFinalizeDelNote()) {
                    new ProcessPutUpDocThread(processListener,
                            fromPlantDepCode, toPlantDepartmentCode, dtoGeneratePutUpDocParam).start();

                } else {
                    generatePutUpDocPrinting.processPrinting(progressDlg, fromPlantDepCode, toPlantDepartmentCode,
                            dtoGeneratePutUpDocParam.isGeneratePrePackingNote());
                }
            } else {
                generatePutUpDocPrinting.processPrinting(progressDlg, fromPlantDepCode, toPlantDepartmentCode,
                        dtoGeneratePutUpDocParam.isGeneratePrePackingNote());
            }
        }
        catch (ServerArchipelException e) {
            // A server failure here is reported and neither finalization nor printing runs.
            ExceptionHandler.handle(e);
        }

    }

    public void processStarted() {
    }


    public void run() {

        // The menu stays disabled until generation ends; the catches below cover every Exception,
        // so it is re-enabled afterwards.
        MainFrame.getInstance().getABSMenuBar().setMenuBUEnabled(false);
        try {
            doGenerate(fromPlantDepCode, toPlantDepartmentCode, deliveryDate, productionDate, deadline, dtoGeneratePutUpDocParam);

        } catch (ProcessCancelledException pce) {
            progressDlg.dispose();
        } catch (WarningException ex) {
            // Warnings are shown without disposing the progress dialog.
            ExceptionHandler.handleWithDialog(ex, null);
        } catch (Exception ex) {
            if (progressDlg != null) {
                progressDlg.dispose();
            }
            ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_generate_"));
        }
        MainFrame.getInstance().getABSMenuBar().setMenuBUEnabled(true);
    }



    private void prepareGenerate() {
        progressDlg = new JGenerationProgress(res.getString("titleGenerate_Put_Up"), true, true);
        progressDlg.setSize(600, 300);
        progressDlg.setVisible(true);
        // This thread is registered before the outside listener, and the outside listener is
        // optional.
        progressDlg.addABSProcessListener(this);
        if(processListener != null){
            progressDlg.addABSProcessListener(processListener);
        }

        // The callback id comes from this thread's hash code, tying callbacks to this run.
        CallbackObject callbackObj = new CallbackObject("" + hashCode());
        progressDlg.setCallbackObject(callbackObj);
        // The callback thread relays progress from the callback object to the dialog.
        CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
        callbackThread.start();
    }

}
