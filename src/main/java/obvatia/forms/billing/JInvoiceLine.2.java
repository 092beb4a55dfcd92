package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.contract.ContractPurchaseOrderComboBox;
import obvatia.forms.contract.ContractPurchaseOrderLineComboBox;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.models.billing.InvoiceLineTypeComboModel;
import obvatia.models.garment.ReasonCodeComboModel;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextArea;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JInvoiceLine extends JABSPresentationObject{

	private transient ABSResourceBundle res;
	
	private JABSRedisplayField txtInvoice;	
	private JABSRedisplayDate txtDate;
	private JABSRedisplayField txtCustomer;
	private JLabel lblPercentage;
	@SystemSettingValue(settingCode = "NETPRICEONINVOICE")
	protected boolean isNETPRICEONINVOICE;
	private InvoiceLineTypeComboBox cmbInvoiceLineType;
	private JABSRealTextField txtQtyWght;
	private JABSRealTextField txtFrequency;
	private JLabel lblPrice;
	private JABSRealTextField txtPrice;
	private JLabel lblDiscount;
	private JABSRealTextField txtDiscount;
	private JABSRealRedisplayField txtAmount;
	private JABSRealRedisplayField txtTax;
	private JABSRealRedisplayField txtCoefficient;
	private JABSProductSearchField srfProduct;
	private ProductComboBox cmbProduct;
	private SizeDefinitionComboBox cmbSizeDefinition;
	private FinishingMethodComboBox cmbFinishingMethod;
	private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
	private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;
    private ABSRBBtnGroup rbBtnFilterPLPC;
    private JLabel lblCostCenter;
	private CostCenterComboBox cmbCostCenter;
	private JABSRedisplayField txtDescription;
	private ReasonCodeComboBox cmbReasonCode;
	
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private InvoiceLineType ilt;
	
    private boolean updateRelatedInvLines;
    protected boolean isSettlementActive;
    protected JButton btnCostReport;
	protected JButton btnDeliveryHistory;
	
    protected int[] acceptedLineType;
    protected int[] acceptedLineTypeInAddMode;
    protected int[] acceptedLineTypeInAddModePWB;
    protected int[] acceptedLineTypeInAddModePWBClient;
    protected int[] acceptedLineTypeMiscellaneous;
    protected boolean isGenerated;
    protected boolean isPeriodical;
    protected boolean isExtend;
    protected double amount;
    protected boolean filterPLPC;
    protected boolean filterWCPC;
    
    protected InvoiceHeader previousInvoiceHeader = null;
    protected InvoiceHeader invoiceHeader = null;
    
    protected boolean isAddMode;
    protected boolean isDuplicateMode;
    
    private ReasonCodeComboBox cmbBillingAdjReason;
    private JABSTextArea txtRemark;
    protected boolean isAdjust = false;
    protected int lineType;
    protected boolean isCustomerHPL;
    protected boolean isLostInvoice;
    
    protected int priceFactor;
    protected boolean forPWBClientInvoice;
    private JABSRedisplayField txtClient;
    
    @LicenseModuleAvailable(module = ABSModules.CONTRACTPO)
	private boolean hasContractPo;
    
    @LicenseModuleAvailable(module = ABSModules.INVOICECURRENCY)
	private boolean hasInvoiceCurrency;
    
	private boolean isTaxDetailsVisible;
	
	@LicenseModuleAvailable(module = ABSModules.BUDGETPROTECTION)
	private boolean hasBudgetProtection;
	
	private ForeignCurrenciesInvoiceLineTable foreignCurrenciesTable;
	private TaxDetailsTableUS taxDetailsTable;
	
	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
	
	private long previousCustomerId = 0;
	
	private List<ProductListPerCustomer> customerAllPlpcImageCare;
	private List<ProductListPerCustomer> customerAllPlpcSrcMethod;
	private List<ReasonCode> reasonCodesForStockroomType;
	private List<CustomerPrepCharge> customerAllPrepCharge;
	private List<BusinessUnit> buProcessFromCustActivities;

	@LicenseModuleAvailable(module = ABSModules.VERTEXTAX)
	private boolean hasVERTEXTAX;

	private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
	
	/*** MAP OBJECT TO SCREEN ***/
	@Override
	protected void mapObjectToScreen(PersistentObject po){
		InvoiceLine invoiceLine = (InvoiceLine)po;
		invoiceHeader = (InvoiceHeader)getParentObject();
		if (po!=null && invoiceHeader != null && ((InvoiceLine)po).getInvoiceLineType() != null){

			isAddMode = getMode()==1;
			isDuplicateMode = getMode()==4;
			
			if(isAddMode) {
				priceFactor = 1;
				maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);
			}
			
			//resetting cmbContractPurchaseOrder and cmbContractPurchaseOrderLine
			if(hasContractPo) {
				cmbContractPurchaseOrder.removeAllItems();
				cmbContractPurchaseOrderLine.removeAllItems();
			}
			
	        // reload the customer's country (and invoice currency) from the server
	        if(invoiceHeader.getCustomer() != null){
	            Country country = invoiceHeader.getCustomer().getCountry();
	            try {
	            	country = (Country) ProxyAppServer.getInstance().getCustomerMgr()
	                    .genericLoad(invoiceHeader.getCustomer().getCountry().getID(), Country.class);
	            	invoiceHeader.getCustomer().setCountry(country);
	            	
	            	if(hasInvoiceCurrency && invoiceHeader.getCustomer().getInvoiceCurrency() != null) {
	            		invoiceHeader.getCustomer().setInvoiceCurrency((Currency)ProxyAppServer.getInstance().getCustomerMgr()
	                            .genericLoad(invoiceHeader.getCustomer().getInvoiceCurrency().getID(), Currency.class));
	            	}
	            } catch (Exception ex) {
	                ExceptionHandler.handle(ex);
	            }
	        }
	        
			if(isDuplicateMode){
				invoiceLine.setID(-1L);
				invoiceLine.setDbFlag('I');				
				invoiceLine.setAmount(0.0);
				invoiceLine.setBilledQty(1.0);
				invoiceLine.setAdjustmentAmount(0.0);
				invoiceLine.setAdjustmentPrice(0.0);
				invoiceLine.setAdjustmentBilledQty(0.0);
				invoiceLine.setAdjustmentReason(null);
				invoiceLine.setCredit(false);
				invoiceLine.setLossWeeksToGo(0);
				invoiceLine.setAllCostCenterInvoiceLines(null);
				invoiceLine.setAllCostCenterReportLines(null);
				invoiceLine.setAllInvoiceLineAdditions(null);
				invoiceLine.setAllInvoiceLineClientRents(null);
				invoiceLine.setAllInvoiceLineClients(null);
				
				if(invoiceLine instanceof InvoiceLineProduct) {
					((InvoiceLineProduct) invoiceLine).setDeliveredQty(0.0);
				}
				
				txtQtyWght.requestFocus();
			}

			if(isAddMode && !isDuplicateMode){
				if (previousInvoiceHeader == null || previousInvoiceHeader.equals(invoiceHeader) == false){					
					filterPLPC = true;
					filterWCPC = true;
				}
			}			
			else{					
				filterPLPC = false;
				filterWCPC = false;
			}

			int invFreq = invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber();
			isGenerated = (invoiceHeader.getInvoiceType() == 1) || (invoiceHeader.getInvoiceType() == 4);
			isPeriodical = (invFreq != 0) && (invFreq != 200);
			isExtend = invoiceLine.isExtend();
			ilt = invoiceLine.getInvoiceLineType();
			lineType = ilt.getType();
			
			updateRelatedInvLines = !invoiceHeader.isConvertedFromLegacy();
			isLostInvoice = invoiceHeader.getInvoiceType() == 5;
			
			boolean showCostReport = (!forPWBClientInvoice) && (!isSettlementActive) && (!isLostInvoice) &&
					(invoiceHeader.getContainResidentialService() != 1);
			btnCostReport.setVisible(showCostReport);
			lblCostCenter.setVisible(showCostReport);
			if (invoiceHeader.getInvoiceType() != 5) {
				cmbCostCenter.setVisible(showCostReport);
			} else {
				cmbCostCenter.setVisible(true);
			}
			
			boolean showDeliveryHistory = (invoiceHeader.getContainResidentialService() != 0);
			btnDeliveryHistory.setVisible(showDeliveryHistory);
			boolean exDelHistory = invFreq != 200;
            try {
                exDelHistory = exDelHistory && ProxyAppServer.getInstance().getPWBMgr().existsDeliveryHistory(invoiceLine.getID());
            } catch (Exception e) {
                exDelHistory = false;
                ExceptionHandler.handle(e);
            }
			btnDeliveryHistory.setEnabled(exDelHistory);			 
			
			if(this.isNETPRICEONINVOICE && !this.isSettlementActive){
				txtDiscount.setVisible(isAddMode);//only on InvoiceAdd
				lblDiscount.setVisible(isAddMode);
				lblPercentage.setVisible(isAddMode);
			}
			
			boolean isCustomerResidential = false;
			if(isAddMode){
				cmbInvoiceLineType.setSelectedItem(null);
				
				cardLayout.show(cardPanel, "1");
		    	cardPanel.setPreferredSize(null);
				
				if((isPeriodical && (!isCustomerHPL || this.invoiceHeader.getCreditedInvoiceHeader() == null)) ||
					invoiceHeader.getInvoiceType() == 5){
					cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineTypeMiscellaneous);   
					lineType = 15;
				}
				else{
					isCustomerResidential = isResidentialCustomer(invoiceHeader.getCustomer());
					if (forPWBClientInvoice) {
						cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineTypeInAddModePWBClient);
					} else if (isCustomerResidential) {			
						cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineTypeInAddModePWB);
					} else {
						cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineTypeInAddMode);
					}
				}				
			}
			else{
				cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineType);
			}
			
			cmbInvoiceLineType.refreshForAcceptedTypes();

			if (ilt == null) {
				ilt = invoiceLine.getInvoiceLineType();
			}

			if (!isPeriodical &&
					invoiceHeader.getCustomer() != null && ((forPWBClientInvoice) || (isCustomerResidential))) {
				//not hiding for periodical invoices
				CustomerResidentialSettings crs = getResidentialSettingsForCustomer(invoiceHeader.getCustomer());
				if (crs.getRentForClients() == 0) {
					for (int i = 0; i < cmbInvoiceLineType.getModel().getSize(); i++) {
						InvoiceLineType inv = (InvoiceLineType) cmbInvoiceLineType.getModel().getElementAt(i);
						if (inv != null &&
								inv.getType() == 30) {
							((InvoiceLineTypeComboModel)cmbInvoiceLineType.getModel()).removeRow(i);
						}
					}
				}
			}
						
			boolean canChange = (getAccessLevel() == 0) && (getMode() != 3);
			
			// for Payment Plan Customers with a credited invoice, credit lines can't be changed
			if(isCustomerHPL && invoiceHeader.getCreditedInvoiceHeader() != null){ 
				canChange = canChange && !invoiceLine.isCredit();				
			}
			// if periodical invoice: modify amount/qtyWeight only if the ilt is MISCELLANEOUS
			else if(isPeriodical && !isAddMode && lineType != 15){ 
				canChange = false;
			}

			if(isLostInvoice) {
				txtQtyWght.setEnabled(isAddMode);
				txtPrice.setEnabled(isAddMode);
			}else {
				txtQtyWght.setEnabled(canChange);
				txtPrice.setEnabled(canChange);
			}
			
			rbBtnFilterPLPC.setEnabled(lineType != 16);
			cmbProduct.setEnabled(lineType != 16);
			cmbSizeDefinition.setEnabled(lineType != 16);			
			cmbFinishingMethod.setEnabled(lineType != 16);
			maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(lineType == 16);
			//refresh purchase order combos; take the purchase order from the invoice header depending on contract usage
			if(hasContractPo) {
				refreshPurchaseOrderCombo();
				cmbContractPurchaseOrder.refreshExtraObjectAndSelect(invoiceLine.getContractPO());
				cmbContractPurchaseOrderLine.refreshExtraObjectAndSelect(invoiceLine.getContractPOLine());
				
				if(invoiceHeader.getCustomer()!= null && invoiceHeader.getCustomer().getContractUsage() == 0){
					setPurchaseOrderFromInvoiceHeader();
				}
			}
			
			// overwrite quantity weight from false canChange if is negative invoice with special charge which is credited
			if (getMode() == 2 && invoiceHeader.getPayThisAmount() < 0 && 
					invoiceLine.getInvoiceLineType().getID() == 16L){
				boolean isLineCredited = false;
				try {
					isLineCredited = ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineCredited(po.getID());
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
				if(isLineCredited){
					txtQtyWght.setEnabled(true);
				}else{
					txtQtyWght.setEnabled(canChange);
				}
			}
			
			txtDiscount.setEnabled(canChange);
			txtAmount.setEnabled(canChange);
			if (invoiceHeader.getInvoiceType() != 2) {
				cmbCostCenter.setEnabled(canChange && (!isLostInvoice));
			}
			txtInvoice.setText(String.valueOf(invoiceHeader.getInvoiceNumber()));
			txtDate.setDate(invoiceHeader.getInvoiceDate());
			
			if(invoiceHeader.getCustomer() != null){
				txtCustomer.setText(String.valueOf(invoiceHeader.getCustomer().getNumber()), invoiceHeader.getCustomer().getName());
			}
			else{
				txtCustomer.setText("");
			}
			if (forPWBClientInvoice) {
				if(invoiceHeader.getInvoiceHeaderClient() != null && 
						invoiceHeader.getInvoiceHeaderClient().getClient() != null) {
					txtClient.setText(String.valueOf(invoiceHeader.getInvoiceHeaderClient().getClient().getClientNumber()), 
							invoiceHeader.getInvoiceHeaderClient().getClient().getName());
				} else {
					txtClient.setText("");
				}
			}
			showControls(true,po);
			if(srfProduct.isVisible())        
				srfProduct.requestFocus();
			else
				cmbProduct.requestFocus();
			
			//TODO verify if price decimals are take from invoicePriceDecimals from invoiceHeader.getCurrency()
			cmbInvoiceLineType.setSelectedItem(ilt);   // mapObjectToScreen
			if(invoiceHeader.getCurrency() != null) {
				txtPrice.setFractionDigits(invoiceHeader.getCurrency().getDecimals());
				txtAmount.setFractionDigits(invoiceHeader.getCurrency().getInvoiceAmountDecimals());
				if(hasVERTEXTAX) {
					txtTax.setFractionDigits(invoiceHeader.getCurrency().getInvoiceAmountDecimals());
				}
			}

			
			if (isAdjust){
				cmbBillingAdjReason.setSelectedItem(invoiceLine.getAdjustmentReason());
				txtQtyWght.setValue(invoiceLine.getAdjustmentBilledQty());
				amount = invoiceLine.getAdjustmentAmount();
			}
			else{
				txtQtyWght.setValue(invoiceLine.getBilledQty());
				amount = invoiceLine.getAmount();
			}
			
			//TODO verify if amount decimals are take from amountDecimals from invoiceHeader.getCurrency()			
			amount = ABSNumberUtils.round(amount, invoiceHeader.getCurrency().getInvoiceAmountDecimals());
			txtDiscount.setValue(invoiceLine.getDiscountPercentage());
			txtCoefficient.setValue(invoiceLine.getContractCoefficient());
			if(invoiceLine.getPrice() == -999.d)
			{
				txtPrice.setText("");
			}
			else
			{
				txtPrice.setValue(invoiceLine.getPrice());
			}
			
			if (isExtend) {
				txtAmount.setValue(amount);
			}
			else {
				txtAmount.setText("");
			}

			if(hasVERTEXTAX) {
				initPrevQtyPriceValue();
				txtTax.setValue(invoiceLine.getTotalTaxInvoiceLineExtraInfo()); // mapObjectToScreen
				if(getMode() == 1) {
					txtTax.setBackground(ABSStyleProperties.NEW_RED_COLOR);
				} else {
					txtTax.setBackground(txtAmount.getBackground());
				}
			}

			txtFrequency.setText("");
			cmbInvoiceLineType.setEnabled(isAddMode);
			
			txtDescription.setText(invoiceLine.getDescription());
			txtRemark.setText(invoiceLine.getRemark());
			
			setFocusOnFirstField();
			
			//refresh when customer is changed only
			if(invoiceHeader.getCustomer().getID() > 0 && previousCustomerId != invoiceHeader.getCustomer().getID()) {
				//cleaning previous filer on plpc
				maintainInvSpecOrderUtils.cleanSpecialChargesLists();
				
				//refresh fields so we have the latest data on them
				maintainInvSpecOrderUtils.refreshSpecialChargeLists(invoiceHeader.getCustomer().getID());
				
				Map<String, ArrayList<ProductListPerCustomer>> mapPlpcFitered = maintainInvSpecOrderUtils.getPlpcFilteredForCustomer(invoiceHeader.getCustomer().getID());
				customerAllPlpcImageCare = mapPlpcFitered.get("custImageCare");
				customerAllPlpcSrcMethod = mapPlpcFitered.get("custSrcMethod");

				// get all reason codes 
				reasonCodesForStockroomType= ((ReasonCodeComboModel) cmbReasonCode.getModel()).getDataArray();
				
				//load customer prep charge so we reuse it for special order line type too
				try {
					customerAllPrepCharge = ProxyAppServer.getInstance().getCustomerMgr().
							genericLoadAll(invoiceHeader.getCustomer().getID(),CustomerPrepCharge.class);
				} catch (ServerArchipelException e1) {
					ExceptionHandler.handle(e1);
				}
				customerAllPrepCharge.sort((a,b) -> { return a.getStartDate().compareTo(b.getStartDate()); });
				Collections.reverse(customerAllPrepCharge);
				
	            //refresh customer activities
	            maintainInvSpecOrderUtils.getCmbBusinessUnit().refreshForRentBU(invoiceHeader.getCustomer().getID());
	            //get list of all bu from activities
	            buProcessFromCustActivities = ((BusinessUnitComboModel)maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).getDataArray();
	            
				previousCustomerId = invoiceHeader.getCustomer().getID(); 
			}
			
			if(po instanceof InvoiceLineVarious) {
				mapObjectToScreenInvoiceLineVarious(po, invoiceLine);
			}else {
				mapObjectToScreenInvoiceLineProduct(po, invoiceLine);
			}
			
			//Suggest the default cost center available - in case of customer without Cost Centers is selected only an "Empty"
			// Cost Center should be selected automatically in Duplicate mode
			if (invoiceHeader.getInvoiceType() != 2) {
				if (!forPWBClientInvoice &&
					isDuplicateMode &&
					!isLostInvoice)
				{
					if (cmbCostCenter.getModel().getSize() == 1) {
						cmbCostCenter.setSelectedItem(cmbCostCenter.getModel().getElementAt(0));
					} else {
						cmbCostCenter.setSelectedItem(null);
					}
				}
	
				//remove all other Cost Centers with SystemUserID=-999 than the loaded one
				if (isDuplicateMode && invoiceLine.getCostCenter() != null && cmbCostCenter.isVisible()) {
					if (invoiceLine.getCostCenter().getSystemUserID() == -999) {
						cmbCostCenter.removeAllExceptOne(invoiceLine.getCostCenter());
					}
				}
			}
			
			/* Multi Currency setup */
			if(hasInvoiceCurrency) {
				foreignCurrenciesTable.setInvoiceLine(invoiceLine);
				foreignCurrenciesTable.populate(invoiceLine.getAllInvoiceLineCurrency());
			}
			
			/*set the garment insurance depending on the customer*/
			if(!ProxyAppServer.getInstance().hasModule(ABSModules.BUDGETPROTECTION)) { /* mapToScreen */
				setCustomerGarmentInsuranceType();
			}
			
			
			/**
			 * Tax Details Table extension
			 * */
			if(isTaxDetailsVisible) {
				enableDetailTabsByIL(invoiceLine);
				taxDetailsTable.populate(invoiceLine.getID());
			}
			
			previousInvoiceHeader = invoiceHeader;
			
			//if cmbProduct is VISIBLE => set SRFProduct Invisible
			if (cmbProduct.isVisible() && srfProduct.isVisible()) {
				srfProduct.setVisible(false);
			}
			
			if(hasBudgetProtection) {
				cmbOveruseInvoiceLineSubType.setEnabled(isAddMode || isDuplicateMode);
			}
		}
	}
	    
	private void setPurchaseOrderFromInvoiceHeader() {
		InvoiceLine invoiceLine = (InvoiceLine)getObject();
		if(invoiceLine.getContractPO() == null && invoiceHeader != null && invoiceHeader.getPurchaseOrder() != null && !invoiceHeader.getPurchaseOrder().isEmpty()){			
			ContractPurchaseOrder cpo = new ContractPurchaseOrder();
			cpo.setPurchaseOrderNumber(invoiceHeader.getPurchaseOrder());
			cmbContractPurchaseOrder.refresh(cpo);
		}
	}

}
