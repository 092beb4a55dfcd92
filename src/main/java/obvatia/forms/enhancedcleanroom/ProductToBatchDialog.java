/*
 * A data-entry dialog around a JProductToBatch presentation object that links products to a
 * cleanroom batch. setCleanroomBatchInfo forwards the batch and packing note to the presentation
 * object. When inserting, actionSave runs its selection validation before the inherited save.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.delivery.PackingNote;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

public class ProductToBatchDialog extends JDataEntryDialog
{
	/**
	 * Gives the dialog title from CleanroomBatchEnhancedPacking_Res.
	 */
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
	
    public ProductToBatchDialog(int accessLevel, IABSTableModel myModel) throws Exception
    {
        super(accessLevel, myModel, true, false);
        setTitleForm(res.getString("titleProductsToBatch"));
    }
    
    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JProductToBatch();
    }
    
    public void setCleanroomBatchInfo(DTOEnhancedCleanroomBatch dtoCleanroomBatch, PackingNote packingNote)
    {    	
    	// If no presentation object exists yet, the batch information is dropped.
    	if (absPresentationObject == null)
    		return;
    	
    	((JProductToBatch)absPresentationObject).setCleanroomBatchInfo(dtoCleanroomBatch, packingNote);
    }
    
    @Override
    public boolean actionSave() 
    {
    	// mode 1: inserting a new record
    	if ( (getPresentationObject().getMode() == 1) && !((JProductToBatch)absPresentationObject).validateSelectionsForPNL())
    		return false;    	    	
    	
    	// Other modes, and inserts that pass validation, use the inherited save.
    	return super.actionSave();  
    }
}
