package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.forms.product.WeighingCategoryComboBox;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.models.billing.InvoiceLineSubTypeComboModel;
import obvatia.models.billing.SpecialChargeComboModel;
import obvatia.models.garment.WearerEmploymentComboModel;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JLabel;

public class JInvoiceLine extends JABSPresentationObject {

	private transient ABSResourceBundle res;
	private JABSRealTextField txtQtyWght;
	private JLabel lblFrequency;
	private JABSRealTextField txtFrequency;
	private JLabel lblPrice;
	private JABSRealTextField txtPrice;
	private JABSProductSearchField srfProduct;
	private ProductComboBox cmbProduct;
	private SizeDefinitionComboBox cmbSizeDefinition;
	private FinishingMethodComboBox cmbFinishingMethod;
	private WearerEmploymentComboBox cmbWearerEmployment;
	private List<DTOWearerEmployment> customerDTOWearerEmployments;
	private List<DTOWearerEmployment> customerAllDTOWearerEmployments;
	private ABSRBBtnGroup rbBtnFilterPLPC;
	private WeighingCategoryComboBox cmbWeighingCategory;
	private ABSRBBtnGroup btnFilterWCPC;
	private JABSStringTextField txtMiscellaneousDescription;
	private TaxGroupComboBox cmbTaxGroup;
	private TurnoverGroupComboBox cmbTurnoverGroup;
	private CostCenterComboBox cmbCostCenter;
	private JABSStringTextField txtEmblemDescription;
	private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
	private ProductListPerCustomer plpc = null;

	@LicenseModuleAvailable(module = ABSModules.IMAGECARE)
	private boolean hasImageCareModule;

	@LicenseModuleAvailable(module = ABSModules.BUDGETPROTECTION)
	private boolean hasBudgetProtection;

	private JLabel lblCustomerGarmentInsurance;
	private JABSRedisplayField txtCustomerGarmentInsurance;

	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
	private List<BusinessUnit> buProcessFromCustActivities;
	private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;

	private void mapObjectToScreenInvoiceLineProduct(PersistentObject po, InvoiceLine invoiceLine) {
		InvoiceLineProduct ilProduct = isAddMode ? new InvoiceLineProduct() : (InvoiceLineProduct) po;

		priceFactor = Math.max(1, ilProduct.getPriceFactor());
		if (ilProduct.getFinishingMethod() != null) {
			ilProduct.getFinishingMethod().setPriceFactor(priceFactor);
		}

		maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);

		if (ilt.getType() != 3 && ilt.getType() != 4) {
			if (ilProduct.getProduct() != null) {
				ilProduct.getProduct().addDescription(new DescriptionObject('X',
						ABSSettings.getCurrentLanguage(), ilProduct.getDescription()));
			}

			txtEmblemDescription.setText(invoiceLine.getDescription());
			lblFrequency.setVisible(false);
			txtFrequency.setVisible(false);

			if (getMode() == 2 && (invoiceHeader.getInvoiceType() == 2)
					&& (invoiceHeader.getDocumentType() == 1)) {
				if (ilProduct.getProduct() != null) {

					if (ilt.getType() == 1) {
						lblFrequency.setVisible(true);
						txtFrequency.setVisible(true);
					}

					if (ilt.getType() == 1 || ilt.getType() == 2
							|| ilt.getType() == 35) {

						try {
							plpc = ProxyAppServer.getInstance().getContractMgr().getProductListPerCustomerAndActivePrices(
									invoiceHeader.getCustomer().getID(), ilProduct.getProduct().getID(),
									ilProduct.getSizeDefinition().getID(), ilProduct.getFinishingMethod().getID(),
									ABSDateUtils.fromDateToLong(invoiceHeader.getInvoiceDate()), true);
						} catch (Exception ex) {
							ExceptionHandler.handle(ex);
						}

						rbBtnFilterPLPC.setSelectedValue((plpc != null && plpc.getID() > 0) ? 0 : 1);

						if (plpc != null && ilt.getType() == 1) {
							showFrequencyControl(plpc);
						}

					}
				}
			}

			if (invoiceHeader.getCustomer().getID() > 0) {

				List<Long> originalProducts = ((POCodeMLDescriptionTableModel) cmbProduct.getModel()).getDataArray();

				cmbProduct.buildMapProductsPerTypeOfMerchandise(invoiceHeader.getCustomer().getID());

				ArrayList<Integer> allowedMerchandizeTypes = new ArrayList<>();
				allowedMerchandizeTypes.add(1);
				allowedMerchandizeTypes.add(2);
				allowedMerchandizeTypes.add(3);
				allowedMerchandizeTypes.add(4);

				cmbProduct.refreshFastForProducts(invoiceHeader.getCustomer().getID(), allowedMerchandizeTypes);

				List<Long> prodList = ((ArrayList<PersistentObject>) ((POCodeMLDescriptionTableModel) cmbProduct
						.getModel()).getDataArray()).stream().map(e -> e.getID()).collect(Collectors.toList());

				if (!originalProducts.isEmpty()) {

					((POCodeMLDescriptionTableModel) cmbProduct.getModel()).setDataArray((ArrayList) originalProducts);
				}

				cmbWearerEmployment.refreshWearersForSelectedCustomer(invoiceHeader.getCustomer().getID());
				customerAllDTOWearerEmployments = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();

				cmbWearerEmployment.refreshWearersForProdList(invoiceHeader.getCustomer().getID(), prodList);
				customerDTOWearerEmployments = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();
			}
			srfProduct.setPersistentObject(ilProduct.getProduct());
			cmbProduct.setSelectedItem(ilProduct.getProduct());
			if (!isAddMode) {
				if (isDuplicateMode)
					cmbSizeDefinition.setAutoFireListeners(false);
				if (ilProduct.getSizeDefinition() != null)
					cmbSizeDefinition.refresh(ilProduct.getSizeDefinition());
				else
					cmbSizeDefinition.removeAllItems();

				if (isDuplicateMode)
					cmbSizeDefinition.setAutoFireListeners(true);

				if (isDuplicateMode)
					cmbFinishingMethod.setAutoFireListeners(false);
				if (ilProduct.getFinishingMethod() != null) {
					cmbFinishingMethod.refresh(ilProduct.getFinishingMethod());
				} else {
					cmbFinishingMethod.removeAllItems();
				}
				if (isDuplicateMode)
					cmbFinishingMethod.setAutoFireListeners(true);

				if (ilProduct.getWearerEmployment() == null) {
					cmbWearerEmployment.removeAllItems();
				} else {
					cmbWearerEmployment.setAutoFireListeners(false);

					if (ilt.getType() == 12) {
						cmbWearerEmployment.refreshWearersForSelectedCustomer(invoiceHeader.getCustomer().getID());

					} else {
						cmbWearerEmployment.refreshWearersForSelectedProd(invoiceHeader.getCustomer().getID(),
								ilProduct.getProduct().getID());

					}

					cmbWearerEmployment.setAutoFireListeners(true);
				}

				if (ilt.getType() == 12) {
					cmbInvoiceLineSubType.refreshForStockroomHandlingEmblem(ABSSettings.getCurrentLanguage().getID());
					List<InvoiceLineSubType> currentSubTypes = ((InvoiceLineSubTypeComboModel) cmbInvoiceLineSubType.getModel()).getDataArray();
					InvoiceLineSubType subType = currentSubTypes.stream().filter(elem -> elem.getSubtype() == ilProduct.getInvoiceLineSubType()).findFirst().orElse(null);
					cmbInvoiceLineSubType.setSelectedItem(subType);
				}
			} else {
				cmbSizeDefinition.removeAllItems();
				cmbFinishingMethod.removeAllItems();
				cmbWearerEmployment.removeAllItems();

				if (hasBudgetProtection && ilt.getType() == 11) {

					cmbOveruseInvoiceLineSubType.removeAll();
				}
			}

			cmbSizeDefinition.setSelectedItem(ilProduct.getSizeDefinition());
			cmbFinishingMethod.setSelectedItem(ilProduct.getFinishingMethod());

			if (ilProduct != null && ilProduct.getWearerEmployment() != null) {
				List<DTOWearerEmployment> currentListWearerEmp = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();
				for (DTOWearerEmployment wearerEmp : currentListWearerEmp) {
					if (ilProduct.getWearerEmployment().getID() == wearerEmp.getID()) {
						cmbWearerEmployment.setSelectedItem(wearerEmp);
						break;
					}
				}
			}

			srfProduct.setEnabled(isAddMode || isDuplicateMode);
			cmbProduct.setEnabled(isAddMode || isDuplicateMode);
			cmbSizeDefinition.setEnabled(isAddMode || isDuplicateMode);
			cmbFinishingMethod.setEnabled(isAddMode || isDuplicateMode);
			cmbReasonCode.setEnabled(isAddMode || isDuplicateMode);
			cmbInvoiceLineSubType.setEnabled(isAddMode || isDuplicateMode);

			enableDisableWearerEmp(true);

			rbBtnFilterPLPC.getRBButton(0).setEnabled(isAddMode || isDuplicateMode);
			rbBtnFilterPLPC.getRBButton(1).setEnabled(isAddMode || isDuplicateMode);

			if (ilt.getType() == 11) {
				rbBtnFilterPLPC.setVisible(false);
				lblCustomerGarmentInsurance.setVisible(!hasImageCareModule && !hasBudgetProtection);
				txtCustomerGarmentInsurance.setVisible(!hasImageCareModule && !hasBudgetProtection);

				showHideProductControls(hasImageCareModule || hasBudgetProtection);

				if (hasBudgetProtection && getMode() == 2) {
					
					InvoiceLineSubType invoiceLineSubType = new InvoiceLineSubType(invoiceLine.getInvoiceLineSubType());
					invoiceLineSubType.setDescription(invoiceLine.getInvoicelineSubTypeDescription());
					
					((InvoiceLineSubTypeComboModel) cmbOveruseInvoiceLineSubType.getModel()).setDataArray(Arrays.asList(invoiceLineSubType));
				}
			}
		} else {
			cmbWeighingCategory.setSelectedItem(ilProduct.getWeighingCategory());
			btnFilterWCPC.getRBButton(0).setEnabled(isAddMode || isDuplicateMode);
			btnFilterWCPC.getRBButton(1).setEnabled(isAddMode || isDuplicateMode);
			cmbWeighingCategory.setEnabled(isAddMode || isDuplicateMode);
		}
		if ((invoiceHeader.getInvoiceType() != 2) && (!forPWBClientInvoice) && (!isSettlementActive) && (!isLostInvoice))
			cmbCostCenter.setSelectedItem(ilProduct.getCostCenter());
	}

	private void mapObjectToScreenInvoiceLineVarious(PersistentObject po, InvoiceLine invoiceLine) {
		
		InvoiceLineVarious iLVarious;
		
		if((ilt.getType() == 15 ||  ilt.getType() == 16) && isAddMode) {
			
			po = new InvoiceLineVarious();
		}
		
		iLVarious = (InvoiceLineVarious) po;

		txtMiscellaneousDescription.setText(iLVarious.getDescription());
		if (isAddMode || isDuplicateMode) {
			if (initialTaxGroupCollection != null)
				((IABSTableModel) cmbTaxGroup.getModel()).setDataArray(initialTaxGroupCollection);
			else
				cmbTaxGroup.removeAllItems();
			if (initialTaxGroupCollection != null)
				cmbTaxGroup.setSelectedItem(initialTaxGroupCollection.stream().filter(e -> ((null != iLVarious.getTaxGroup())
						&& e.getCode().equalsIgnoreCase(iLVarious.getTaxGroup().getCode()))).findFirst().orElse(null));

		} else {
			if (iLVarious.getTaxGroup() != null)
				cmbTaxGroup.refresh(iLVarious.getTaxGroup());
			else
				cmbTaxGroup.removeAllItems();

			cmbTaxGroup.setSelectedItem(iLVarious.getTaxGroup());
		}
		
		

		if (isUseTurnoverGroup)
			refreshCmbTurnoverGroup(iLVarious);

		if ((invoiceHeader.getInvoiceType() != 5) && (!forPWBClientInvoice) && (!isSettlementActive) && (!isLostInvoice))
			cmbCostCenter.setSelectedItem(iLVarious.getCostCenter());

		if (invoiceHeader.getCustomer() != null) {
			((BusinessUnitComboModel)maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).setDataArray(buProcessFromCustActivities);
			maintainInvSpecOrderUtils.getCmbBusinessUnit().setSelectedItem(iLVarious.getProcessingBusinessUnit());
			int items = maintainInvSpecOrderUtils.getCmbBusinessUnit().getItemCount();
			
			//If customer activities has the same Business Process disable this combobox 
			//and set value as default the first item in the list
			if (items == 1) {
				maintainInvSpecOrderUtils.getCmbBusinessUnit().setSelectedIndex(0);
				maintainInvSpecOrderUtils.getCmbBusinessUnit().setEnabled(false);
			}
			
			// Otherwise if customer activities has different Business processes then enable this combobox
			else 
				maintainInvSpecOrderUtils.getCmbBusinessUnit().setEnabled(true);
		}	

		maintainInvSpecOrderUtils.getCmbSpecialCharge().setSelectedItem(null);

		if(ilt.getType() == 16){

			SpecialCharge spch = null;

			// firstly search in Customer special charge list.
			spch = maintainInvSpecOrderUtils.getCustomerSpecialCharges().stream().filter(elem -> elem.getCode().equals(invoiceLine.getCode())).findFirst().orElse(null);
			// show customer spc
			((SpecialChargeComboModel)maintainInvSpecOrderUtils.getCmbSpecialCharge().getModel()).setDataArray((ArrayList<SpecialCharge>)maintainInvSpecOrderUtils.getCustomerSpecialCharges());
			
			maintainInvSpecOrderUtils.getRbSpecialChargeType().removePropertyChangeListener(myFilterPropertyChangeListener);
			maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(0);

			// if the special charge is not found in  customerSpChList, search in allSpcList
			if (spch == null) {

				spch = maintainInvSpecOrderUtils.getAllSpecialCharges().stream().filter(elem -> elem.getCode().equals(invoiceLine.getCode())).findFirst().orElse(null);
				((SpecialChargeComboModel)maintainInvSpecOrderUtils.getCmbSpecialCharge().getModel()).setDataArray((ArrayList<SpecialCharge>)maintainInvSpecOrderUtils.getAllSpecialCharges());
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(1);
			}

			maintainInvSpecOrderUtils.getCmbSpecialCharge().setSelectedItem(spch);

			maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(isAddMode || isDuplicateMode);
			//select ALL SPC and lock the choice if Cust SPC list is empty
			if (maintainInvSpecOrderUtils.getCustomerSpecialCharges().isEmpty()) {
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(1);
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(false);
			} else {// default selection. Show Customer SPC
				maintainInvSpecOrderUtils.getRbSpecialChargeType().setSelectedValue(0);
			}
			maintainInvSpecOrderUtils.getRbSpecialChargeType().addPropertyChangeListener(myFilterPropertyChangeListener);
			maintainInvSpecOrderUtils.getCmbSpecialCharge().setEnabled(isAddMode || isDuplicateMode);

			maintainInvSpecOrderUtils.getCmbBusinessUnit().setEnabled(isAddMode || isDuplicateMode);
			
			cmbTaxGroup.setEnabled(cmbTaxGroup.isVisible() && (isAddMode || isDuplicateMode));
			
		}

		priceFactor = 1;
		maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);
		lblFrequency.setVisible(false);
		txtFrequency.setVisible(false);

		if (ilt.getType() == 12 && (!isAddMode && !isDuplicateMode)) {
			cmbInvoiceLineSubType.refreshForStockroomHandlingEmblem(ABSSettings.getCurrentLanguage().getID());
			cmbInvoiceLineSubType.setEnabled(false);
			InvoiceLineSubType invoiceLineSubType = new InvoiceLineSubType(iLVarious.getInvoiceLineSubType());
			invoiceLineSubType.setCode(iLVarious.getCode());
			invoiceLineSubType.setDescription(iLVarious.getInvoicelineSubTypeDescription());
			((InvoiceLineSubTypeComboModel) cmbInvoiceLineSubType.getModel()).setDataArray(Arrays.asList(invoiceLineSubType));
			cmbInvoiceLineSubType.setSelectedItem(invoiceLineSubType);

			if (iLVarious.getDescription() != null) {
				txtEmblemDescription.setText(iLVarious.getDescription());
			}
		}
	}

	private void refreshCmbTurnoverGroup(InvoiceLineVarious iLVarious) {
		if (isTaxDefinitionEU) {
			if (iLVarious.getTaxGroup() != null)
				cmbTurnoverGroup.refreshExcludingDefinedForTaxes(iLVarious.getTaxGroup().getID());
			else if (checkInvoiceLineType(15)) {
				cmbTurnoverGroup.refreshExcludingDefinedForTaxes(-1L);
				if (getMode() == 2)
					cmbTurnoverGroup.setEnabled(this.amount > 0 ? true : false);
			} else
				cmbTurnoverGroup.removeAllItems();
		}
		cmbTurnoverGroup.setSelectedItem(iLVarious.getTurnoverGroup());
	}
	
	private double prevQtyValue;
	private double prevPriceValue;
	
	private void initPrevQtyPriceValue() {
		this.prevQtyValue = this.txtQtyWght.getValue();
		this.prevPriceValue = this.txtPrice.getValue();
	}
	
	private ReasonCodeComboBox cmbReasonCode;
	private InvoiceLineType ilt;
	protected boolean isSettlementActive;
	@SystemSettingValue(settingCode = "USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;
	protected boolean isTaxDefinitionEU;
	protected transient List<TaxGroup> initialTaxGroupCollection;
	protected double amount;

	protected InvoiceHeader invoiceHeader = null;
	protected boolean isAddMode;
	protected boolean isDuplicateMode;
	MyFilterPropertyChangeListener myFilterPropertyChangeListener;

	protected boolean isLostInvoice;
	protected int priceFactor;

	protected boolean forPWBClientInvoice;


	
}
