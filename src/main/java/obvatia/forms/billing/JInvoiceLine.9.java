package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.forms.product.WeighingCategoryComboBox;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class JInvoiceLine extends JABSPresentationObject {

	private InvoiceLineTypeComboBox cmbInvoiceLineType;

	private JABSRealTextField txtQtyWght;
	private JLabel lblFrequency;
	private JABSRealTextField txtFrequency;
	private JABSRealTextField txtPrice;
	private JABSRealRedisplayField txtTax;

	private JABSProductSearchField srfProduct;
	private ProductComboBox cmbProduct;

	//Size Definition
	private SizeDefinitionComboBox cmbSizeDefinition;

	// Finishing method
	private FinishingMethodComboBox cmbFinishingMethod;

	// Employment title
	private WearerEmploymentComboBox cmbWearerEmployment;

	//Filter for Product/PLPC Combo
	private ABSRBBtnGroup rbBtnFilterPLPC;

	//Weighing Category
	private WeighingCategoryComboBox cmbWeighingCategory;

	//Filter for WeighingCategory/PLPC Combo
	private ABSRBBtnGroup btnFilterWCPC;

	private TaxGroupComboBox cmbTaxGroup;

	private TurnoverGroupComboBox cmbTurnoverGroup;
	private JLabel lblCostCenter;
	private CostCenterComboBox cmbCostCenter;

	//Invoice Line SubType
	private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;

	private InvoiceLineType ilt;
	private ProductListPerCustomer plpc = null;
	@SystemSettingValue(settingCode="USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;
	protected boolean isTaxDefinitionEU;
	protected transient List<TaxGroup> initialTaxGroupCollection;

	protected boolean filterPLPC;
	protected boolean filterWCPC;
	// Invoice Header that this Invoice Line is added to
	protected InvoiceHeader invoiceHeader = null;

	protected boolean isAddMode, isDuplicateMode;
	protected boolean isAdjust = false;
	protected int lineType;
	private boolean isCustomerTaxable;
	@LicenseModuleAvailable(module = ABSModules.CHARGESPECIALSIZE)
	private boolean hasChargeSpecialSize;
	@LicenseModuleAvailable(module = ABSModules.IMAGECARE)
	private boolean hasImageCareModule;
	@LicenseModuleAvailable(module = ABSModules.UNIQUEITEMSERVICE)
	private boolean hasUniqueItemServiceModule;
	@LicenseModuleAvailable(module = ABSModules.BUDGETPROTECTION)
	private boolean hasBudgetProtection;
	double prevValue;
	

	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
	private List<ProductListPerCustomer> customerAllPlpcImageCare;
	private List<ProductListPerCustomer> customerAllPlpcSrcMethod;
	private List<BusinessUnit> buProcessFromCustActivities;
	@LicenseModuleAvailable(module = ABSModules.VERTEXTAX)
	private boolean hasVERTEXTAX;
	private double prevQtyValue;
	private double prevPriceValue;

	private class InvoiceLineTypeItemListener implements ItemListener {

		/**
		 * Refresh tax group combo with data for Miscellaneous invoice line types
		 */
		private void refreshCmbTaxGroup() {
			cmbTaxGroup.refresh(invoiceHeader.getCustomer().getCountry());
			cmbTaxGroup.setSelectedItem(cmbTaxGroup.getDefaultMiscTaxGroup(ilt.getID()));
			initialTaxGroupCollection = ((IABSTableModel<TaxGroup>) cmbTaxGroup.getModel()).getDataArray();
			cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && !initialTaxGroupCollection.isEmpty());
		}

		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			ilt = (InvoiceLineType) cmbInvoiceLineType.getSelectedItem();
			if (ilt != null){
				plpc = null;
				if (isUseTurnoverGroup)
					cmbTurnoverGroup.setSelectedItem(null);
				maintainInvSpecOrderUtils.getCmbSpecialCharge().setEnabled(isAddMode || isDuplicateMode);

				if (invoiceHeader != null && invoiceHeader.getInvoiceType() == 2 && invoiceHeader.getDocumentType() == 1 && ilt.getType() == 1) {
					lblFrequency.setVisible(true);
					txtFrequency.setVisible(true);
				} else {
					lblFrequency.setVisible(false);
					txtFrequency.setVisible(false);
				}
                
				if (invoiceHeader != null && invoiceHeader.getInvoiceType() == 2 && invoiceHeader.getDocumentType() == 1 &&
                        ilt.getType() == 16) {
                    lblCostCenter.setVisible(true);
                    cmbCostCenter.setVisible(true);
                }
			}
			if (!isAddMode && !isDuplicateMode) {
				return;
			}
			if (ilt == null) {
				cmbProduct.removeAllItems();
				return;
			}
			lineType = ilt.getType();
			showControls(true, currentObject);
			if (isAdjust)
				refreshReasonCodeCombo(null);
			if (ilt.getType() == 15) {
				refreshForInvoiceLineTypeMiscellaneous();
			} else if (ilt.getType() == 16) {
				refreshForInvoiceLineTypeSpecial();
			} else if (ilt.getType() == 12) {
				cmbInvoiceLineSubType.refreshForStockroomHandlingEmblem(ABSSettings.getCurrentLanguage().getID());
			} else if (ilt.getType() == 35)
				refreshForInvoiceLineTypeService();

			if (!ProxyAppServer.getInstance().hasModule(ABSModules.BUDGETPROTECTION)) {
				setCustomerGarmentInsuranceType();
			}
		}

		private void refreshForInvoiceLineTypeSpecial() {
			maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(true);
			if (maintainInvSpecOrderUtils.getCustomerSpecialCharges()!=null && maintainInvSpecOrderUtils.getCustomerSpecialCharges().isEmpty()) {
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(1);
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(false);
			} else {
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(0);
			}
		}

		private void refreshForInvoiceLineTypeMiscellaneous() {
			refreshCmbTaxGroup();
			if (buProcessFromCustActivities != null && buProcessFromCustActivities.isEmpty())
				buProcessFromCustActivities.add(invoiceHeader.getCustomer().getDefaultBU());
			((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).setDataArray(buProcessFromCustActivities);
			cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && !initialTaxGroupCollection.isEmpty());
			if (isUseTurnoverGroup && isTaxDefinitionEU) {
				if (isCustomerTaxable && cmbTaxGroup.getSelectedItem() != null)
					cmbTurnoverGroup.refreshExcludingDefinedForTaxes(((TaxGroup) cmbTaxGroup.getSelectedItem()).getID());
				else
					cmbTurnoverGroup.refreshExcludingDefinedForTaxes(-1);
			}
		}
		
	}

	private class PriceFieldsActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				if (e.getSource() == txtQtyWght || e.getSource() == txtPrice) {
					actionQtyPriceValueChanged();
				}
				if (e.getSource() == txtFrequency){
					if( prevValue != txtFrequency.getValue()){
						actionFrequencyChanged();
						prevValue = txtFrequency.getValue();
					}
				}else{
					calculateAmount();
				}
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			} finally {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

	}

	private void actionQtyPriceValueChanged() {
		if (hasVERTEXTAX && getMode() == 2 && (prevQtyValue != txtQtyWght.getValue() || prevPriceValue != txtPrice.getValue())){
			resetTax();
			initPrevQtyPriceValue();
		}		
	}

	private void resetTax() {
		txtTax.clearField();
		txtTax.setBackground(ABSStyleProperties.NEW_RED_COLOR);
	}

	protected void actionFrequencyChanged() throws Exception {
		int changesPerWeek = txtFrequency.getText()!= null && !"".equals(txtFrequency.getText().trim())? Integer.parseInt(txtFrequency.getText().trim()): -1;
		
		if (filterPLPC && plpc != null && plpc.getBillingMethod() == 1) {
			GenericRentPrice grp = null;
            if (hasChargeSpecialSize) {
            	ProductListPerCustomer plpcCopy = (ProductListPerCustomer) plpc.makeCopy();
            	plpcCopy.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());
                grp = ProxyAppServer.getInstance().getContractMgr()
    					.findPricePerPLPCAndFrequency(plpcCopy, ABSDateUtils.fromDateToLong(invoiceHeader.getInvoiceDate()), changesPerWeek, true);
            } else {
    			grp = ProxyAppServer.getInstance().getContractMgr()
    					.findPricePerPLPCAndFrequency(plpc, ABSDateUtils.fromDateToLong(invoiceHeader.getInvoiceDate()), changesPerWeek, true);
            }
            if (grp != null) {
            	txtFrequency.setValue(grp.getChangesPerWeek());
            	txtPrice.setValue(grp.getPrice());
            } else {
            	txtPrice.setText("");
            }
		}
	}

	protected void plpcFilterSelected(int invLineType) {
		filterPLPC = rbBtnFilterPLPC.getSelectedValue() == 0;
		srfProduct.setVisible(!filterPLPC);
		cmbProduct.setVisible(filterPLPC);
		if (lineType == 11 && !hasImageCareModule && !hasBudgetProtection) {
			srfProduct.setVisible(false);
			cmbProduct.setVisible(false);
		}
		srfProduct.setNotNull(!filterPLPC);
		cmbProduct.setNotNull(rbBtnFilterPLPC.isVisible() && filterPLPC);

		if(cmbProduct.getItemCount() > 0 && cmbProduct.isVisible())
			cmbProduct.removeAllItems();

		if (filterPLPC && invoiceHeader != null && invoiceHeader.getCustomer() != null &&
			cmbProduct.getSelectedItem() == null && cmbInvoiceLineType.getSelectedItem() != null) {
			cmbSizeDefinition.removeAllItems();
			cmbFinishingMethod.removeAllItems();
			cmbWearerEmployment.removeAllItems();
			ArrayList<Integer> allowedMerchandizeTypes = maintainInvSpecOrderUtils.putAllowedMerchandizeTypes(invLineType);
			if (invLineType == 30) {
	            cmbProduct.refreshResidentialRentProducts(invoiceHeader.getCustomer().getID(), invoiceHeader.getInvoiceDate());
            } else {
				cmbProduct.refreshFastForProducts(invoiceHeader.getCustomer().getID(), allowedMerchandizeTypes);
			}
			if (invLineType == 35 && hasUniqueItemServiceModule) {
				//Keep only products whose unique item service is of type 1
				List<Product> serviceProducts = ((POCodeMLDescriptionTableModel)cmbProduct.getModel()).getDataArray();
				serviceProducts = serviceProducts.stream()
										   .filter(currentProd -> currentProd.getUniqueItemService() != null && currentProd.getUniqueItemService().getType() == 1)
										   .collect(Collectors.toList());
				((POCodeMLDescriptionTableModel)cmbProduct.getModel()).setDataArray((ArrayList<Product>)serviceProducts);
			}
			if (invLineType == 11 && (hasImageCareModule || hasBudgetProtection)) {
				List<ProductListPerCustomer> customerAllPlpcBudgetProtection = new ArrayList<ProductListPerCustomer>();
				if (hasBudgetProtection) {
					try {
						customerAllPlpcBudgetProtection = ProxyAppServer.getInstance().getProductMgr().getActivePLPCWithBudgetProtectionForCustomer(invoiceHeader.getCustomer().getID());
					} catch (ServerArchipelException e) {
						ExceptionHandler.handle(e);
					}
				}
				List<Product> imageCareOrBpProducts = maintainInvSpecOrderUtils.filterProducts(hasImageCareModule ? customerAllPlpcImageCare : customerAllPlpcBudgetProtection,
																							   ((POCodeMLDescriptionTableModel) cmbProduct.getModel()).getDataArray());
				((POCodeMLDescriptionTableModel)cmbProduct.getModel()).setDataArray((ArrayList<Product>) imageCareOrBpProducts);
			}
			if (invLineType == 8) {
				List<Product> srcProducts = maintainInvSpecOrderUtils.filterProducts(customerAllPlpcSrcMethod, ((POCodeMLDescriptionTableModel)cmbProduct.getModel()).getDataArray());
				((POCodeMLDescriptionTableModel)cmbProduct.getModel()).setDataArray((ArrayList<Product>) srcProducts);
			}
			cmbSizeDefinition.removeAllItems();
			cmbFinishingMethod.removeAllItems();
			cmbWearerEmployment.removeAllItems();
		}

		if(!filterPLPC){
			setAllowedTypesOfMerchandize(invLineType);
			srfProduct.setFilterForServiceItems(invLineType == 35);
			cmbSizeDefinition.removeAllItems();
			cmbFinishingMethod.removeAllItems();
			cmbWearerEmployment.removeAllItems();
		}
		
	}

	// Restricts the product search field to the merchandize types allowed for the invoice line type
	private void setAllowedTypesOfMerchandize(int invLineType) {
		if (invLineType == 30 || invLineType == 35) {
			srfProduct.setAllowedTypesOfMerchandize(1);
		} else if (invLineType == 26){
			srfProduct.setAllowedTypesOfMerchandize(5);
		} else if (invLineType == 6){
			srfProduct.setAllowedTypesOfMerchandize(2);
		} else if (invLineType == 1 
				|| invLineType == 7 
				|| invLineType == 8
				|| invLineType == 9
				|| invLineType == 10
				|| invLineType == 11) {
			srfProduct.setAllowedTypesOfMerchandize(1, 2);
		} else if(invLineType == 2 || invLineType == 5 || invLineType == 12) {
			srfProduct.setAllowedTypesOfMerchandize(1, 3, 2, 4);
		} else {
			srfProduct.setAllowedTypesOfMerchandize(1, 3, 2);
		}
		
	}

	protected void wcpcFilterSelected() {
		filterWCPC = btnFilterWCPC.getSelectedValue() == 0;
		WeighingCategory wCat = (WeighingCategory) cmbWeighingCategory.getSelectedItem();
		if (filterWCPC && ilt != null)
			cmbWeighingCategory.refresh(invoiceHeader.getCustomer().getID(), ilt.getType() == 4, ilt.getType() == 3);
		else
			cmbWeighingCategory.refresh();
		cmbWeighingCategory.setSelectedItem(wCat);
	}

}
