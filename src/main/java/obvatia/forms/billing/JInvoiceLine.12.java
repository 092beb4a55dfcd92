package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.forms.contract.ContractPurchaseOrderComboBox;
import obvatia.forms.contract.ContractPurchaseOrderLineComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import javax.swing.JLabel;

public class JInvoiceLine extends JABSPresentationObject{

////////////////////////////////////////////////////////////////////////
//Auxiliary attributes corresponding with Logic Objects
////////////////////////////////////////////////////////////////////////
	

	private JLabel lblFrequency;
	private JABSRealTextField txtFrequency;
private JABSRealTextField txtPrice; 
private JABSProductSearchField srfProduct;
private ProductComboBox cmbProduct;
private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;

private InvoiceLineType ilt;
/**
 * This is the CustomerPriceList that would be associated with the CustomerInvoice
 * when the invoice is for the Customer and not for a contract (contract invoice)
 */
private ProductListPerCustomer plpc = null;

/**
 * If filterPLPC = true, the product is taken from the customer's product list
 * (plpc) instead of the product search field.
 */
protected boolean filterPLPC ;


protected InvoiceHeader invoiceHeader = null;

protected int lineType;
	
	@LicenseModuleAvailable(module = ABSModules.IMAGECARE)
	private boolean hasImageCareModule;
	
////////////////////////////////////////////////////////////////////////
//Other attributes
////////////////////////////////////////////////////////////////////////	

double prevValue;

	private void showFrequencyControl(ProductListPerCustomer plpc) {
		try{
			txtFrequency.clearField();				
					
			//if rent customer show number of changes per week and price
			//for specific items
			if (filterPLPC && plpc != null && plpc.getBillingMethod() == 1){
				//if rent customer show number of changes per week and price
				//for specific items
				if(plpc.getProduct().getTypeOfMerchandise() == 1){//i.e. merchandiseType is Cloth
					maintainInvSpecOrderUtils.displayFrequencyLbl(plpc.getProduct().getTypeOfMerchandise(), lblFrequency);
					if(plpc.isRentPriceFrequency()) {
						txtFrequency.setEnabled(true);
					}
					else {
						txtFrequency.setEnabled(false);
					}
					
				}else if(plpc.getProduct().getTypeOfMerchandise() == 2){//i.e. merchandiseType is WeightCategory
					maintainInvSpecOrderUtils.displayFrequencyLbl(plpc.getProduct().getTypeOfMerchandise(), lblFrequency);
					txtFrequency.setEnabled(plpc.isChangesPerWeek());
					
				}
				if (getMode() == 1 || getMode() == 4) {
					if(!plpc.isRentPriceFrequency()) { //Customer PLPC prices not by frequency
						if(txtFrequency.isEnabled() && txtFrequency.isVisible()){
						//Fetches the customer's changes per week frequency and unit price for the invoice date
						CustomerRentPrice crp = ProxyAppServer.getInstance().
							getContractMgr().
							findCustomerChangesPerWeekFrequency(plpc,ABSDateUtils.fromDateToLong(this.invoiceHeader.getInvoiceDate()));
							if(crp!= null)
							{       
								txtFrequency.setValue(crp.getChangesPerWeek());
								txtPrice.setValue(crp.getPrice());
								prevValue = txtFrequency.getValue();
							}
							actionFrequencyChanged();
									
						}
						else{
							fillDefaultPrice();
						}
					}
				}		
			}else {
				txtFrequency.setEnabled(false);
           if (getMode() != 2)
			fillDefaultPrice();
			}
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(
				e,
				"Exception in showFrequencyControl()");
		}		
	}
	
	/*************************************************************************************
	 * Refreshes the values of the CustomerPurchaseOrder combobox to select based on 
	 * the Customer and Product of the invoiceLine.
	 */
	 public void refreshPurchaseOrderCombo(){
		 Product product = null;
		 if(filterPLPC) {
			 product = (Product)cmbProduct.getSelectedItem();
		 }else {
			 product = (Product) this.srfProduct.getPersistentObject(); 
		 }
		 this.cmbContractPurchaseOrder.refreshForInvoice(
				 invoiceHeader.getCustomer().getID(),
				 product != null ? product.getID() : -1L,
				 invoiceHeader.getInvoiceDate(),
				 this.ilt.getType());
		 //Disable the CP Order and enable the CP OrderLine only if this has values
		 this.cmbContractPurchaseOrder.setEnabled(false);
		 /**
		  * In case the model of the CPOrderLineCombo has no values then disable the combo. 
		  * The model of this combo usually doesn't have values if the clients would have defined
		  * a CPOrder but not its LineItems
		  */
		 this.cmbContractPurchaseOrderLine.setEnabled(
				 (this.cmbContractPurchaseOrder.getSelectedItem()!= null && this.cmbContractPurchaseOrderLine.getModel().getSize() > 0));
		 if(plpc!= null && plpc.getContractPurchaseOrder()!= null){
			 this.cmbContractPurchaseOrder.refreshExtraObjectAndSelect(plpc.getContractPurchaseOrder());
			 /**
			  * In case the products combo is not filled then no products values are found for each
			  * of the combo box and this means that all of them can be disabled
			  */
			 if(product!= null && plpc.getSizeDefinition()!=null){
				 this.cmbContractPurchaseOrderLine.refresh(
						 ((ContractPurchaseOrder)this.cmbContractPurchaseOrder.getSelectedItem()).getID(), 
						 product.getID(),
						 this.plpc.getSizeDefinition().getID());
			 }
			 if(plpc.getContractPurchaseOrderLine()!= null){
				 this.cmbContractPurchaseOrderLine.setSelectedItem(plpc.getContractPurchaseOrderLine());
				 
			 }
		 }else{
			if(this.cmbContractPurchaseOrder.getModel().getSize() == 1){
				
				this.cmbContractPurchaseOrder.setSelectedIndex(0); 
			}else{
				this.cmbContractPurchaseOrder.setEnabled(this.cmbContractPurchaseOrder.getModel().getSize() > 0); 
			}
		 }
	 }	 
	
	public class FilterPLPCRBBtnGroupModel extends ABSRBBtnGroupModel{
		ABSResourceBundle res =
			ABSResourceBundle.getBundle("MaintainInvoices_Res");
		
		public FilterPLPCRBBtnGroupModel(){
			configureABSRBBtnGroup(
					false,
					new String[]{res.getString("rbFromPLPC"),res.getString("rbAllProducts")});
			
		}
	}
	
	public class FilterWCPCRBBtnGroupModel extends ABSRBBtnGroupModel{
		ABSResourceBundle res =
			ABSResourceBundle.getBundle("MaintainInvoices_Res");
		
		public FilterWCPCRBBtnGroupModel(){
			configureABSRBBtnGroup(
					false,
					new String[]{res.getString("rbFromWCPC"),res.getString("rbAllWeighCat")});
			
		}
	}
	
	public class SpecialChargeTypesRBBtnGroupModel extends ABSRBBtnGroupModel{
		ABSResourceBundle res =
			ABSResourceBundle.getBundle("MaintainInvoices_Res");
		
		public SpecialChargeTypesRBBtnGroupModel(){
			configureABSRBBtnGroup(
					false,
					new String[]{res.getString("rbSpecialChargePerCust"),res.getString("rbAllSpecialCharge")});
			
		}
	}
	
	private JABSRedisplayField txtCustomerGarmentInsurance;
	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;

	
	public void setCustomerGarmentInsuranceType() {
		if(invoiceHeader.getCustomer() == null)
			return; //user must select a customer first
		if (lineType != 11)
			return;
		if(hasImageCareModule) {
			return; // if image care module is available we should hide this part 
		}
		ABSResourceBundle customerResources =
				ABSResourceBundle.getBundle("Customer_Res");
		
		switch (invoiceHeader.getCustomer().getGarmentInsurance()) {
		case 0:
			txtCustomerGarmentInsurance.setText(customerResources.getString("Not_applicable"));
			break;
			
		case 1:
			txtCustomerGarmentInsurance.setText(customerResources.getString("For_Repairs"));
			break;
			
		case 2:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_Loss_charges"));
			break;
			
		case 3:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_Repairs_and_Loss"));
			break;
			
		case 4:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_ResidualValue"));
			break;
			
		case 5:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_Repairs_and_ResidualValue"));
			break;
			
		case 6:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_ResidualValue_and_Loss"));
			break;
			
		case 7:
			txtCustomerGarmentInsurance
					.setText(customerResources.getString("For_Repairs_and_Loss_and_ResidualValue"));
			break;
						
		default:
			break;
		}
		
		if(getMode() != 2) {
			this.txtPrice.setValue(maintainInvSpecOrderUtils.getCustomerInsurancePrice(invoiceHeader.getCustomer().getID(), invoiceHeader.getInvoiceDate()));
			calculateAmount();
		}
		
	}
	
//	 ==========================================================================
	    // hides the frequency controls for service invoice lines
	    // ==========================================================================
		protected void refreshForInvoiceLineTypeService(){
			
				lblFrequency.setVisible(false);
			   txtFrequency.setVisible(false);
		}
	
     
}
