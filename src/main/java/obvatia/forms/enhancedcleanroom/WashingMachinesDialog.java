/*
 * Shows the washing-machine records of one cleanroom batch in a dialog. The constructor stores the
 * batch and the calling processing table before building the embedded WashingMachinesTable, which
 * receives both. Closing the dialog refreshes the calling table so it shows any changes made here.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.forms.ABSSimpleDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

public class WashingMachinesDialog extends ABSSimpleDialog  {

    /**
     * Supplies the washing title; it is transient, so serialization skips it.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");   
    
    private CleanroomBatch selectedBatch;
    private CleanroomBatchEnhancedProcessingTable callingTable;
    
    public WashingMachinesDialog(Frame frm, CleanroomBatch selectedBatch, CleanroomBatchEnhancedProcessingTable callingTable) {

        super(frm);
        
        // Both fields must be set before initialize(), because initialize() hands them to the
        // table, and setSelectedBatch reads the batch at once.
        this.selectedBatch = selectedBatch;
        this.callingTable = callingTable;
        
        initialize();
        setSize(600, 300);

        setLocationRelativeTo(frm); 
        
    }  
    
    private void initialize() {
        // Any failure while building is passed to ExceptionHandler, so the dialog can still open
        // without its table.
        try {
            this.jbInit();
            
            this.setTitle(res.getString("titleWashing"));
            this.titleForm.setText(res.getString("titleWashing"));
            
            WashingMachinesTable washingMachinesTable = new WashingMachinesTable();
            washingMachinesTable.setParentDialog(this);
            // Setting the batch triggers the table's first load, so the batch must not be null
            // here.
            washingMachinesTable.setSelectedBatch(selectedBatch);
            washingMachinesTable.setCallingTable(callingTable);
            add(washingMachinesTable);
            
        }
        catch (Exception exception) {
            ExceptionHandler.handle(exception);
        }
    }
    
    @Override
    public boolean actionsBeforeClosing(){
        // Closing is always allowed, with no checks.
        return true;
    }
        
    @Override
    public boolean actionClose() {
        // The calling table is refreshed before the close, so its rows reflect work done in this
        // dialog.
        callingTable.refreshTable();
        return super.actionClose();
    }
    
    
    
}
