package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.Product;
import obvatia.forms.contract.ContractPurchaseOrderComboBox;
import obvatia.forms.contract.ContractPurchaseOrderLineComboBox;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.forms.product.WeighingCategoryComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JInvoiceLine extends JABSPresentationObject { 

	private transient ABSResourceBundle res;
	
	@SystemSettingValue(settingCode = "NETPRICEONINVOICE")
	protected boolean isNETPRICEONINVOICE;
    
    private InvoiceLineTypeComboBox cmbInvoiceLineType;
    
    private JLabel lblQtyWght;
	private JABSRealTextField   txtQtyWght;
	
	private JABSRealTextField txtPrice;
	private JABSRealTextField txtDiscount;
	private JABSRealRedisplayField txtAmount;
	
	private JLabel lblCoefficient;
	private JABSRealRedisplayField txtCoefficient;
	
	private JABSProductSearchField srfProduct;
    private ProductComboBox cmbProduct;
    private SizeDefinitionComboBox cmbSizeDefinition;
    private FinishingMethodComboBox cmbFinishingMethod;
    private JLabel lblPurchaseOrderNumber;
    private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
    private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;

    private ABSRBBtnGroup rbBtnFilterPLPC;
    private WeighingCategoryComboBox cmbWeighingCategory;
    private ABSRBBtnGroup btnFilterWCPC;
	
	private TaxGroupComboBox cmbTaxGroup;
	private JLabel lblTurnoverGroup;
	private TurnoverGroupComboBox cmbTurnoverGroup;
	
	private JLabel lblCostCenter;
	private CostCenterComboBox cmbCostCenter;
	
	private JABSStringTextField txtEmblemDescription;
	private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
	
	private ReasonCodeComboBox cmbReasonCode;
	
	private JPanel cardPanel;
	private CardLayout cardLayout;
	
	
	private InvoiceLineType ilt;
	
	/** 
	 * Product List per Customer 
	 */
	private ProductListPerCustomer plpc = null;

	/**
	 * Weighing category price per customer
	 */
	private WeighingCategoryPerCustomer wcatpc = null;

	/**
	 * Preparation prices per service
	 */
	private CustomerPrepCharge customerPrepCharge = null;

	/*
	 * indicates if the invoice is for settlement
	 */
	protected boolean isSettlementActive;
		
	
	@SystemSettingValue(settingCode = "USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;
	
	protected JButton btnDeliveryHistory;
	
	/** collection of TaxGroup objects that is used to initialize cmbTaxGroup */
	protected transient List<TaxGroup> initialTaxGroupCollection;
	
	protected boolean isExtend;
	
	// last computed amount
	protected double amount;
	
	protected boolean filterPLPC;
	protected boolean filterWCPC;
	
	/** parent*/
	protected InvoiceHeader invoiceHeader = null;
	protected boolean isAddMode;

	protected boolean isDuplicateMode;
	private ReasonCodeComboBox cmbBillingAdjReason;
	
	/** invoice line types*/
	protected int lineType;
	
	protected boolean isCustomerHPL;
	protected boolean isCustomerAMM;
	private boolean isCustomerTaxable;
	
	protected InquireDeliveryHistoryDialog dlg;
	
	/** divisor applied to the computed amount; 0 is treated as 1 */
	protected int priceFactor;
	
	protected boolean forPWBClientInvoice;
	 
	@LicenseModuleAvailable(module = ABSModules.CONTRACTPO)
	private boolean hasContractPo;
	
	@LicenseModuleAvailable(module = ABSModules.IMAGECARE)
	private boolean hasImageCareModule;
	@LicenseModuleAvailable(module = ABSModules.BUDGETPROTECTION)
	private boolean hasBudgetProtection;
	
	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
	private JLabel lblOveruseInvoiceLineSubType;
	private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
	
	
	/**
	 * shows the controls for a debtor special
	 */
	private void showControlsForSpecial() {
		cardLayout.show(cardPanel, "5");
		cardPanel.setPreferredSize(null);
		lblCostCenter.setVisible(!isSettlementActive);
		cmbCostCenter.setVisible(!isSettlementActive);
		maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(true);
		maintainInvSpecOrderUtils.getRbSpecialChargeType().setVisible(true);
		maintainInvSpecOrderUtils.getCmbSpecialCharge().setNotNull(true);
		if (isUseTurnoverGroup) {	
			lblTurnoverGroup.setVisible(true);
			cmbTurnoverGroup.setVisible(true);
			cmbTurnoverGroup.setSelectedItem(null);
			cmbTurnoverGroup.setNotNull(true);			
			cmbTurnoverGroup.setEnabled(isAddMode || isDuplicateMode);
		}
	}
	
	
	/**
	 * shows the controls for an emblem
	 */
	private void showControlsForEmblem() {
		cardLayout.show(cardPanel, "6");
		txtEmblemDescription.setNotNull(true);
		txtEmblemDescription.setEnabled(isAddMode || isDuplicateMode);
		cmbReasonCode.setSelectedItem(null);
		cmbInvoiceLineSubType.setNotNull(true);
		cmbInvoiceLineSubType.requestFocus();
	}
	
	
	/**
	 * set coefficient label and control visibility 
	 * @param show
	 */
	private void setVisibilityForCoefficient(boolean show) {
	    lblCoefficient.setVisible(show);
	    txtCoefficient.setVisible(show);
	}

	
	/**
	 * shows the controls for a product overuse
	 */
	private void showControlsForOveruse() {
		cardLayout.show(cardPanel, "1");    
		cardPanel.setPreferredSize(null);
		srfProduct.setNotNull(!filterPLPC && isAddMode && 
		        (hasImageCareModule || hasBudgetProtection));
		cmbProduct.setNotNull(filterPLPC && isAddMode && 
		        (hasImageCareModule || hasBudgetProtection));
		cmbSizeDefinition.setNotNull(isAddMode && 
		        (hasImageCareModule || hasBudgetProtection));	
		cmbFinishingMethod.setNotNull(isAddMode && 
		        (hasImageCareModule || hasBudgetProtection));		
		
		lblQtyWght.setText(res.getString("lblQtyWght_Text"));
		txtQtyWght.setNoOfChars(8);
		txtQtyWght.setFractionDigits(0);
		rbBtnFilterPLPC.setSelectedValue(filterPLPC?0:1);
		if (hasBudgetProtection) {
		    lblOveruseInvoiceLineSubType.setVisible(true);
		    cmbOveruseInvoiceLineSubType.setVisible(true);
		    cmbOveruseInvoiceLineSubType.setNotNull(isAddMode);
		}

	}
	

	/**
	 * shows the controls for a weighing category 
	 */
	private void showControlsForSoilWeightOrCleanWeight() {
		cardLayout.show(cardPanel, "2");    
		cardPanel.setPreferredSize(null);
		cmbWeighingCategory.setEnabled(isAddMode || isDuplicateMode);
		cmbWeighingCategory.setNotNull(isAddMode || isDuplicateMode);
		lblQtyWght.setText(res.getString("lblQtyWght_Text"));
		txtQtyWght.setNoOfChars(10);
		txtQtyWght.setFractionDigits(2);
		btnFilterWCPC.setSelectedValue(filterWCPC?0:1);
		wcpcFilterSelected();
		cmbWeighingCategory.requestFocus();
	}
	
	private void setVisibilityOfContractPurchaseOrderInfo(Customer customer) 
	{
		boolean showContractPO = (lineType!=11 && lineType!=12 &&
						lineType!=16 && lineType!=35);
		
		lblPurchaseOrderNumber.setVisible(ilt.isIncludePOCheck() && showContractPO);
		cmbContractPurchaseOrder.setVisible(ilt.isIncludePOCheck() && showContractPO);
		
		if (customer!=null) {
			int contractPurchaseOrderType = customer.getContractPurchaseOrderType();
			cmbContractPurchaseOrderLine.setVisible(
					ilt.isIncludePOCheck() && 
					(contractPurchaseOrderType == 1 
					|| contractPurchaseOrderType == 2
					|| contractPurchaseOrderType == 4) &&
					showContractPO);
			if (cmbContractPurchaseOrderLine.isVisible()) {
			    cmbContractPurchaseOrder.setNotNull(
                        customer.getPoRequired() == 1);
			}
		} else {
			cmbContractPurchaseOrderLine.setVisible(false);
		}
	}
	
	/**
	 * Refresh cmbCostCenter based on customer
	 */
	private void refreshCostCenterInfo(Customer customer) 
	{
		CostCenter selectedCostCenter = null;
		
		if (customer != null) { // refresh the cost center combo only if customer is not null
			if (invoiceHeader.getSplitLevel() != 4) {
				cmbCostCenter.refresh(customer.getID());	
			} else {
				selectedCostCenter = (CostCenter) cmbCostCenter.getSelectedItem();
				cmbCostCenter.refreshForCostCenterGroup(customer.getID(), 
						invoiceHeader.getCostCenterGroup() != null ? 
								invoiceHeader.getCostCenterGroup().getID() : -1L);	
				cmbCostCenter.setEnabled(true);
			}
		}
		
		if (invoiceHeader.getInvoiceType() != 2) {
		    // for a non-manual invoice an empty cost center may be entered in some cases
		    if (forPWBClientInvoice || isSettlementActive ||
                        invoiceHeader.getInvoiceType() == 5) {
		        cmbCostCenter.setNotNull(false);
		    } else {
		        cmbCostCenter.setNotNull(true);
		    }
		} else { // manual invoices
		    refreshCostCenterInfoForManualInvoice(customer, selectedCostCenter);
		}
		// Refresh Turnover Group combo
		refreshTurnoverGroup();
	}
	
	/**
	 * Refresh cost center info for manual invoice
	 * @param customer
	 * @param selectedCostCenter
	 */
    private void refreshCostCenterInfoForManualInvoice(Customer customer,
            CostCenter selectedCostCenter) {
        if (!forPWBClientInvoice) {
            cmbCostCenter.setNotNull(true);
        }
        if (customer == null) {
            return;
        }
        
        int splitCostCenter = customer.getSplitInvoices();
        
        int noOfCostCenters = cmbCostCenter.getModel().getSize();
        //checking if auto-select is active
        if (splitCostCenter != 2 && noOfCostCenters == 1 || 
        		splitCostCenter == 2) {
        	cmbCostCenter.setEnabled(false);
        }
        else {
        	cmbCostCenter.setEnabled(true);
        }
        
        if (getMode() != 2)
        {
        	 if (splitCostCenter != 4) {
        		 cmbCostCenter.setSelectedItem(invoiceHeader.getCostCenter()); 
        	 }
        	 else if (splitCostCenter == 4 && selectedCostCenter != null) {
        	    	cmbCostCenter.setSelectedItem(selectedCostCenter);
        	 }
        }  else {
        	InvoiceLine invoiceLine = (InvoiceLine) getObject();
        	ArrayList<CostCenterInvoiceLine> cc = null;
        	
        	try {
        		cc = ProxyAppServer.getInstance().getBillingMgr().getCostCenterInvoiceLines(invoiceLine.getID());
        	} catch(Exception ex) {
        		ExceptionHandler.handle(ex);
        	}
        	
        	if (cc != null && !cc.isEmpty()) {
        		CostCenter costCenter = (cc.get(0)).getCostCenter();
        		cmbCostCenter.setSelectedItem(costCenter);
        	}
        	
        }
        // refresh tax group combo with initial value
        ((IABSTableModel)cmbTaxGroup.getModel()).setDataArray(initialTaxGroupCollection);
        if (cmbTaxGroup.isVisible()) {
            
            cmbTaxGroup.setEnabled((isAddMode || isDuplicateMode) && 
            (cmbTaxGroup.hasTaxDefinitionEU() ||
                            (!cmbTaxGroup.hasTaxDefinitionEU() && cmbTaxGroup.getItemCount() > 0)));
        }
    }

    /**
	 * Refresh Turnover Group combo
	 */
	private void refreshTurnoverGroup() {
		if (isUseTurnoverGroup) {
			lblTurnoverGroup.setVisible(false);
			cmbTurnoverGroup.setVisible(false);
			cmbTurnoverGroup.setNotNull(false);
			cmbTurnoverGroup.setEnabled(false);
		}
	}
	
	
	/**
	 * calculates the amount (if amount should be displayed)
	 */
	private void calculateAmount() {
	    // the first condition means that the amount is a debet amount or
	    // is a non-settlement invoice line 
		if (!isSettlementActive) {	
			if (!isNETPRICEONINVOICE){
				if (!(txtPrice.getValue()==0 &&
							(checkInvoiceLineType(5)
							|| checkInvoiceLineType(32)))) {
					amount = txtQtyWght.getValue() * txtPrice.getValue() * (1 - txtDiscount.getValue()/100);
				} else {
					return;
				}
			}	
			else {
			    amount = txtQtyWght.getValue() * ABSNumberUtils.round(txtPrice.getValue() * (1-txtDiscount.getValue()/100),invoiceHeader.getCurrency().getDecimals());
			}
		} else { 
		    if (!isCustomerAMM && (txtPrice.getValue() == 0)
	                 && cmbInvoiceLineType.getSelectedItem() != null
			         && checkInvoiceLineType(5)) {
			return; // if no price is set, the amount is not computed
			}
			// amount is a credit and discount is not used for calculation
			amount = txtQtyWght.getValue() * txtPrice.getValue();
		}
		if(priceFactor == 0){ priceFactor = 1;}
		amount = ABSNumberUtils.round(
				amount / priceFactor, 
			invoiceHeader.getCurrency().getInvoiceAmountDecimals());
		if (isExtend) {
			txtAmount.setValue(amount);
		} else {
			txtAmount.setText("");
		}	
		
		// enables turnover group combo if amount is greater than zero
		if (checkInvoiceLineType(15) &&
				getMode() == 2) {
			cmbTurnoverGroup.setEnabled(amount > 0);
		}
	}
	
	/**
	 * Checks the invoice line type of the selected line
	 * 
	 * @param invoiceLineType
	 * @return true if the selected line type has the given type
	 */
	private boolean checkInvoiceLineType(int invoiceLineType) {
		
        return ((InvoiceLineType) cmbInvoiceLineType.getSelectedItem() != null) 
             && (((InvoiceLineType)cmbInvoiceLineType.getSelectedItem()).getType() 
                                        == invoiceLineType);
	}	
	
	/**
	 * @return the invoice header that should be displayed in PWB
	 */
	protected InvoiceHeader getNewInvoiceHeader() {
	    InvoiceHeader ih = (InvoiceHeader) this.getParentObject();
		InvoiceLine newInvoiceLine = (InvoiceLine)this.getCurrentObject();
		ArrayList<InvoiceLine> changedInvoiceLines = null;

		try {
		    // virtual object for visual representation of Pick/Wash/Burn
		    if (ih.getInvoiceType() != 2) {
		        if (newInvoiceLine instanceof InvoiceLineProduct &&
		                ((InvoiceLineProduct)newInvoiceLine).getAutoReplacementInvoiceLine() != null) {
		            // an extra invoice line was created for the replacement value
		            changedInvoiceLines = new ArrayList<InvoiceLine>();
		            changedInvoiceLines.add(newInvoiceLine);
		            changedInvoiceLines.add(
		                    ((InvoiceLineProduct)newInvoiceLine).
		                    getAutoReplacementInvoiceLine());
		        }
		    }
		    InvoiceHeader newInvoiceHeader = null;
		    
		    if(changedInvoiceLines != null  && 
			        changedInvoiceLines.size() > 1) {
		    	newInvoiceHeader = ProxyAppServer.getInstance().getBillingMgr().getVirtualInvoiceHeaderAddedInvoiceLine(
		                changedInvoiceLines, true);
		    }
		    else {
		    	newInvoiceHeader = ProxyAppServer.getInstance().getBillingMgr().getVirtualInvoiceHeader(
				        newInvoiceLine, true, true);
		    }
            return newInvoiceHeader;
		} catch ( Exception e ) {            
			ExceptionHandler.handleWithDialog(e, "");
    	}
		return ih;
	}
	
	protected void refreshParentIHPresObj() {
	    
	    JABSPresentationObject parentPresObj = getParentPresObj();
	    if(!(parentPresObj instanceof JAdjustInvoiceHeader)){
	        return;
	    }
        if(((JAdjustInvoiceHeader)parentPresObj).autoRecalculateTaxesAndSpecialCharges()){
            InvoiceHeader newInvoiceHeader = getNewInvoiceHeader();

            if (newInvoiceHeader == null) {
                return;
            }
            ((JAdjustInvoiceHeader)parentPresObj).populateLineTable(
                    newInvoiceHeader.getInvoiceLines());
	    }else{
            ((JAdjustInvoiceHeader)parentPresObj).refreshAfterChangingLines(txtAmount.getValue());
	    }

	}
	
	/**
	 * adjust validation before showing the dialog 
	 */
	@Override
	protected boolean validateObject() {
	    if (txtPrice.getValue() < 0) {
            JOptionPane.showMessageDialog(this, 
                    res.getString("msgPrice_should_be"), 
                    res.getString("msgError1"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
	    if (txtDiscount.getValue() < 0 && ! isSettlementActive) {
            JOptionPane.showMessageDialog(this, 
                    res.getString("msgDiscount_should_be"), 
                    res.getString("msgError1"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
		this.calculateAmount();
			
		// tax group has to be set in case of the client is subject to taxes.
		if (ilt.getType()==15 && !isCustomerTaxable) {
			cmbTaxGroup.setNotNull(false);
		}

		if (super.validateObject()) {
			// quantity validation has to be done on UI level
			if (isCustomerHPL && txtQtyWght.getValue() == 0
					&& invoiceHeader.getCreditedInvoiceHeader() != null
					&& !((InvoiceLine)getObject()).isCredit() ||
			        !(txtQtyWght.getValue() < -9999999.99 || 
					txtQtyWght.getValue() > 9999999.99) &&
					(txtQtyWght.getValue() != 0 || ilt.getType() == 15)){
				if (hasContractPo && 
						cmbContractPurchaseOrder.getModel().getSize() == 0 && 
						cmbContractPurchaseOrder.isNotNull()) {
					
					JOptionPane.showMessageDialog(getParentPresObj(), 
							res.getString("msgNoActivePO"), 
							res.getString("msgError1"), 
							JOptionPane.WARNING_MESSAGE);
					}
				refreshParentIHPresObj();
				return true;
			}
			else{
		        JOptionPane.showMessageDialog(this, res.getString("msgQuantity_should_be"), 
		        		res.getString("msgError1"),JOptionPane.ERROR_MESSAGE);
		        return false;
			}
		} else{
			return false;
		}
	}
	

	/**
	 * Refresh the combobox of Reason Code based on a Product
	 * 
	 * @param product
	 */
	private void refreshReasonCodeCombo(Product product) 
	{
		SelectionCriteria sc = new SelectionCriteria();
		
		sc.addCondition("invoiceAdjustment", 1, 
				Integer.valueOf(2), 9);
		sc.addCondition("affectsCurrentInvoice", 1, 
				"Y", 9);
		sc.addCondition("garmentReason", 1, 
				"N", 9);
		sc.addCondition("linenReason", 1,
				"N", 9);
	
		if (product != null) {
			if (product.getTypeOfMerchandise() == 2) {
				sc.addCondition("invoiceAdjustment", 1, 
						Integer.valueOf(2), 10);
				sc.addCondition("affectsCurrentInvoice", 1, 
						"Y", 9);
				sc.addCondition("garmentReason", 1, 
						"Y", 9);
			} else if (product.getTypeOfMerchandise() == 1) {
				sc.addCondition("invoiceAdjustment", 1, 
						Integer.valueOf(2), 10);
				sc.addCondition("affectsCurrentInvoice", 1, 
						"Y", 9);
				sc.addCondition("linenReason", 1,
						"Y", 9);
			}
		}
		
		cmbBillingAdjReason.refresh(sc);
	}
	
	/**
	 * Opens the delivery history dialog
	 */
	public void openDeliveryHistoryDlg(){
		if ( dlg != null ){
			dlg.dispose();
		}
		
		dlg = new InquireDeliveryHistoryDialog(getParentFrame(),this,(InvoiceLine)getObject()) {
			@Override
			public boolean actionClose() {
				
				if(!super.actionClose()) {
					return false;
				}
				JInvoiceLine.this.btnDeliveryHistory.setEnabled( true );
				
				return true;
			}
		};
		btnDeliveryHistory.setEnabled(false);
	}
	
	
	/**
	 * fill the price and discount with valued form the tables 
	 */
	private void fillDefaultPrice () {
	    double crtPrice = 0;
	    double crtDiscount = 0;
		if (plpc!= null && ilt != null && (
		        ilt.getType() == 1 ||
				ilt.getType() == 11 ||
				ilt.getType() == 2 ||
				ilt.getType() == 5 ||
				ilt.getType() == 7 ||
				ilt.getType() == 9 ||
				ilt.getType() == 26 ||
				ilt.getType() == 8 ||
				ilt.getType() == 10 ||
				ilt.getType() == 35)) {
			
		    if (ilt.getType() == 1 ||
			     ilt.getType() == 35) {
		        crtPrice = plpc.getCurrentPriceValue(2);
		        if (! isSettlementActive)
		        	crtDiscount = plpc.getCurrentDiscountValue(2);
			} else if (ilt.getType() == 2 ||
					   ilt.getType() == 26) {
			    crtPrice = plpc.getCurrentPriceValue(1);
			    if (! isSettlementActive)
			    	crtDiscount = plpc.getCurrentDiscountValue(1);
			} else if (ilt.getType() == 5) {
			    crtPrice = plpc.getCurrentPriceValue(4);
			    if (! isSettlementActive)
			    	crtDiscount = plpc.getCurrentDiscountValue(4);
			} else if (ilt.getType() == 7 ||
					   ilt.getType() == 9 ||
					   ilt.getType() == 8 ||
					   ilt.getType() == 10) {
			    crtPrice = plpc.getCurrentPriceValue(3);
			    if (! isSettlementActive)
			    	crtDiscount = plpc.getCurrentDiscountValue(3);
			} else if (ilt.getType() == 11) {
			    crtPrice = plpc.getCurrentPriceValue(9);
			    if (! isSettlementActive)
			    	crtDiscount = plpc.getCurrentDiscountValue(9);
			}
		}
		if (wcatpc!= null && (ilt.getType() == 3 ||
		        ilt.getType() == 4 )) {
		    crtPrice = wcatpc.getCurrentPriceValue(5);
		    if (! isSettlementActive)
		    	crtDiscount = wcatpc.getCurrentDiscountValue(ilt.getType());
		}
		if (ilt.getType() == 12 && customerPrepCharge != null) {
		    crtPrice = customerPrepCharge.getPrice();
		}
		
		// if the current price is not specified, but there is a record 
		// inserted for it, the field should not be set
		if (crtPrice == -999.0) {
			txtPrice.setText("");
		} else {
			txtPrice.setValue(crtPrice);
		}
		if (! isSettlementActive)
		{
			txtDiscount.setValue(crtDiscount);	
		}
		calculateAmount();
	}
}
