/*
 * A combo box listing external sterilization lots from a SterilizationLotComboBoxModel. The
 * factory methods build it empty or pre-filled from a list. refresh replaces the rows with lots
 * for the current business unit, active status 2 and the given customer. If loading fails, it
 * reports the error and leaves the list empty.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.models.enhancedcleanroom.SterilizationLotComboBoxModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.List;

public class SterilizationLotComboBox extends JABSComboBox
{
	/**
	 * Kept so refresh can replace the rows of the same model the combo box displays.
	 */
	private SterilizationLotComboBoxModel model;

	public SterilizationLotComboBox(SterilizationLotComboBoxModel model) {
		super(model);
		this.model = model;
	}
	
	public static SterilizationLotComboBox createComboBox() {
		SterilizationLotComboBoxModel mymodel = new SterilizationLotComboBoxModel();
		
		return new SterilizationLotComboBox(mymodel);
	}

	public static SterilizationLotComboBox createComboBox(List<ExternalSterilizationLot> dataList) {
		SterilizationLotComboBoxModel mymodel = new SterilizationLotComboBoxModel();
        mymodel.setDataArray(dataList);
        
        return new SterilizationLotComboBox(mymodel);
	}

	public void refresh(long customerNumber) {
		try{
			SelectionCriteria sc = new SelectionCriteria();
			sc.addEqualCondition("businessUnit", ABSSettings.getCurrentBusinessUnit().getID());
			// Only lots with statusActive equal to 2 are listed.
			sc.addEqualCondition("statusActive", 2);
			sc.addEqualCondition("customerNumber", customerNumber);
			
			List<ExternalSterilizationLot> sterilizationLots = ProxyAppServer.getInstance().getProductMgr().genericGetAll(sc, ExternalSterilizationLot.class);

			this.model.setDataArray(sterilizationLots);		
		}catch(Exception ex){
		    ExceptionHandler.handle(ex);
		    // After a failed load the list is cleared, so lots from an earlier refresh are not
		    // left visible.
		    this.model.removeAllRows();
		}
	}
}
