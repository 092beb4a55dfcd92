package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.models.billing.SpecialChargeComboModel;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;

public class JInvoiceLine extends JABSPresentationObject {
	private InvoiceLineTypeComboBox cmbInvoiceLineType;
	private ABSRBBtnGroup rbBtnFilterPLPC;
	private ABSRBBtnGroup btnFilterWCPC;
	private JABSProductSearchField srfProduct;
	private WearerEmploymentComboBox cmbWearerEmployment;
	private TaxGroupComboBox cmbTaxGroup;
	private TurnoverGroupComboBox cmbTurnoverGroup;
	private CostCenterComboBox cmbCostCenter;
	private InvoiceLineType ilt;

	private JLabel lblWearerEmployment;

	private class MyFilterPropertyChangeListener implements PropertyChangeListener {

		private void selectSingleComboElem(final JABSComboBox currentCombo) {

			currentCombo.setEnabled(true);
			if (currentCombo.getItemCount() == 1) {

				currentCombo.setSelectedIndex(0);
				currentCombo.setEnabled(false);
			} else {

				currentCombo.setSelectedItem(null);

			}

		}

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {

			if (evt.getSource().equals(rbBtnFilterPLPC)) {
				if (ilt != null) {
					plpcFilterSelected(ilt.getType());
				}

				srfProduct.clearField();
				enableDisableWearerEmp(false);

			} else if (evt.getSource().equals(maintainInvSpecOrderUtils.getRbSpecialChargeType())) {

				maintainInvSpecOrderUtils.getCmbSpecialCharge().setEnabled(isAddMode || isDuplicateMode);

				maintainInvSpecOrderUtils.getCmbBusinessUnit().setEnabled(isAddMode || isDuplicateMode);

				if (cmbTaxGroup.isVisible()) {
					cmbTaxGroup.setEnabled(isAddMode || isDuplicateMode);
				}

				maintainInvSpecOrderUtils.getCmbBusinessUnit().removeAllItems();

				if (!isDuplicateMode) {
					cmbTaxGroup.removeAllItems();
				} else {
					((IABSTableModel) cmbTaxGroup.getModel()).setDataArray(initialTaxGroupCollection);
				}

				if (maintainInvSpecOrderUtils.getRbSpecialChargeType().getSelectedValue() == 0) {

					((SpecialChargeComboModel) maintainInvSpecOrderUtils.getCmbSpecialCharge().getModel())
							.setDataArray((ArrayList) maintainInvSpecOrderUtils.getCustomerSpecialCharges());
					maintainInvSpecOrderUtils.refreshBUForSpecialCharge();

					if (((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel())
							.getDataArray() == null
							|| ((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel())
									.getDataArray().isEmpty()) {
						((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel())
								.setDataArray(buProcessFromCustActivities);
					}

				} else {

					((SpecialChargeComboModel) maintainInvSpecOrderUtils.getCmbSpecialCharge().getModel())
							.setDataArray((ArrayList) maintainInvSpecOrderUtils.getAllSpecialCharges());
					((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel())
							.setDataArray(buProcessFromCustActivities);
					selectSingleComboElem(maintainInvSpecOrderUtils.getCmbBusinessUnit());
					selectSingleComboElem(cmbTaxGroup);

				}

				((IABSTableModel) cmbTaxGroup.getModel()).setDataArray(initialTaxGroupCollection);
				maintainInvSpecOrderUtils.refreshSpecialChargeFields(buProcessFromCustActivities);
				refreshSpecialChargePriceAndAmountFields();

				if (!isDuplicateMode) {

					maintainInvSpecOrderUtils.getCmbSpecialCharge().setSelectedItem(null);
					maintainInvSpecOrderUtils.refreshTaxGroupforSpecialCharge(cmbTaxGroup);
					maintainInvSpecOrderUtils.refreshTurnoverGroupforSpecialCharge(cmbTurnoverGroup);

				}

			} else if (evt.getSource().equals(btnFilterWCPC)) {
				wcpcFilterSelected();
			}

			refreshCostCenterAndWearerEmployment(evt);

		}

		private void refreshCostCenterAndWearerEmployment(final PropertyChangeEvent evt) {
			if ("selectedItem".equals(evt.getPropertyName()) && evt.getOldValue() != evt.getNewValue()) {

				if (!evt.getSource().equals(cmbWearerEmployment) || forPWBClientInvoice || isSettlementActive) {

					refreshCmbWearerEmployment();

				} else {

					if (cmbWearerEmployment.getSelectedItem() != null && cmbWearerEmployment.isVisible()) {

						maintainInvSpecOrderUtils.setCostCenterComboFromWearerEmp(cmbCostCenter, cmbWearerEmployment);

					} else {
						cmbCostCenter.setEnabled(true);
					}

				}
			}
		}

	}

	protected boolean isSettlementActive;
	protected transient List<TaxGroup> initialTaxGroupCollection;
	protected boolean isAddMode;
	protected boolean isDuplicateMode;
	protected boolean forPWBClientInvoice;

	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;

	private List<BusinessUnit> buProcessFromCustActivities;

	private void enableDisableWearerEmp(final boolean allow) {

		InvoiceLineType ilp = (InvoiceLineType) cmbInvoiceLineType.getSelectedItem();
		// only these invoice line types can carry a wearer employment
		if (ilp != null && (ilp.getType() == 2
				|| ilp.getType() == 1
				|| ilp.getType() == 6
				|| ilp.getType() == 7
				|| ilp.getType() == 9
				|| ilp.getType() == 10
				|| ilp.getType() == 12)) {
			if (!allow) {
				cmbWearerEmployment.removeAllItems();
			}

			lblWearerEmployment.setEnabled(allow && (isAddMode || isDuplicateMode));
			cmbWearerEmployment.setEnabled(allow && (isAddMode || isDuplicateMode));

		} else {
			cmbWearerEmployment.removeAllItems();

			lblWearerEmployment.setEnabled(false);
			cmbWearerEmployment.setEnabled(false);

		}

	}

}
