/*
 * Lets the user choose which tax groups apply to a state, in an available/selected options form.
 * The available list holds every tax group of the parent state's country, fetched from the billing
 * manager. The selected list comes from the parent table's tax definitions. Each group the user
 * picks is wrapped in a new tax definition tied to that state. The header shows the state's code
 * and name, and it can only be filled once createHeaderPanel has built its text field.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.bl.billing.TaxGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;

public class AvailableTaxGroups extends JABSAvailableOptions {

	/**
	 * Bundle shared by the header label and the inner table model; getColumnName reloads it if it
	 * is null.
	 */
	ABSResourceBundle res = ABSResourceBundle.getBundle("States_Res");
	
	/**
	 * Shows the state in the header panel.
	 */
	private JABSRedisplayField txtState;		
	
	public AvailableTaxGroups(int accessLevel, JABSTablePanel parentTablePanel) {
		super(accessLevel, parentTablePanel, true);
		setTitleForm(res.getString("titleTax_Groups"));
		setTitleAvailable(res.getString("titleAvailable_Tax_Groups"));
		setTitleSelected(res.getString("titleSelected_Tax_Groups"));
				
	}

	protected IABSTableModel initTableModel() {
		return new myTableModel();
	}
	
	/**
	 * Two-column model showing each tax group's code and description; a row holding nullValue
	 * shows as empty cells.
	 */
	private class myTableModel extends ABSPOTableModel {

		public myTableModel() {
			super();
		}

		private myTableModel(ArrayList obs) {
			super(obs);
		}

		public int getColumnCount() {
			return 2;
		}
		
		public String getColumnName(int col) {
			if (res == null){
			    res = ABSResourceBundle.getBundle("States_Res");				
			}
			switch (col) {
				case 0:
					return res.getString("lblCode");
				case 1:
					return res.getString("lblDescription");
				default:
					return null;
			}
		}
		
		public Class getColumnClass(int col) {
			switch (col) {
				case 0:
					return String.class;
				case 1:
					return String.class;
				default:
					return null;
			}
		}

		public Object getValueAt(int row, int col) {
			try {
				// The nullValue placeholder row gives null for every column instead of being cast
				// to TaxGroup.
				if (getObjectAt(row).equals(nullValue)) {
					return null;
				} else {				
				    TaxGroup tg = (TaxGroup) getObjectAt(row);
					switch (col) {
						case 0:
							return tg.getCode();
						case 1:
							return tg.getDescription();
						default:
							return null;
					}
				}
			} catch (Exception e) {
				// Any failure, such as a row that is not a TaxGroup, is printed and leaves the
				// cell empty rather than breaking the table.
				e.printStackTrace();
				return null;
			}
		}
	}

	public ArrayList getInitialCollectionAvailable() {
		ArrayList allData = new ArrayList();
		States state = (States) this.getParentObject();
		try{
			SelectionCriteria sc = new SelectionCriteria();
			// Only tax groups of the parent state's country are offered.
			sc.addCondition("country_id", 1, Long.valueOf(state.getCountry().getID()),
			9);
			allData = ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc, TaxGroup.class);
			return allData;
		}catch(Exception ex)
		{
			// On failure the error is reported and the empty list is returned, so the available
			// side shows nothing.
			ExceptionHandler.handle(ex);
			return allData;
		}		
	}

	public ArrayList getCollectionSelected() {
		ArrayList selectedArray = new ArrayList();
		Iterator it = this.parentTablePanel.getTableModel().getDataArray().iterator();					
		while (it.hasNext()) {
			TaxDefinition td = (TaxDefinition) it.next();
			// Definitions flagged 'D' are left out, so a group marked for deletion does not count
			// as selected.
			if (td.getDbFlag() != 'D') {
				selectedArray.add(td.getTaxGroup());
			}
		}
		return selectedArray;
	}

	public PersistentObject selectedObject2TableObject(PersistentObject po) {
		TaxGroup tg = (TaxGroup) po;
		// A fresh definition is built for each picked group, linking it to the group and to the
		// parent state.
		TaxDefinition td = new TaxDefinition();
		td.setTaxGroup(tg);
		td.setStates((States) this.getParentObject());
		return td;
	}

	public void fillHeaderPanelControls() {
		States state = (States) this.getParentObject();
		// With no parent state, both header fields are blanked.
		if (state != null) {
			txtState.setText(state.getCode(), state.getName());
		}
		else{
			txtState.setText("", "");
		}
	}
	
	protected void createHeaderPanel() {
		headerPanel = new ABSGridBagPanel();
		JLabel lblState = new JLabel();		
		lblState.setText(res.getString("lblState_Text"));
		
		txtState = new JABSRedisplayField();		
		txtState.setPreferredSize(ABSGridBagPanel.LONG_FIELD);	
		lblState.setLabelFor(txtState);	
		// This must run after txtState is created above, since fillHeaderPanelControls writes to
		// it.
		fillHeaderPanelControls();
		 
		((ABSGridBagPanel) headerPanel).addComponent(lblState, 1, 1);
		((ABSGridBagPanel) headerPanel).addComponent(txtState, 1, 2);
	}

}
