/*
 * Lets a user add, duplicate or change one invoice line of an invoice header, using a card panel
 * whose visible card and required fields follow the selected invoice line type. mapObjectToScreen
 * copies the line and its header into the controls. InvoiceLineTypeItemListener, MyActionListener,
 * PriceFieldsActionListener and MyFilterPropertyChangeListener react to edits by reloading
 * dependent combos, default prices and the amount. mapScreenToObject builds the InvoiceLineProduct
 * or InvoiceLineVarious to save; validateObject recalculates and checks it, and store (existing
 * line) or create (new line) sends it to the billing manager with flags saying which related lines
 * to update. Shared fields such as amount, ilt, lineType, plpc, filterPLPC and priceFactor carry
 * state from one step to the next.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.forms.contract.ContractPurchaseOrderComboBox;
import obvatia.forms.contract.ContractPurchaseOrderLineComboBox;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.forms.product.WeighingCategoryComboBox;
import obvatia.models.garment.WearerEmploymentComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextArea;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.billing.InvoiceLineTypeComboModel;
import obvatia.models.garment.ReasonCodeComboModel;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSStyleProperties;
import java.util.Collections;
import java.util.Map;
import obvatia.bl.DescriptionObject;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.SpecialCharge;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.models.billing.InvoiceLineSubTypeComboModel;
import obvatia.models.billing.SpecialChargeComboModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import java.util.Arrays;
import java.util.stream.Collectors;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.product.WeighingCategory;
import obvatia.exceptions.NoDataFoundException;
import java.awt.Dimension;
import obvatia.swing.ABSRBBtnGroupModel;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.util.SelectionCriteria;
import javax.swing.JOptionPane;
import obvatia.bl.customer.GenericRentPrice;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import obvatia.swing.JABSComboBox;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import obvatia.bl.customer.CustomerRentPrice;

// Form for maintaining an invoice line.
public class JInvoiceLine extends JABSPresentationObject{

	/**
	 * Bundle MaintainInvoices_Res, loaded at the start of initialize; readModulesAndSystemSettings
	 * already uses it for error text, so it must be set before that call.
	 */
	private transient ABSResourceBundle res;
	private JLabel lblInvoice;
	private JABSRedisplayField txtInvoice;
	private JLabel lblDate;
	private JABSRedisplayDate txtDate;
	private JLabel lblCustomer;
	private JABSRedisplayField txtCustomer;
	private JLabel lblPercentage;
	/**
	 * When true, calculateAmount rounds the discounted unit price to the currency decimals before
	 * multiplying by the quantity, mapScreenToObject saves a new product line with that net price
	 * and a zero discount, and the discount fields are shown only in add mode.
	 * readModulesAndSystemSettings also reads it and falls back to false on error.
	 */
	@SystemSettingValue(settingCode = "NETPRICEONINVOICE")
	protected boolean isNETPRICEONINVOICE;
	private JLabel lblInvoiceLineType;
	private InvoiceLineTypeComboBox cmbInvoiceLineType;
	private JLabel lblQtyWght;
	private JABSRealTextField txtQtyWght;
	private JLabel lblFrequency;
	private JABSRealTextField txtFrequency;
	private JLabel lblPrice;
	private JABSRealTextField txtPrice;
	private JLabel lblDiscount;
	private JABSRealTextField txtDiscount;
	private JLabel lblAmount;
	private JABSRealRedisplayField txtAmount;
	private JLabel lblTax;
	private JABSRealRedisplayField txtTax;
	private JLabel lblCoefficient;
	private JABSRealRedisplayField txtCoefficient;
	private JLabel lblProduct;
	private JABSProductSearchField srfProduct;
	private ProductComboBox cmbProduct;
	private JLabel lblSizeDefinition;
	private SizeDefinitionComboBox cmbSizeDefinition;
	private JLabel lblFinishingMethod;
	private FinishingMethodComboBox cmbFinishingMethod;
	private JLabel lblPurchaseOrderNumber;
	private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
	private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;
	private JLabel lblWearerEmployment;
	private WearerEmploymentComboBox cmbWearerEmployment;
	
	/**
	 * Wearer employments of the customer limited to the product IDs collected in
	 * mapObjectToScreenInvoiceLineProduct; refreshCmbWearerEmployment narrows them further to the
	 * selected product, size and finishing method.
	 */
	private List<DTOWearerEmployment> customerDTOWearerEmployments;
	/**
	 * Every wearer employment of the customer, captured before the product filter; offered
	 * unfiltered when the line type is 12.
	 */
	private List<DTOWearerEmployment> customerAllDTOWearerEmployments;
	private ABSGridBagPanel panel1;
	private ABSRBBtnGroup rbBtnFilterPLPC;
	private JLabel lblWeighingCategory;
	private WeighingCategoryComboBox cmbWeighingCategory;
	private ABSGridBagPanel panel2;
	private ABSRBBtnGroup btnFilterWCPC;
	private JLabel lblMiscellaneousDescription;
	private JABSStringTextField txtMiscellaneousDescription;
	private JLabel lblTaxGroup;
	private TaxGroupComboBox cmbTaxGroup;
	private JLabel lblTurnoverGroup;
	private TurnoverGroupComboBox cmbTurnoverGroup;
    private ABSGridBagPanel panel3;
    private JLabel lblCostCenter;
    private CostCenterComboBox cmbCostCenter;
	private JLabel lblDescription;
	private JABSRedisplayField txtDescription;
	
	private ABSGridBagPanel panel4;
	
	private JLabel lblEmblemDescription;
	private JABSStringTextField txtEmblemDescription;
	
	private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
	private JLabel lblInvoiceLineSubType;
	
	private ReasonCodeComboBox cmbReasonCode;
	private JLabel lblReasonCode;
	private ABSGridBagPanel panel6;
	
	private JPanel cardPanel;
	private CardLayout cardLayout;
	
	/**
	 * Line type in use: set by mapObjectToScreen from the line and by InvoiceLineTypeItemListener
	 * from the combo. mapScreenToObject writes nothing while it is null.
	 */
	private InvoiceLineType ilt;
	/**
	 * Objects built by mapScreenToObject in add or duplicate mode; create reads whichever matches
	 * lineType, so mapScreenToObject must have run in one of those modes before create.
	 */
	private InvoiceLineProduct invoiceLineProduct;
	private InvoiceLineVarious invoiceLineVarious;
	
	/**
	 * Customer product-list entry for the chosen product, size and finishing method at the invoice
	 * date; it feeds fillDefaultPrice, the frequency price lookup, the purchase order defaults and
	 * the saved line. Reset to null whenever a line type is selected.
	 */
	private ProductListPerCustomer plpc = null;
	/**
	 * Customer weighing category entry with its active price, loaded when a weighing category is
	 * picked; fillDefaultPrice takes the price for types 3 and 4 from it.
	 */
	private WeighingCategoryPerCustomer wcatpc = null;
	/**
	 * Prep charge found for the selected reason code, or the reason-independent fallback;
	 * fillDefaultPrice uses its price for type 12 lines.
	 */
	private CustomerPrepCharge customerPrepCharge = null;
	
	/**
	 * False when the header was converted from legacy; store and create then skip special charge
	 * and tax line updates.
	 */
	private boolean updateRelatedInvLines;
	
	protected boolean isSettlementActive; //Settlement Active
	
	@SystemSettingValue(settingCode = "USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;
	
	protected boolean isTaxDefinitionEU ;
	@SystemSettingValue(settingCode = "TAXDEFINITION")
	protected String taxDefinition;
	
	protected JButton  btnCostReport;
	protected JButton  btnDeliveryHistory;
	
	/**
	 * Tax groups last loaded into cmbTaxGroup; several paths refill the combo from this list after
	 * emptying it, and the tax group is mandatory only while this list has entries.
	 * refreshCmbTaxGroup replaces it with the groups of the customer's country.
	 */
	protected transient List<TaxGroup> initialTaxGroupCollection;
	
	/**
	 * Line type codes offered in cmbInvoiceLineType: acceptedLineType when not adding, one of the
	 * three add-mode arrays depending on client invoice or residential customer, and
	 * acceptedLineTypeMiscellaneous (type 15 only) for periodical or lost invoices. Filled in
	 * initialize.
	 */
	protected int[] acceptedLineType, acceptedLineTypeInAddMode, acceptedLineTypeInAddModePWB, acceptedLineTypeInAddModePWBClient, acceptedLineTypeMiscellaneous;
	
	protected boolean isGenerated;
	/**
	 * True when the header's invoice frequency number is neither 0 nor 200; such invoices offer
	 * only type 15 when adding and freeze quantity and price of other types outside add mode.
	 */
	protected boolean isPeriodical;
	/**
	 * Copied from the line; when false the amount is still computed and saved but its field stays
	 * blank.
	 */
	protected boolean isExtend;
	
	/**
	 * Line amount produced by calculateAmount or loaded from the line (the adjustment amount in
	 * adjust mode), rounded to the currency's invoice amount decimals; mapScreenToObject saves
	 * this value, not the text of txtAmount.
	 */
	protected double amount;
	
	/**
	 * True means cmbProduct with the customer's product list (radio value 0), false the free
	 * search field srfProduct; mapScreenToObject, refreshCmbWearerEmployment and the listeners
	 * read the product from the control this selects.
	 */
	protected boolean filterPLPC;
	protected boolean filterWCPC;
	
	
	/**
	 * Header shown last; in add mode the filters go back to true only when the header changes, so
	 * adding several lines to one header keeps the radio choices.
	 */
	protected InvoiceHeader previousInvoiceHeader = null;
	protected InvoiceHeader invoiceHeader = null;
	protected ActionListener actionListener;
	protected boolean isAddMode;
	protected boolean isDuplicateMode;
	PriceFieldsActionListener priceFieldsActionListener;
	transient FocusAdapter focusAdapter;
	MyFilterPropertyChangeListener myFilterPropertyChangeListener; 
	
	private JLabel lblBillingAdjReason;
	private ReasonCodeComboBox cmbBillingAdjReason;
	private JABSFaddingLabel titleInvoiceLineRemark;
	private JABSTextArea txtRemark;
	
	/**
	 * Set by setIsAdjust; quantity and amount then go to the adjustment fields, new lines get a
	 * zero billed quantity and amount, and the reason combo becomes mandatory.
	 */
	protected boolean isAdjust = false;
	
	/**
	 * Type code of the line on screen; it can differ from ilt, e.g. adding to a periodical invoice
	 * forces 15. It drives showControls and the product-or-various choice in mapScreenToObject and
	 * create.
	 */
	protected int lineType;
	
	// true when the database belongs to the HPL customer
	protected boolean isCustomerHPL; 
	
	// true when the database code is AMM
	protected boolean isCustomerAMM; 
	
	private boolean isCustomerTaxable;
	
	/**
	 * True for invoice type 5, recomputed in mapObjectToScreen, store and create; such invoices
	 * skip minimum amount and special charge updates and allow quantity and price edits only when
	 * adding.
	 */
	protected boolean isLostInvoice;
	
	/**
	 * Delivery history dialog last opened; disposed when another opens, a line is loaded or the
	 * form is destroyed.
	 */
	protected InquireDeliveryHistoryDialog dlg;
	
	
	/**
	 * Divisor applied in calculateAmount and saved on product lines, never below 1. Example:
	 * quantity 5 at price 3.00 with factor 10 gives 15 / 10 = 1.50.
	 */
	protected int priceFactor;
	
	protected boolean forPWBClientInvoice;
	private JLabel  lblClient;
    private JABSRedisplayField txtClient;
    
    @LicenseModuleAvailable(module=ABSModules.CONTRACTPO)
    private boolean hasContractPo;
    
    @LicenseModuleAvailable(module=ABSModules.INVOICECURRENCY)
    private boolean hasInvoiceCurrency;
    
    @LicenseModuleAvailable(module=ABSModules.CHARGESPECIALSIZE)
    private boolean hasChargeSpecialSize;
    
    private boolean isTaxDetailsVisible; 
    
    @LicenseModuleAvailable(module=ABSModules.IMAGECARE)
    private boolean hasImageCareModule;
    
    @LicenseModuleAvailable(module=ABSModules.UNIQUEITEMSERVICE)
    private boolean hasUniqueItemServiceModule;
    
    @LicenseModuleAvailable(module=ABSModules.BUDGETPROTECTION)
    private boolean hasBudgetProtection;
    
    /**
     * Frequency last acted on; focus loss or Enter on the frequency calls actionFrequencyChanged
     * only when the field differs from it. Focus loss on quantity, price or discount resets it to
     * 0, so a later nonzero frequency is looked up again.
     */
    double prevValue;
    
    private ForeignCurrenciesInvoiceLineTable foreignCurrenciesTable;
    private TaxDetailsTableUS taxDetailsTable;
    
    private JTabbedPane mainPanel;
    
    /**
     * Tabs before the tax details tab, 2 or 3 with foreign currencies; initializeUSTaxDetailsTab
     * appends the tax tab next, so its index equals this count.
     */
    private int nrOfTabs;
    
    private JLabel lblCustomerGarmentInsurance; 
    private JABSRedisplayField txtCustomerGarmentInsurance;
    
    private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;

	/**
	 * Customer whose lists were last loaded; mapObjectToScreen reloads special charges, product
	 * lists, reason codes, prep charges and business units only when the header's customer ID
	 * differs.
	 */
	private long previousCustomerId = 0L;

	private List<ProductListPerCustomer> customerAllPlpcImageCare;

	private List<ProductListPerCustomer> customerAllPlpcSrcMethod;

	/**
	 * Full reason code list captured once per customer; put back into cmbReasonCode when a sub
	 * type that needs a reason code is picked.
	 */
	private List<ReasonCode> reasonCodesForStockroomType;

	/**
	 * Customer prep charges ordered newest start date first, so findFirst in MyActionListener
	 * picks the latest one that starts before the invoice date.
	 */
	private List<CustomerPrepCharge> customerAllPrepCharge;

	/**
	 * Business units taken from the customer's rent activities; used to refill the business unit
	 * combo for types 15 and 16.
	 */
	private List<BusinessUnit> buProcessFromCustActivities;
	
	@LicenseModuleAvailable(module=ABSModules.VERTEXTAX)
    private boolean hasVERTEXTAX;

	/**
	 * Quantity and price when the tax was last shown; with hasVERTEXTAX a change from these values
	 * in mode 2 clears the tax field.
	 */
	private double prevQtyValue;
	private double prevPriceValue;
	
	private JLabel lblOveruseInvoiceLineSubType;
	private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
	
	@LicenseModuleAvailable(module=ABSModules.UNTAXEDINVOICEIMPORT)
	private boolean hasUNTAXEDINVOICEIMPORT;
	
	/**
	 * True for invoice type 10 when hasUNTAXEDINVOICEIMPORT; store and create then skip minimum
	 * amount, special charge and tax line updates.
	 */
	private boolean isERPInvoiceUntaxed;

	/**
	 * Form for a regular invoice, without the client row.
	 */
	public JInvoiceLine(){
		this(false);
    }
	
	/**
	 * Builds the controls, starts with an empty InvoiceLineProduct and registers listeners on the
	 * controls just built; then reads the database code twice, leaving each flag false after
	 * reporting a failure.
	 */
	public JInvoiceLine(boolean forPWBClientInvoice){
		initPresentationObject();
		setCurrentObject(new InvoiceLineProduct());
		putListenersOnControls();

		try {
			// Compared ignoring case, while the AMM check below is exact.
			isCustomerHPL = CustomerCode.HPL.getCode().equalsIgnoreCase(	
					(ProxyAppServer.getInstance()).getDatabaseCode());
		} catch (Exception e)
		{
			isCustomerHPL = false;
			ExceptionHandler.handleWithDialog(e, "");
		}
		
		try {
			isCustomerAMM = "AMM".equals(ProxyAppServer.getInstance().getDatabaseCode());
		} catch (Exception e)
		{
			isCustomerAMM = false;
			ExceptionHandler.handleWithDialog(e, "");
		}
		
		
		// Here it only shows or hides the client row; mapping, validation, store and create read
		// it later.
		this.forPWBClientInvoice = forPWBClientInvoice;
		lblClient.setVisible(forPWBClientInvoice);
		txtClient.setVisible(forPWBClientInvoice);
   	}

	/**
	 * Amount and price listeners go on the numeric fields; product, size, finishing, purchase
	 * order, weighing, wearer, reason, sub type and special charge selections all go to the shared
	 * MyActionListener, and radio and selection property changes to
	 * MyFilterPropertyChangeListener.
	 */
	private void putListenersOnControls(){
		
		priceFieldsActionListener = new PriceFieldsActionListener();
		
		// Recomputes the amount on permanent focus loss of quantity, price or discount; temporary
		// losses, such as focus moving to another window, are ignored so half-typed values are not
		// used.
		focusAdapter = new FocusAdapter() {
		
			@Override			
			public void focusLost(FocusEvent e) {
				
				// do nothing when focus is temporary
				if (e.isTemporary()){
					return;
				}
				
				// Amount is recalculated first, then a changed quantity or price clears a tax that
				// no longer matches.
				calculateAmount();
								
				prevValue = 0.0;
				
				// Quantity/Weight or Price Changed !!
				if( (e.getSource()==txtQtyWght) || (e.getSource()==txtPrice)){
					actionQtyPriceValueChanged(); 
				}

			}
		};
		
		cmbInvoiceLineType.addItemListener(new InvoiceLineTypeItemListener());
		
		// Price Fields ActionListener
		txtQtyWght.addActionListener(priceFieldsActionListener);
		txtQtyWght.addFocusListener(focusAdapter);
		txtPrice.addActionListener(priceFieldsActionListener);
		txtPrice.addFocusListener(focusAdapter);
		txtDiscount.addActionListener(priceFieldsActionListener);
		txtDiscount.addFocusListener(focusAdapter);
		
		txtFrequency.addActionListener(priceFieldsActionListener);
		
		// recalculate only when the frequency really changed
		txtFrequency.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {}
	
			public void focusLost(FocusEvent e) {
				
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try{
					if( prevValue != txtFrequency.getValue()){
						actionFrequencyChanged(); 
						prevValue = txtFrequency.getValue();
					}			
				}catch(Exception ex){
					ExceptionHandler.handle(ex);
					return;
				}finally{
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			
			}
		});
	
		// listen on srfProduct combo
		srfProduct.addActionListener(actionListener);
		
		cmbProduct.addActionListener(actionListener);
				
		// The purchase order combos exist only with hasContractPo.
		if(hasContractPo){
			cmbContractPurchaseOrder.addActionListener(actionListener);
		}
		
		cmbSizeDefinition.addActionListener(actionListener);
		cmbFinishingMethod.addActionListener(actionListener);
		cmbWeighingCategory.addActionListener(actionListener);
		
		if(!forPWBClientInvoice && !isSettlementActive){		
		cmbWearerEmployment.addActionListener(actionListener);
		}
		
		cmbReasonCode.addActionListener(actionListener);
		cmbInvoiceLineSubType.addActionListener(actionListener);
		// The overuse sub type combo exists only with hasBudgetProtection.
		if (hasBudgetProtection){
			cmbOveruseInvoiceLineSubType.addActionListener(actionListener);
		}
		maintainInvSpecOrderUtils.getCmbSpecialCharge().addActionListener(actionListener);
		
		// Property changes cover the three radio groups and the selectedItem of product, size,
		// finishing and wearer combos; every event ends in refreshCostCenterAndWearerEmployment.
		myFilterPropertyChangeListener = new MyFilterPropertyChangeListener();
		rbBtnFilterPLPC.addPropertyChangeListener(myFilterPropertyChangeListener);
		maintainInvSpecOrderUtils.getRbSpecialChargeType().addPropertyChangeListener(myFilterPropertyChangeListener);
		btnFilterWCPC.addPropertyChangeListener(myFilterPropertyChangeListener);
		cmbProduct.addPropertyChangeListener(myFilterPropertyChangeListener);
		cmbSizeDefinition.addPropertyChangeListener(myFilterPropertyChangeListener);
		cmbFinishingMethod.addPropertyChangeListener(myFilterPropertyChangeListener);
		
		if(!forPWBClientInvoice && !isSettlementActive){
		cmbWearerEmployment.addPropertyChangeListener(myFilterPropertyChangeListener);
		}
		
	}
	
	@Override
	public void actionDestroy() {
		super.actionDestroy();
		txtDiscount.removeActionListener(priceFieldsActionListener);
		txtDiscount.removeFocusListener(focusAdapter);
		if (dlg!=null) {
			dlg.dispose();
			dlg.actionDestroy();
		}
	}
    
    /**
     * Rebuilds the wearer employment choices. No line type empties the combo; type 12 loads every
     * employment of the customer; add mode with the all-products radio (value 1), or a product
     * whose merchandise type is not 2, disables it; types other than 1, 2, 6, 9 and 10 return
     * leaving it unchanged; otherwise only employments whose inventory matches product, size and
     * finishing method are offered and the first one is selected.
     */
    private void refreshCmbWearerEmployment(){
    	
    	
    	InvoiceLineType ilp = ((InvoiceLineType)cmbInvoiceLineType.getSelectedItem());
    	if (ilp==null){
    		cmbWearerEmployment.removeAllItems();
    		return;
    	}
    	
    	// this line type offers all wearer employments of the customer
    	if (ilp.getType()==12)
    	{
    		((WearerEmploymentComboModel)cmbWearerEmployment.getModel()).setDataArray((ArrayList)customerAllDTOWearerEmployments);
    		enableDisableWearerEmp(true);
    		return;
    	}
    	
    	if (isAddMode && rbBtnFilterPLPC.getSelectedValue() == 1){
    		enableDisableWearerEmp(false);
    		return;
    	}
   		// The product comes from whichever control filterPLPC makes active.
   		Product product = (filterPLPC)?(Product)cmbProduct.getSelectedItem():(Product)srfProduct.getPersistentObject();
    	if (cmbProduct.getSelectedItem() != null && product !=null && product.getTypeOfMerchandise()!=2){
    		
    		enableDisableWearerEmp(false);
    		return;
        }
   	
    	if ( !( (ilp.getType()==2)||
    			(ilp.getType()==1)||
    			(ilp.getType()==6)||
    			(ilp.getType()==9)||
    			(ilp.getType()==10)
    		  )){
    		return;
    	}
    	
    	// keep only the employments matching the selected product, size and finishing method
    	List<DTOWearerEmployment> tempDTOWearerEmployments = new ArrayList<DTOWearerEmployment>();
    	((WearerEmploymentComboModel)cmbWearerEmployment.getModel()).setDataArray((ArrayList)customerDTOWearerEmployments);
    	// A match needs all three selections, so with any of them missing the list ends empty.
    	// Example: product 7, size 3 and finishing 2 keep only employments whose wearer inventory
    	// has exactly those three IDs.
    	if (customerDTOWearerEmployments!=null){
    		for (DTOWearerEmployment we: customerDTOWearerEmployments){
        		if ((product!= null) && cmbSizeDefinition.getSelectedItem()!=null && cmbFinishingMethod.getSelectedItem() !=null){
        			if ((we.getDtoWearerInventorySmall().getProduct().getID() == product.getID())&&
	        			(we.getDtoWearerInventorySmall().getSizeDefinition().getID() == ((SizeDefinition)cmbSizeDefinition.getSelectedItem()).getID())&&
	        			(we.getDtoWearerInventorySmall().getFinishingMethod().getID() == ((FinishingMethod)cmbFinishingMethod.getSelectedItem()).getID())
	        			){
        					tempDTOWearerEmployments.add(we);
        			}
        		}
        	}
    	}
    	
    	((WearerEmploymentComboModel)cmbWearerEmployment.getModel()).setDataArray((ArrayList)tempDTOWearerEmployments);
    	
    	// After selecting the first match, non-client, non-settlement invoices take the cost
    	// center from the employment when the combo is visible, else re-enable the cost center
    	// combo.
    	if (!tempDTOWearerEmployments.isEmpty()){
    		
    		// select the first match without firing the combo listeners
    		cmbWearerEmployment.setAutoFireListeners(false);
    		cmbWearerEmployment.setSelectedItem(tempDTOWearerEmployments.get(0));

    		if (!forPWBClientInvoice && !isSettlementActive){
        		if (cmbWearerEmployment!=null && cmbWearerEmployment.getSelectedItem()!=null && cmbWearerEmployment.isVisible()){
            		 maintainInvSpecOrderUtils.setCostCenterComboFromWearerEmp(cmbCostCenter, cmbWearerEmployment);
                }else{
               	 cmbCostCenter.setEnabled(true);
                }
    		}
            cmbWearerEmployment.setAutoFireListeners(true);
    	}
    	
    	// Final enabling follows enableDisableWearerEmp: only its accepted types, and only in add
    	// or duplicate mode.
    	enableDisableWearerEmp(true);
    	
    	
    }
    
	/**
	 * Passing true shows the reason row and makes it mandatory; passing false only clears the flag
	 * and leaves the reason controls as they are.
	 */
	protected void setIsAdjust(boolean b) {
		isAdjust = b;
		if(isAdjust){
		lblBillingAdjReason.setVisible(true);
		cmbBillingAdjReason.setVisible(true);
		cmbBillingAdjReason.setNotNull(true);
		
		// refresh the layout so the reason fields are shown
		validate();
		repaint();
		}
		
	}
	
	/*** MAP OBJECT TO SCREEN ***/
	@Override
	protected void mapObjectToScreen(PersistentObject po){
		// Fills the form from the line and its parent header, and does nothing unless both exist
		// and the line has a type. Mode 1 is add and mode 4 duplicate; modes, filters, accepted
		// line types and edit rights are settled first, then the type-specific panel is filled by
		// mapObjectToScreenInvoiceLineProduct or mapObjectToScreenInvoiceLineVarious, and finally
		// cost center, currency, tax and tab state.
		InvoiceLine invoiceLine = (InvoiceLine)po;
		invoiceHeader = (InvoiceHeader)getParentObject();
		if (po!=null && invoiceHeader != null && ((InvoiceLine)po).getInvoiceLineType() != null){

			isAddMode = getMode()==1;
			isDuplicateMode = getMode()==4;
			
			// A new line starts with price factor 1 and the matching price label.
			if(isAddMode) {
				priceFactor = 1;
				maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);
			}
			
			//resetting cmbContractPurchaseOrder and cmbContractPurchaseOrderLine
			if(hasContractPo) {
				// Emptied so purchase orders of a previously shown line never remain; refilled
				// further down.
				cmbContractPurchaseOrder.removeAllItems();
				cmbContractPurchaseOrderLine.removeAllItems();
			}
			
	        // reload the customer's country (and invoice currency) from the server
	        if(invoiceHeader.getCustomer() != null){
	            // Reloads the customer's country and, with hasInvoiceCurrency, its invoice
	            // currency, and sets them on the header's customer; a failed load is reported and
	            // the existing objects stay.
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
	        
			// Duplicating turns the line into a new record: ID -1 and flag 'I', amounts and
			// adjustment values zeroed, billed quantity 1, credit off and all child collections
			// dropped, so saving creates a separate line instead of changing the source.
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

			// Both filters start at the customer lists only in add mode on a header not shown
			// before; duplicate and other modes always start with all products and all weighing
			// categories.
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

			// Example: frequency number 0 or 200 is not periodical, any other value such as 7 is.
			int invFreq = invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber();
			isGenerated = (invoiceHeader.getInvoiceType() == 1) || (invoiceHeader.getInvoiceType() == 4);
			isPeriodical = (invFreq != 0) && (invFreq != 200);
			isExtend = invoiceLine.isExtend();
			ilt = invoiceLine.getInvoiceLineType();
			lineType = ilt.getType();
			
			updateRelatedInvLines = !invoiceHeader.isConvertedFromLegacy();
			isLostInvoice = invoiceHeader.getInvoiceType() == 5;
			
			// The cost report button and cost center label need a non-client, non-settlement,
			// non-lost invoice whose residential service flag is not 1. On lost invoices the cost
			// center combo stays visible even though its label is hidden.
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
			// Delivery history is enabled only when the frequency number is not 200 and the server
			// reports history for this line ID; a server error disables it.
			boolean exDelHistory = invFreq != 200;
            try {
                exDelHistory = exDelHistory && ProxyAppServer.getInstance().getPWBMgr().existsDeliveryHistory(invoiceLine.getID());
            } catch (Exception e) {
                exDelHistory = false;
                ExceptionHandler.handle(e);
            }
			btnDeliveryHistory.setEnabled(exDelHistory);			 
			
			// With net prices on the invoice, discount is entered only while adding, since saved
			// lines carry it folded into the price.
			if(this.isNETPRICEONINVOICE && !this.isSettlementActive){
				txtDiscount.setVisible(isAddMode);//only on InvoiceAdd
				lblDiscount.setVisible(isAddMode);
				lblPercentage.setVisible(isAddMode);
			}
			
			boolean isCustomerResidential = false;
			// Adding clears the type, shows the product card and picks the offered types:
			// periodical invoices (except HPL ones with a credited invoice) and lost invoices
			// allow only 15 and force lineType to 15; otherwise client invoices, residential
			// customers and the rest each get their own array.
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
			
			// Reloads the combo for the accepted types just set.
			cmbInvoiceLineType.refreshForAcceptedTypes();

			if (ilt == null) {
				ilt = invoiceLine.getInvoiceLineType();
			}

			// For non-periodical invoices of client or residential customers, type 30 is removed
			// from the combo when the customer has no residential settings or rentForClients is 0.
			if (!isPeriodical &&
					invoiceHeader.getCustomer() != null && ((forPWBClientInvoice) || (isCustomerResidential))) {
				//not hiding for periodical invoices
				CustomerResidentialSettings crs = getResidentialSettingsForCustomer(invoiceHeader.getCustomer());
				if (crs == null || crs.getRentForClients() == 0) {
					for (int i = 0; i < cmbInvoiceLineType.getModel().getSize(); i++) {
						InvoiceLineType inv = (InvoiceLineType) cmbInvoiceLineType.getModel().getElementAt(i);
						if (inv != null &&
								inv.getType() == 30) {
							((InvoiceLineTypeComboModel)cmbInvoiceLineType.getModel()).removeRow(i);
						}
					}
				}
			}
						
			// Editing needs access level 0 and a mode other than 3. On HPL invoices with a
			// credited invoice, credit lines stay locked; on periodical invoices outside add mode
			// only type 15 is editable. Example: changing a type 1 line on a periodical invoice
			// gives false, so quantity, price, discount and amount are disabled.
			boolean canChange = (getAccessLevel() == 0) && (getMode() != 3);
			
			// for Payment Plan Customers with a credited invoice, credit lines can't be changed
			if(isCustomerHPL && invoiceHeader.getCreditedInvoiceHeader() != null){ 
				canChange = canChange && !invoiceLine.isCredit();				
			}
			// if periodical invoice: modify amount/qtyWeight only if the ilt is MISCELLANEOUS
			else if(isPeriodical && !isAddMode && lineType != 15){ 
				canChange = false;
			}

			// Lost invoices ignore canChange here and allow quantity and price only when adding.
			if(isLostInvoice) {
				txtQtyWght.setEnabled(isAddMode);
				txtPrice.setEnabled(isAddMode);
			}else {
				txtQtyWght.setEnabled(canChange);
				txtPrice.setEnabled(canChange);
			}
			
			// Type 16 lines pick a special charge instead of a product, so the product controls
			// are disabled and the special charge radio enabled only for them.
			rbBtnFilterPLPC.setEnabled(lineType != 16);
			cmbProduct.setEnabled(lineType != 16);
			cmbSizeDefinition.setEnabled(lineType != 16);			
			cmbFinishingMethod.setEnabled(lineType != 16);
			maintainInvSpecOrderUtils.getRbSpecialChargeType().setEnabled(lineType == 16);
			//refresh purchase order combos; take the purchase order from the invoice header depending on contract usage
			if(hasContractPo) {
				// The line's stored purchase order and order line are added to the combos and
				// selected even if no longer offered; with contract usage 0 the header's purchase
				// order number is offered when the line has none.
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
				// For a line type with ID 16 on a negative invoice in mode 2, quantity becomes
				// editable when the server reports the line as credited, otherwise it follows
				// canChange; a failed check counts as not credited.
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
			// Header data shown read-only; the customer and client fields take number and name.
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
			// Card, visibility and required fields are settled before the line type is selected
			// below; InvoiceLineTypeItemListener reacts to that selection only in add or duplicate
			// mode.
			showControls(true,po);
			if(srfProduct.isVisible())        
				srfProduct.requestFocus();
			else
				cmbProduct.requestFocus();
			
			//TODO verify if price decimals are take from invoicePriceDecimals from invoiceHeader.getCurrency()
			cmbInvoiceLineType.setSelectedItem(ilt);   // mapObjectToScreen
			// Price uses the currency's price decimals, amount and tax its invoice amount
			// decimals.
			if(invoiceHeader.getCurrency() != null) {
				txtPrice.setFractionDigits(invoiceHeader.getCurrency().getDecimals());
				txtAmount.setFractionDigits(invoiceHeader.getCurrency().getInvoiceAmountDecimals());
				if(hasVERTEXTAX) {
					txtTax.setFractionDigits(invoiceHeader.getCurrency().getInvoiceAmountDecimals());
				}
			}

			
			// Adjust mode shows the adjustment reason, quantity and amount instead of the billed
			// values.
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
			// A stored price of -999 stands for no price and is shown as an empty field.
			if(invoiceLine.getPrice() == -999.d)
			{
				txtPrice.setText("");
			}
			else
			{
				txtPrice.setValue(invoiceLine.getPrice());
			}
			
			// Amount shown only for extendable lines.
			if (isExtend) {
				txtAmount.setValue(amount);
			}
			else {
				txtAmount.setText("");
			}

			// With Vertex, quantity and price are remembered so later edits can clear the tax; a
			// new line (mode 1) shows the tax field in red.
			if(hasVERTEXTAX) {
				initPrevQtyPriceValue();
				txtTax.setValue(invoiceLine.getTotalTaxInvoiceLineExtraInfo()); // mapObjectToScreen
				if(getMode() == 1) {
					txtTax.setBackground(ABSStyleProperties.NEW_RED_COLOR);
				} else {
					txtTax.setBackground(txtAmount.getBackground());
				}
			}

			// Frequency always starts blank; showFrequencyControl fills it where a price lookup
			// applies.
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
				
				// Runs only for a customer ID above 0 that differs from previousCustomerId;
				// product lists with image care and with a source method, reason codes, prep
				// charges and business units are cached once per customer, and later listeners
				// filter these instead of asking the server.
				Map<String, ArrayList<ProductListPerCustomer>> mapPlpcFitered = maintainInvSpecOrderUtils.getPlpcFilteredForCustomer(invoiceHeader.getCustomer().getID());
				customerAllPlpcImageCare = mapPlpcFitered.get("custImageCare");
				customerAllPlpcSrcMethod = mapPlpcFitered.get("custSrcMethod");

				// get all reason codes 
				reasonCodesForStockroomType= ((ReasonCodeComboModel) cmbReasonCode.getModel()).getDataArray();
				
				//load customer prep charge so we reuse it for special order line type too
				try {
					// On a load error the list becomes empty, so the sort below and later stream
					// filters still work.
					customerAllPrepCharge = ProxyAppServer.getInstance().getCustomerMgr().
							genericLoadAll(invoiceHeader.getCustomer().getID(),CustomerPrepCharge.class);
				} catch (ServerArchipelException e1) {
					ExceptionHandler.handle(e1);
					customerAllPrepCharge = new ArrayList<>();
				}
				// Ascending sort then reverse leaves the newest start date first. Example: start
				// dates 1, 9 and 5 become 9, 5, 1, so for an invoice dated 6 the first charge
				// starting before it is 5.
				customerAllPrepCharge.sort((a,b) -> { return a.getStartDate().compareTo(b.getStartDate()); });
				Collections.reverse(customerAllPrepCharge);
				
	            //refresh customer activities
	            maintainInvSpecOrderUtils.getCmbBusinessUnit().refreshForRentBU(invoiceHeader.getCustomer().getID());
	            //get list of all bu from activities
	            buProcessFromCustActivities = ((BusinessUnitComboModel)maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).getDataArray();
	            
				// Marks the lists as loaded for this customer.
				previousCustomerId = invoiceHeader.getCustomer().getID(); 
			}
			
			// InvoiceLineVarious objects fill the various panels, any other line the product
			// panel.
			if(po instanceof InvoiceLineVarious) {
				mapObjectToScreenInvoiceLineVarious(po, invoiceLine);
			}else {
				mapObjectToScreenInvoiceLineProduct(po, invoiceLine);
			}
			
			//Suggest the default cost center available - in case of customer without Cost Centers is selected only an "Empty"
			// Cost Center should be selected automatically in Duplicate mode
			if (invoiceHeader.getInvoiceType() != 2) {
				// For invoice types other than 2: duplicating a non-client, non-lost line
				// preselects the only cost center, or clears the choice so the user picks again;
				// cost centers with system user ID -999 are then reduced to the one on the copied
				// line when the combo is visible.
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
				// Foreign currency tab shows this line's currency amounts.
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
				// Tab enabling follows whether the parent table accepts the line, then the tax
				// details for this line ID are loaded.
				enableDetailTabsByIL(invoiceLine);
				taxDetailsTable.populate(invoiceLine.getID());
			}
			
			// Remembered so another add on the same header keeps the filter choices.
			previousInvoiceHeader = invoiceHeader;
			
			//if cmbProduct is VISIBLE => set SRFProduct Invisible
			if (cmbProduct.isVisible() && srfProduct.isVisible()) {
				srfProduct.setVisible(false);
			}
			
			// The overuse sub type can only be chosen for new or duplicated lines.
			if(hasBudgetProtection) {
				cmbOveruseInvoiceLineSubType.setEnabled(isAddMode || isDuplicateMode);
			}
		}
	}
	    
	/**
	 * Used with contract usage 0: when the line has no purchase order and the header holds a
	 * non-empty purchase order number, a ContractPurchaseOrder carrying just that number is passed
	 * to the combo's refresh.
	 */
	private void setPurchaseOrderFromInvoiceHeader() {
		InvoiceLine invoiceLine = (InvoiceLine)getObject();
		if(invoiceLine.getContractPO() == null && invoiceHeader != null && invoiceHeader.getPurchaseOrder() != null && !invoiceHeader.getPurchaseOrder().isEmpty()){			
			ContractPurchaseOrder cpo = new ContractPurchaseOrder();
			cpo.setPurchaseOrderNumber(invoiceHeader.getPurchaseOrder());
			cmbContractPurchaseOrder.refresh(cpo);
		}
	}

	/**
	 * Fills the product card, or the weighing category card for types 3 and 4. Adding uses a blank
	 * InvoiceLineProduct, so the controls start empty while the header-based settings still apply.
	 */
	private void mapObjectToScreenInvoiceLineProduct(PersistentObject po, InvoiceLine invoiceLine) {
		InvoiceLineProduct ilProduct = isAddMode ? new InvoiceLineProduct() : (InvoiceLineProduct) po;

		// A stored factor of 0 or less becomes 1, and it is copied onto the finishing method so
		// the price label and later amounts use the same divisor.
		priceFactor = Math.max(1, ilProduct.getPriceFactor());
		if (ilProduct.getFinishingMethod() != null) {
			ilProduct.getFinishingMethod().setPriceFactor(priceFactor);
		}

		maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);

		// For product types the line's own description is added to the product as a
		// DescriptionObject with code 'X' in the current language, the emblem description is
		// filled and the frequency hidden.
		if (ilt.getType() != 3 && ilt.getType() != 4) {
			if (ilProduct.getProduct() != null) {
				ilProduct.getProduct().addDescription(new DescriptionObject('X',
						ABSSettings.getCurrentLanguage(), ilProduct.getDescription()));
			}

			txtEmblemDescription.setText(invoiceLine.getDescription());
			lblFrequency.setVisible(false);
			txtFrequency.setVisible(false);

			// In mode 2 on invoice type 2 with document type 1, types 1, 2 and 35 reload the
			// customer product-list entry at the invoice date; the radio then shows 0 when an
			// entry with ID above 0 exists, else 1. Type 1 also shows the frequency and fills it
			// from that entry.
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

				// The product model is saved, refreshed and restored when it held entries; the
				// refresh serves only to collect the customer's product IDs for merchandise types
				// 1 to 4 into prodList, used to filter wearer employments.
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

				// The first load gives all employments of the customer, the second only those for
				// prodList; both results are cached in fields.
				cmbWearerEmployment.refreshWearersForSelectedCustomer(invoiceHeader.getCustomer().getID());
				customerAllDTOWearerEmployments = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();

				cmbWearerEmployment.refreshWearersForProdList(invoiceHeader.getCustomer().getID(), prodList);
				customerDTOWearerEmployments = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();
			}
			srfProduct.setPersistentObject(ilProduct.getProduct());
			cmbProduct.setSelectedItem(ilProduct.getProduct());
			// For lines not being added, size and finishing method hold only the stored values; in
			// duplicate mode each refresh runs with auto-firing switched off and back on.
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

				// The wearer list is reloaded for the customer (type 12) or for customer and
				// product; a line without an employment empties the combo.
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

				// Type 12 lines reselect their sub type by matching the stored subtype code in the
				// emblem sub type list; no match leaves it empty.
				if (ilt.getType() == 12) {
					cmbInvoiceLineSubType.refreshForStockroomHandlingEmblem(ABSSettings.getCurrentLanguage().getID());
					List<InvoiceLineSubType> currentSubTypes = ((InvoiceLineSubTypeComboModel) cmbInvoiceLineSubType.getModel()).getDataArray();
					InvoiceLineSubType subType = currentSubTypes.stream().filter(elem -> elem.getSubtype() == ilProduct.getInvoiceLineSubType()).findFirst().orElse(null);
					cmbInvoiceLineSubType.setSelectedItem(subType);
				}
			} else {
				// New lines empty the dependent combos so they fill only after a product is
				// chosen.
				cmbSizeDefinition.removeAllItems();
				cmbFinishingMethod.removeAllItems();
				cmbWearerEmployment.removeAllItems();

				if (hasBudgetProtection && ilt.getType() == 11) {

					cmbOveruseInvoiceLineSubType.removeAllItems();
				}
			}

			cmbSizeDefinition.setSelectedItem(ilProduct.getSizeDefinition());
			cmbFinishingMethod.setSelectedItem(ilProduct.getFinishingMethod());

			// Matched by ID because the combo holds DTOs, not the employment stored on the line.
			if (ilProduct != null && ilProduct.getWearerEmployment() != null) {
				List<DTOWearerEmployment> currentListWearerEmp = ((WearerEmploymentComboModel) cmbWearerEmployment.getModel()).getDataArray();
				for (DTOWearerEmployment wearerEmp : currentListWearerEmp) {
					if (ilProduct.getWearerEmployment().getID() == wearerEmp.getID()) {
						cmbWearerEmployment.setSelectedItem(wearerEmp);
						break;
					}
				}
			}

			// Product-side selections are editable only in add or duplicate mode.
			srfProduct.setEnabled(isAddMode || isDuplicateMode);
			cmbProduct.setEnabled(isAddMode || isDuplicateMode);
			cmbSizeDefinition.setEnabled(isAddMode || isDuplicateMode);
			cmbFinishingMethod.setEnabled(isAddMode || isDuplicateMode);
			cmbReasonCode.setEnabled(isAddMode || isDuplicateMode);
			cmbInvoiceLineSubType.setEnabled(isAddMode || isDuplicateMode);

			enableDisableWearerEmp(true);

			rbBtnFilterPLPC.getRBButton(0).setEnabled(isAddMode || isDuplicateMode);
			rbBtnFilterPLPC.getRBButton(1).setEnabled(isAddMode || isDuplicateMode);

			// Type 11 hides the product list radio; product controls appear only with image care
			// or budget protection and the insurance text only without both. In mode 2 with budget
			// protection the overuse combo holds just the stored sub type and its description.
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
			// Weighing category lines select the stored category; radio and combo are editable
			// only when adding or duplicating.
			cmbWeighingCategory.setSelectedItem(ilProduct.getWeighingCategory());
			btnFilterWCPC.getRBButton(0).setEnabled(isAddMode || isDuplicateMode);
			btnFilterWCPC.getRBButton(1).setEnabled(isAddMode || isDuplicateMode);
			cmbWeighingCategory.setEnabled(isAddMode || isDuplicateMode);
		}
		// Cost center set only for invoice types other than 2 that are not client, settlement or
		// lost invoices.
		if ((invoiceHeader.getInvoiceType() != 2) && (!forPWBClientInvoice) && (!isSettlementActive) && (!isLostInvoice))
			cmbCostCenter.setSelectedItem(ilProduct.getCostCenter());
	}

	/**
	 * Fills the various controls: description, tax group, turnover group, cost center, business
	 * unit, special charge and, for existing type 12 lines, the sub type.
	 */
	private void mapObjectToScreenInvoiceLineVarious(PersistentObject po, InvoiceLine invoiceLine) {
		
		InvoiceLineVarious iLVarious;
		
		// Adding types 15 or 16 starts from a blank InvoiceLineVarious.
		if((ilt.getType() == 15 ||  ilt.getType() == 16) && isAddMode) {
			
			po = new InvoiceLineVarious();
		}
		
		iLVarious = (InvoiceLineVarious) po;

		txtMiscellaneousDescription.setText(iLVarious.getDescription());
		// New or duplicated lines choose from the initial tax groups, preselecting the one whose
		// code matches the line's group ignoring case; existing lines show only their stored
		// group.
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

		// Here the cost center is skipped for invoice type 5 as well as client, settlement and
		// lost invoices.
		if ((invoiceHeader.getInvoiceType() != 5) && (!forPWBClientInvoice) && (!isSettlementActive) && (!isLostInvoice))
			cmbCostCenter.setSelectedItem(iLVarious.getCostCenter());

		if (invoiceHeader.getCustomer() != null) {
			((BusinessUnitComboModel)maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).setDataArray(buProcessFromCustActivities);
			maintainInvSpecOrderUtils.getCmbBusinessUnit().setSelectedItem(iLVarious.getProcessingBusinessUnit());
			// Example: activities with a single business unit select it and lock the combo; two or
			// more leave it open.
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

		// Cleared first so a previous line's special charge never carries over.
		maintainInvSpecOrderUtils.getCmbSpecialCharge().setSelectedItem(null);

		if(ilt.getType() == 16){

			SpecialCharge spch = null;

			// firstly search in Customer special charge list.
			spch = maintainInvSpecOrderUtils.getCustomerSpecialCharges().stream().filter(elem -> elem.getCode().equals(invoiceLine.getCode())).findFirst().orElse(null);
			// show customer spc
			((SpecialChargeComboModel)maintainInvSpecOrderUtils.getCmbSpecialCharge().getModel()).setDataArray((ArrayList<SpecialCharge>)maintainInvSpecOrderUtils.getCustomerSpecialCharges());
			
			// The radio listener is removed while the radio is set and added back below, so the
			// reload and price reset in MyFilterPropertyChangeListener do not run during mapping.
			// The line code is looked up first in the customer's charges, then in all charges,
			// switching the radio to 1 when absent from the customer list.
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
				// The final radio value depends only on the customer list: empty locks it on all
				// charges (1), otherwise 0.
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

		// Various lines never use a price factor or frequency.
		priceFactor = 1;
		maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);
		lblFrequency.setVisible(false);
		txtFrequency.setVisible(false);

		// Existing type 12 various lines show one disabled sub type rebuilt from the stored
		// subtype, code and description.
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

	/**
	 * Under EU tax definition, turnover groups are reloaded excluding those tied to the line's tax
	 * group; without a tax group, type 15 uses -1 and in mode 2 enables the combo only for a
	 * positive amount, while other types empty it. The stored group is then selected.
	 */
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
	
	/**
	 * Snapshot compared in actionQtyPriceValueChanged.
	 */
	private void initPrevQtyPriceValue() {
		this.prevQtyValue = this.txtQtyWght.getValue();
		this.prevPriceValue = this.txtPrice.getValue();
	}

    /**
     * Only inside an InvoiceLineDialog with an InvoiceLineTable: tabs are disabled when the table
     * rejects the line but says its tax details should show. The tax tab at index nrOfTabs always
     * stays enabled and is selected in that case or when already selected; otherwise the first tab
     * is selected.
     */
    private void enableDetailTabsByIL(InvoiceLine invoiceLine)
    {
        boolean shouldShowDetailsForUnnaceptedIL = false;
        if (getParentDataEntryForm() instanceof InvoiceLineDialog && ((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel() instanceof InvoiceLineTable)
        {
            if (!((InvoiceLineTable)((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel()).acceptLine(invoiceLine))
            {
                shouldShowDetailsForUnnaceptedIL = ((InvoiceLineTable)((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel()).shouldShowTaxDetailsForUnnaceptedIL(invoiceLine);
            }

            for (int i = 0; i < mainPanel.getTabCount(); i++)
            {
                mainPanel.setEnabledAt(i, !shouldShowDetailsForUnnaceptedIL);
            }

            mainPanel.setEnabledAt(nrOfTabs, true); //TaxDetails

            mainPanel.setSelectedComponent(!shouldShowDetailsForUnnaceptedIL && !mainPanel.getSelectedComponent().equals(mainPanel.getComponentAt(nrOfTabs)) ? mainPanel.getComponentAt(0) : mainPanel.getComponentAt(nrOfTabs));
        }
    }

    /**
     * A null customer gives false; a server error is reported and also gives false.
     */
    protected boolean isResidentialCustomer(Customer customer)
    {
        if (customer == null)
        {
            return false;
        }
        try
        {
            return ProxyAppServer.getInstance().getPWBMgr().isResidentialCustomer(customer.getID());
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        return false;
    }

    /**
     * No settings found is only logged; other errors show a dialog. Both return null, which
     * mapObjectToScreen treats like rentForClients 0.
     */
    private CustomerResidentialSettings getResidentialSettingsForCustomer(Customer c)
    {
        CustomerResidentialSettings crs = null;
        try
        { // try to find the appropriate customer residential settings for the customer
            crs = ProxyAppServer.getInstance().getPWBMgr().getCustomerResidentialSettings(c.getID());
        }
        catch (NoDataFoundException ndfe)
        {
            ExceptionHandler.handleWithLogOnly(ndfe, "NoDataFoundException in getResidentialSettingsForCustomer()");
        }
        catch (Exception thr)
        {
            ExceptionHandler.handleWithDialog(thr, res.getString("msgError"));
        }
        return crs;
    }

    @Override
    protected void mapScreenToObject(PersistentObject po)
    {
        // Common fields (price, discount, quantity, amount, purchase order, type, remark, tax
        // group, cost center) go onto the passed line. In add or duplicate mode a complete
        // InvoiceLineProduct or InvoiceLineVarious is then built and becomes currentObject, which
        // create saves.
        InvoiceLine invoiceLine = (InvoiceLine) po;

        invoiceHeader = (InvoiceHeader) getParentObject();
        if (invoiceLine != null && ilt != null)
        {
            isAddMode = getMode() == 1;
            isDuplicateMode = getMode() == 4;
            // A line flagged 'I' stays new; any other is marked 'U' for update.
            if (invoiceLine.getDbFlag() != 'I')
            {
                invoiceLine.setDbFlag('U');
            }

            invoiceLine.setInvoiceHeader(invoiceHeader);
            invoiceLine.setPrice(txtPrice.getValue());
            invoiceLine.setDiscountPercentage(txtDiscount.getValue());

            if (isAdjust)
            {
                invoiceLine.setAdjustmentBilledQty(txtQtyWght.getValue());
                invoiceLine.setAdjustmentAmount(amount);
            }
            else
            {
                invoiceLine.setBilledQty(txtQtyWght.getValue());
                invoiceLine.setAmount(amount);
            }

            // Purchase order values are written only for types that include the PO check.
            if (hasContractPo && ilt.isIncludePOCheck())
            {
                invoiceLine.setContractPO((ContractPurchaseOrder)cmbContractPurchaseOrder.getSelectedItem());
                invoiceLine.setContractPOLine((ContractPurchaseOrderLine)cmbContractPurchaseOrderLine.getSelectedItem());
            }

            invoiceLine.setInvoiceLineType(ilt);
            invoiceLine.setSubjectToMinimum(ilt.isIncludeInMinimumCalc());

            invoiceLine.setRemark(txtRemark.getText());

            // Only types 15 and 16 carry tax group, processing business unit and turnover group.
            if (ilt.getType() == 15 || ilt.getType() == 16)
            {
                invoiceLine.setTaxGroup((TaxGroup)cmbTaxGroup.getSelectedItem());
                invoiceLine.setProcessingBusinessUnit((BusinessUnit)maintainInvSpecOrderUtils.getCmbBusinessUnit().getSelectedItem());
                
                if (isUseTurnoverGroup)
                {
                    invoiceLine.setTurnoverGroup((TurnoverGroup)cmbTurnoverGroup.getSelectedItem());
                }
            }
            if (ilt.getType() == 15)
            {
                invoiceLine.setDescription(txtMiscellaneousDescription.getText());
            }
            if (forPWBClientInvoice == false && isSettlementActive == false && invoiceHeader.getInvoiceType() != 5)
            {
                // Cost Centers are not used at settlement and PWB client invoices
                invoiceLine.setCostCenter((CostCenter) cmbCostCenter.getSelectedItem());
            }

            // Sub type code and description come from the emblem combo for type 12 and from the
            // overuse combo for type 11 with budget protection; no selection gives 0 and an empty
            // text.
            if (ilt.getType() == 12)
            {
                invoiceLine.setInvoiceLineSubType(cmbInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem()).getSubtype() : 0L);
                invoiceLine.setInvoicelineSubTypeDescription(cmbInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem()).getDescription() : "");
            }

            if (hasBudgetProtection && ilt.getType() == 11)
            {
                invoiceLine.setInvoiceLineSubType(cmbOveruseInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbOveruseInvoiceLineSubType.getSelectedItem()).getSubtype() : 0L);
                invoiceLine.setInvoicelineSubTypeDescription(cmbOveruseInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbOveruseInvoiceLineSubType.getSelectedItem()).getDescription() : "");
            }


            if (isAdjust)
            {
                invoiceLine.setAdjustmentReason((ReasonCode) cmbBillingAdjReason.getSelectedItem());
            }
            // Duplicates reuse the passed object, already given ID -1 and flag 'I' in
            // mapObjectToScreen; adding builds a fresh object, so values set above on the passed
            // line do not reach it.
            if (isAddMode || isDuplicateMode)
            {
                // 86 marks a various line, 80 a product line.
                if ((InvoiceLine.isInvoiceLineProduct(lineType) ? 80 : 86) == 86)
                {
                    if (isAddMode)
                    {
                        po = new InvoiceLineVarious();
                    }
                    invoiceLineVarious = (InvoiceLineVarious) po;
                    invoiceLineVarious.setDbFlag('I');
                    // Type 32 lines take only the remark; types 15 and 16 get price, quantity,
                    // tax, turnover, cost center, header and business unit.
                    if (ilt.getType() == 32)
                    {
                        invoiceLineVarious.setRemark(txtRemark.getText());
                    }
                    else if(ilt.getType() == 15 || ilt.getType() == 16)
                    {
                        if(ilt.getType() == 15)
                        {
                           invoiceLineVarious.setDescription(txtMiscellaneousDescription.getText());
                           invoiceLineVarious.setRemark(txtRemark.getText());

                        }
                        if (ilt.getType() == 16)
                        {
                            // The special charge gives the code and its description in the
                            // customer's language; with no charge selected or no customer language
                            // the description is null.
                            SpecialCharge selectedSpecCharge = (SpecialCharge)maintainInvSpecOrderUtils.getCmbSpecialCharge().getSelectedItem();
                            String description = null;
                            if (selectedSpecCharge != null)
                            {
                                invoiceLineVarious.setCode(selectedSpecCharge.getCode());
                                if (invoiceHeader.getCustomer().getLanguage() != null)
                                {
                                    description = selectedSpecCharge.getDescription(invoiceHeader.getCustomer().getLanguage()).getDescription();
                                }
                            }
                            invoiceLineVarious.setDescription(description);
                        }
                        invoiceLineVarious.setInvoiceLineType(ilt);
                        invoiceLineVarious.setPrice(txtPrice.getValue());
                        invoiceLineVarious.setDiscountPercentage(txtDiscount.getValue());

                        // Adjust mode puts quantity and amount in the adjustment fields and zeroes
                        // the billed ones.
                        if (isAdjust)
                        {
                            invoiceLineVarious.setAdjustmentReason((ReasonCode) cmbBillingAdjReason.getSelectedItem());
                            invoiceLineVarious.setAdjustmentBilledQty(txtQtyWght.getValue());
                            invoiceLineVarious.setAdjustmentAmount(amount);
                            invoiceLineVarious.setBilledQty(0.0);
                            invoiceLineVarious.setAmount(0.0);
                        }
                        else
                        {
                            invoiceLineVarious.setBilledQty(txtQtyWght.getValue());
                            invoiceLineVarious.setAmount(amount);
                        }
                        // tax group and turnover group
                        invoiceLineVarious.setTaxGroup((TaxGroup)cmbTaxGroup.getSelectedItem());
                        if (isUseTurnoverGroup)
                        {
                            invoiceLineVarious.setTurnoverGroup((TurnoverGroup)cmbTurnoverGroup.getSelectedItem());
                        }
                        else
                        {
                            invoiceLineVarious.setTurnoverGroup(null);
                        }
                        if (forPWBClientInvoice == false && isSettlementActive == false && invoiceHeader.getInvoiceType() != 5)
                        {
                            // Cost Centers are not used at settlement and PWB client invoices
                            invoiceLineVarious.setCostCenter((CostCenter) cmbCostCenter.getSelectedItem());
                        }
                        invoiceLineVarious.setInvoiceHeader(invoiceHeader);
                        invoiceLineVarious.setProcessingBusinessUnit((BusinessUnit)maintainInvSpecOrderUtils.getCmbBusinessUnit().getSelectedItem());
                    }
                    currentObject = invoiceLineVarious;
                }
                else
                {
                    if (isAddMode)
                    {
                        po = new InvoiceLineProduct();
                    }
                    invoiceLineProduct = (InvoiceLineProduct) po;
                    invoiceLineProduct.setDbFlag('I');
                    invoiceLineProduct.setInvoiceLineType(ilt);

                    // Cost Centers are not used at settlement and PWB client invoices
                    if (forPWBClientInvoice == false && isSettlementActive == false && invoiceHeader.getInvoiceType() != 5)
                    {
                        invoiceLineProduct.setCostCenter((CostCenter) cmbCostCenter.getSelectedItem());
                    }
                    invoiceLineProduct.setInvoiceHeader(invoiceHeader);
                    // calculate the NETPRICE and save it with zero discount
                    if (isNETPRICEONINVOICE && isSettlementActive == false && isAddMode)
                    {
                        // Example: price 2.50 with 20% discount and 2 currency decimals saves
                        // price 2.00 and discount 0; this happens only when adding.
                        invoiceLineProduct.setPrice(ABSNumberUtils.round(txtPrice.getValue() * (1.0 - txtDiscount.getValue() / 100.0), invoiceHeader.getCurrency().getDecimals()));
                        invoiceLineProduct.setDiscountPercentage(0.0);
                    }
                    else
                    {
                        invoiceLineProduct.setPrice(txtPrice.getValue());
                        invoiceLineProduct.setDiscountPercentage(txtDiscount.getValue());
                    }
                    if (isAdjust)
                    {
                        invoiceLineProduct.setAdjustmentReason((ReasonCode) cmbBillingAdjReason.getSelectedItem());
                        invoiceLineProduct.setAdjustmentBilledQty(txtQtyWght.getValue());
                        invoiceLineProduct.setAdjustmentAmount(amount);
                        invoiceLineProduct.setBilledQty(0.0);
                        invoiceLineProduct.setAmount(0.0);
                    }
                    else
                    {
                        invoiceLineProduct.setBilledQty(txtQtyWght.getValue());
                        invoiceLineProduct.setAmount(amount);
                    }
                    // ID of the product or weighing category, -1 when none; together with the plpc
                    // ID (-1 if none) it lets the server return code and description for a new
                    // line.
                    long itemID = -1;
                    if (ilt.getType() != 3 && ilt.getType() != 4)
                    {
                        // The product comes from the active control per filterPLPC; product types
                        // clear the weighing category, types 3 and 4 clear product, size and
                        // finishing method.
                        invoiceLineProduct.setProduct(filterPLPC ? (Product) cmbProduct.getSelectedItem() : srfProduct.getSelectedProduct());
                        invoiceLineProduct.setSizeDefinition((SizeDefinition) cmbSizeDefinition.getSelectedItem());
                        invoiceLineProduct.setFinishingMethod((FinishingMethod) cmbFinishingMethod.getSelectedItem());
                        invoiceLineProduct.setWearerEmployment(maintainInvSpecOrderUtils.populateSelectedWearerEmployment((DTOWearerEmployment)cmbWearerEmployment.getSelectedItem()));
                        invoiceLineProduct.setPriceFactor(priceFactor);
                        invoiceLineProduct.setWeighingCategory(null);
                        
                        if (invoiceLineProduct.getProduct() != null)
                        {
                            itemID = invoiceLineProduct.getProduct().getID();
                        }
                        invoiceLineProduct.setPLPC(plpc);
                    }
                    else
                    {
                        WeighingCategory weighingCategory = (WeighingCategory) cmbWeighingCategory.getSelectedItem();
                        invoiceLineProduct.setProduct(null);
                        invoiceLineProduct.setSizeDefinition(null);
                        invoiceLineProduct.setFinishingMethod(null);
                        invoiceLineProduct.setWeighingCategory(weighingCategory);
                        if (weighingCategory != null)
                        {
                            itemID = weighingCategory.getID();
                        }
                    }
                    if (isAddMode && invoiceHeader.getCustomer() != null)
                    {
                        try
                        {
                            List<String> codeAndDescr = ProxyAppServer.getInstance().getBillingMgr().
                                    getInvoiceLineCodeAndDescription(ilt.getType(), itemID,
                                    plpc != null ? plpc.getID() : -1, invoiceHeader.getCustomer().getID());
                            // The first entry becomes the code and the second the description; an
                            // empty list keeps the current values.
                            if (!codeAndDescr.isEmpty())
                            {
                                invoiceLineProduct.setCode(codeAndDescr.get(0));
                                invoiceLineProduct.setDescription(codeAndDescr.get(1));
                            }
                        }
                        catch (Exception e)
                        {
                            ExceptionHandler.handle(e);
                        }
                        if (hasContractPo && ilt.isIncludePOCheck())
                        {
                            // The contract purchase order is stored only when the customer's
                            // contract usage is 1; the order line is stored either way.
                            invoiceLineProduct.setContractPO(invoiceHeader.getCustomer() != null && invoiceHeader.getCustomer().getContractUsage() == 1 ? (ContractPurchaseOrder)cmbContractPurchaseOrder.getSelectedItem() : null);
                            invoiceLineProduct.setContractPOLine((ContractPurchaseOrderLine)cmbContractPurchaseOrderLine.getSelectedItem());
                        }
                    }
                    if (ilt.getType() == 12)
                    {
                        invoiceLineProduct.setDescription(txtEmblemDescription.getText());
                        invoiceLineProduct.setInvoiceLineSubType(cmbInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem()).getSubtype() : 0L);
                        invoiceLineProduct.setInvoicelineSubTypeDescription(cmbInvoiceLineSubType.getSelectedItem() != null ? ((InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem()).getDescription() : "");
                    }
                    invoiceLineProduct.setRemark(txtRemark.getText());                    
                    currentObject = invoiceLineProduct;
                }

                JABSPresentationObject parentPresObj = getParentPresObj();
                // In the adjust header form on invoice types other than 2, a type 1 product line
                // without plpc gets one loaded; when that entry's source method is 4 the server
                // builds an automatic replacement line sharing a new dummy ID with this one. A
                // load failure leaves plpc null; a replacement error drops the replacement.
                if ((invoiceHeader.getInvoiceType() != 2) && (parentPresObj instanceof JAdjustInvoiceHeader))
                {
                    InvoiceLineProduct newAutomaticReplacementLine = null;
                    if (currentObject instanceof InvoiceLineProduct && ((InvoiceLineProduct) currentObject).getInvoiceLineType().getType() == 1)
                    {
                        if (((InvoiceLineProduct) currentObject).getPLPC() == null && ((InvoiceLineProduct) currentObject).getProduct() != null && ((InvoiceLineProduct) currentObject).getSizeDefinition() != null && ((InvoiceLineProduct) currentObject).getFinishingMethod() != null && ((InvoiceLine) currentObject).getInvoiceHeader().getCustomer() != null)
                        {
                            ProductListPerCustomer plpc2 = null;
                            try
                            {
                                plpc2 = ProxyAppServer.getInstance().getContractMgr().
                                        getProductListPerCustomerAndActivePrices(((InvoiceLine) currentObject).getInvoiceHeader().getCustomer().getID(),
                                        ((InvoiceLineProduct) currentObject).getProduct().getID(),
                                        ((InvoiceLineProduct) currentObject).getSizeDefinition().getID(),
                                        ((InvoiceLineProduct) currentObject).getFinishingMethod().getID(),
                                        ABSDateUtils.fromDateToLong(((InvoiceLine) currentObject).getInvoiceHeader().getInvoiceDate()), true);
                            }
                            catch (Exception ex)
                            {
                                ExceptionHandler.handleWithLogOnly(ex, "Exception in getProductListPerCustomerAndActivePrices()");
                                plpc2 = null;
                            }
                            ((InvoiceLineProduct) currentObject).setPLPC(plpc2);
                        }

                        if (((InvoiceLineProduct) currentObject).getPLPC() != null && ((InvoiceLineProduct) currentObject).getPLPC().getSrcMethod() == 4)
                        {
                            newAutomaticReplacementLine = new InvoiceLineProduct();

                            if (parentPresObj instanceof JAdjustInvoiceHeader)
                            {
                                int nextID = ((JAdjustInvoiceHeader) parentPresObj).getNextDummyID();
                                newAutomaticReplacementLine.setID(nextID);
                                currentObject.setID(nextID);
                            }
                            try
                            {
                                newAutomaticReplacementLine = ProxyAppServer.getInstance().getBillingMgr().
                                        getInfoForInvoiceLineProduct((InvoiceLineProduct) currentObject, newAutomaticReplacementLine);
                            }
                            catch (Exception ex)
                            {
                                ExceptionHandler.handleWithDialog(ex, "");
                                newAutomaticReplacementLine = null;
                            }
                        }
                        ((InvoiceLineProduct) currentObject).setAutoReplacementInvoiceLine(newAutomaticReplacementLine);
                    }
                }

                // When the adjust header recalculates taxes and special charges itself,
                // currentObject is replaced by the server's fillVirtualInvoiceLineManual result;
                // on error the built line stays.
                if (parentPresObj instanceof JAdjustInvoiceHeader && ((JAdjustInvoiceHeader)parentPresObj).autoRecalculateTaxesAndSpecialCharges())
                {
                    try
                    {
                        ((InvoiceLine)currentObject).setInvoiceHeader(invoiceHeader);
                        currentObject = ProxyAppServer.getInstance().getBillingMgr().fillVirtualInvoiceLineManual((InvoiceLine) currentObject);
                    }
                    catch (Exception e)
                    {
                        ExceptionHandler.handle(e);
                    }
                }
            }
        }
    }

    @Override
    public PersistentObject load(long id) throws Exception
    {
        // Loads by ID and resets priceFactor from the line: at least 1 for product lines, 1 for
        // various lines. An open delivery history dialog is closed since it shows the previous
        // line.
        PersistentObject po = ProxyAppServer.getInstance().getBillingMgr().getInvoiceLine(id);
        InvoiceLine invLine = (InvoiceLine) po;
        priceFactor = 1; // default
        if (invLine instanceof InvoiceLineProduct)
        {
            priceFactor = Math.max(1, ((InvoiceLineProduct) invLine).getPriceFactor());
        }

        if (dlg != null)
        {
            dlg.dispose();
            dlg.closeShowColumns();
        }
        return invLine;
    }

    /**
     * True only with the UNDERUSE module and UNDERUSEMETHOD 2 or 5; a read error is logged and
     * gives false. Decides which cost report dialog opens.
     */
    protected boolean isUNDERUSEPerWeek() {
        boolean hasUNDERUSE = ProxyAppServer.getInstance().hasModule(ABSModules.UNDERUSE);
        try {
            int underuseMethod = ProxyAppServer.getInstance().getIntegerSettingValue("UNDERUSEMETHOD");
            return hasUNDERUSE && (underuseMethod == 2 || underuseMethod == 5);
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, "Exception in isUNDERUSEPerWeek()");
            return false;
        }
    }

    /**
     * Creates every control. Module and setting flags are read first because the tax field,
     * purchase order combos, turnover combos, overuse sub type and extra tables exist only when
     * their flag is set.
     */
    protected void initialize() {
        actionListener = new MyActionListener();
        res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        final ABSResourceBundle res2 = ABSResourceBundle.getBundle("MaintainClientInvoices_Res");
        readModulesAndSystemSettings();

        lblInvoice = new JLabel(res.getString("lblInvoice_Text"));
        txtInvoice = new JABSRedisplayField();
        txtInvoice.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblInvoice.setLabelFor(txtInvoice);

        lblDate = new JLabel(res.getString("lblDate_Text"));
        txtDate = new JABSRedisplayDate(javax.swing.SwingConstants.RIGHT);
        txtDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblDate.setLabelFor(txtDate);

        lblCustomer = new JLabel(res.getString("lblCustomer_Text"));
        txtCustomer = new JABSRedisplayField();
        txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblCustomer.setLabelFor(txtCustomer);
        
        lblClient = new JLabel(res2.getString("lblClient"));
        txtClient = new JABSRedisplayField();
        txtClient.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblClient.setLabelFor(txtClient);

        lblInvoiceLineType = new JLabel(res.getString("lblInvoiceLineType_Text"));
        cmbInvoiceLineType = InvoiceLineTypeComboBox.createComboBox();
        cmbInvoiceLineType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        // Each array is sized to its entries and filled through i; the last assignment uses i
        // without increment, so the count and entries must change together.
        int i = 0;
        acceptedLineType = new int[28];
        acceptedLineType[i++] = 1;
        acceptedLineType[i++] = 2;
        acceptedLineType[i++] = 3;
        acceptedLineType[i++] = 4;
        acceptedLineType[i++] = 5;
        acceptedLineType[i++] = 7;
        acceptedLineType[i++] = 8;
        acceptedLineType[i++] = 9;
        acceptedLineType[i++] = 11;
        acceptedLineType[i++] = 15;
        acceptedLineType[i++] = 19;
        acceptedLineType[i++] = 20;
        acceptedLineType[i++] = 21;
        acceptedLineType[i++] = 22;
        acceptedLineType[i++] = 23;
        acceptedLineType[i++] = 25;
        acceptedLineType[i++] = 24;
        acceptedLineType[i++] = 26;
        acceptedLineType[i++] = 27;
        acceptedLineType[i++] = 28;
        acceptedLineType[i++] = 16;
        acceptedLineType[i++] = 30;
        acceptedLineType[i++] = 32;
        acceptedLineType[i++] = 6;
        acceptedLineType[i++] = 10;
        acceptedLineType[i++] = 12;
        acceptedLineType[i++] = 35;
        acceptedLineType[i] = 36;

        i = 0;
        // Fifteen types offered when adding to a regular customer's invoice.
        acceptedLineTypeInAddMode = new int[15];
        acceptedLineTypeInAddMode[i++] = 1;
        acceptedLineTypeInAddMode[i++] = 2;
        acceptedLineTypeInAddMode[i++] = 3;
        acceptedLineTypeInAddMode[i++] = 4;
        acceptedLineTypeInAddMode[i++] = 5;
        acceptedLineTypeInAddMode[i++] = 7;
        acceptedLineTypeInAddMode[i++] = 9;
        acceptedLineTypeInAddMode[i++] = 15;
        acceptedLineTypeInAddMode[i++] = 6;
        acceptedLineTypeInAddMode[i++] = 8;
        acceptedLineTypeInAddMode[i++] = 10;
        acceptedLineTypeInAddMode[i++] = 16;
        acceptedLineTypeInAddMode[i++] = 12;
        acceptedLineTypeInAddMode[i++] = 11;
        acceptedLineTypeInAddMode[i] = 35;

        i = 0;
        // Ten types for residential customers.
        acceptedLineTypeInAddModePWB = new int[10];
        acceptedLineTypeInAddModePWB[i++] = 1;
        acceptedLineTypeInAddModePWB[i++] = 2;
        acceptedLineTypeInAddModePWB[i++] = 3;
        acceptedLineTypeInAddModePWB[i++] = 4;
        acceptedLineTypeInAddModePWB[i++] = 5;
        acceptedLineTypeInAddModePWB[i++] = 7;
        acceptedLineTypeInAddModePWB[i++] = 9;
        acceptedLineTypeInAddModePWB[i++] = 15;
        acceptedLineTypeInAddModePWB[i++] = 26;
        acceptedLineTypeInAddModePWB[i] = 30;

        i = 0;
        // Five types for client invoices.
        acceptedLineTypeInAddModePWBClient = new int[5];
        acceptedLineTypeInAddModePWBClient[i++] = 5;
        acceptedLineTypeInAddModePWBClient[i++] = 3;
        acceptedLineTypeInAddModePWBClient[i++] = 15;
        acceptedLineTypeInAddModePWBClient[i++] = 26;
        acceptedLineTypeInAddModePWBClient[i] = 30;

        acceptedLineTypeMiscellaneous = new int[1];
        acceptedLineTypeMiscellaneous[0] = 15;

        // Initial load uses the full list for the current business unit's plant; mapObjectToScreen
        // narrows it per mode.
        cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineType);
        cmbInvoiceLineType.refresh(ABSSettings.getCurrentBusinessUnit().getPlant());
        cmbInvoiceLineType.setNotNull(true);
        lblInvoiceLineType.setLabelFor(cmbInvoiceLineType);

        lblQtyWght = new JLabel(res.getString("lblQtyWght_Text"));
        // Whole numbers by default; types 3 and 4 switch to 10 characters with 2 decimals.
        txtQtyWght = new JABSRealTextField(11);
        txtQtyWght.setNoOfChars(8);
        txtQtyWght.setNotNull(true);
        txtQtyWght.setFractionDigits(0);
        txtQtyWght.setPreferredSize(ABSGridBagPanel.SHORT_4_FIELD);
        lblQtyWght.setLabelFor(txtQtyWght);

        lblFrequency = new JLabel(res.getString("lblFrequencyNonGarments_Text"));
        txtFrequency = new JABSRealTextField(10, 2);
        txtFrequency.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtFrequency.setFractionDigits(0);
        lblFrequency.setLabelFor(txtFrequency);

        lblPrice = new JLabel(res.getString("lblPrice_Text"));
        txtPrice = new JABSRealTextField(14, 4);
        txtPrice.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtPrice.setNotNull(true);
        lblPrice.setLabelFor(txtPrice);

        lblCoefficient = new JLabel(res.getString("lblCoefficient_Text"));
        txtCoefficient = new JABSRealRedisplayField(6, 3);
        txtCoefficient.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblCoefficient.setLabelFor(txtCoefficient);

        lblPercentage = new JLabel("%");

        lblDiscount = new JLabel(res.getString("lblDiscount_Text"));
        txtDiscount = new JABSRealTextField(5, 2);
        txtDiscount.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblDiscount.setLabelFor(txtDiscount);
        txtDiscount.setFractionDigits(2);

        lblAmount = new JLabel(res.getString("lblAmount_Text"));
        txtAmount = new JABSRealRedisplayField(14, 4);
        txtAmount.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblAmount.setLabelFor(txtAmount);

        if (hasVERTEXTAX) {
            lblTax = new JLabel(res.getString("lblTax_Text"));
            txtTax = new JABSRealRedisplayField(14, 4);
            txtTax.setName("txtTax");
            txtTax.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
            lblTax.setLabelFor(txtTax);
        }

        btnCostReport = new JButton(res.getString("btnCostReport"));
        // Uses the quantity's current decimals; the weekly underuse dialog opens only for type 1
        // lines with sub type 6 when isUNDERUSEPerWeek.
        btnCostReport.addActionListener(e -> {
            int decimals = txtQtyWght.getFractionDigits();
            if (isUNDERUSEPerWeek() && ((InvoiceLine) getObject()).getInvoiceLineType().getType() == 1 && ((InvoiceLine) getObject()).getInvoiceLineSubType() == 6) {
                new InquireCostReportUnderuseWeeklyDialog(getParentFrame(), (InvoiceLine) getObject(), decimals);
            } else {
                new InquireCostReportDialog(getParentFrame(), (InvoiceLine) getObject(), decimals);
            }
        });

        btnDeliveryHistory = new JButton(res.getString("btnDeliveryHistory"));
        btnDeliveryHistory.addActionListener(e -> openDeliveryHistoryDlg());

        lblBillingAdjReason = new JLabel(res.getString("lblBillingAdjReason_Text"));
        cmbBillingAdjReason = ReasonCodeComboBox.createComboBox();
        cmbBillingAdjReason.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblBillingAdjReason.setLabelFor(cmbBillingAdjReason);
        lblBillingAdjReason.setVisible(false);
        cmbBillingAdjReason.setVisible(false);

        titleInvoiceLineRemark = new JABSFaddingLabel();
        titleInvoiceLineRemark.setText(res.getString("titleInvoiceLineRemark"));
        txtRemark = new JABSTextArea();
        txtRemark.setNoOfChars(300);
        txtRemark.setPreferredSize(new Dimension(450, 150));

        lblTaxGroup = new JLabel(res.getString("lblTaxGroup_Text"));
        lblTaxGroup.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        cmbTaxGroup = TaxGroupComboBox.createComboBox();
        // Initial tax groups are captured from the new combo; the group is mandatory only if there
        // are any.
        initialTaxGroupCollection = ((IABSTableModel) cmbTaxGroup.getModel()).getDataArray();
        lblTaxGroup.setLabelFor(cmbTaxGroup);
        cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && !initialTaxGroupCollection.isEmpty());

        lblWearerEmployment = new JLabel(res.getString("lblWearer_Text"));
        lblWearerEmployment.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        cmbWearerEmployment = WearerEmploymentComboBox.createComboBox();
        cmbWearerEmployment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblWearerEmployment.setLabelFor(cmbWearerEmployment);
        cmbWearerEmployment.setOptimiseCombo(false);

        // Panel 3 adds its EU listener to cmbTaxGroup, so the tax combo must be created before
        // these panels.
        initializePanel1();
        initializePanel2();
        initializePanel3();
        initializePanel4();
        maintainInvSpecOrderUtils = new MaintainInvoiceSpecialOrderUtils();
        maintainInvSpecOrderUtils.initializePanelBusinessUnit();
        maintainInvSpecOrderUtils.initializePanelServiceCharge(res.getString("lblSpecialCharge_Text"), false);

        initializePanel6();

        if (hasInvoiceCurrency) {
            foreignCurrenciesTable = new ForeignCurrenciesInvoiceLineTable(this);
            foreignCurrenciesTable.setPreferredSize(ABSGridBagPanel.HUGE_5_FIELD);
        }

        // isTaxDetailsVisible was computed by readModulesAndSystemSettings at the start of this
        // method.
        if (isTaxDetailsVisible) {
            taxDetailsTable = new TaxDetailsTableUS(this);
            taxDetailsTable.setPreferredSize(ABSGridBagPanel.HUGE_5_FIELD);
        }
    }

    /**
     * Saves a changed line; the four flags tell the billing manager which dependent lines to
     * update. Minimum amount lines need a non-lost, non-ERP-untaxed invoice with editable
     * quantity, and then depend on the parent table's result.
     */
    @Override
    public void store() throws Exception {
        InvoiceLine invoiceLine = (InvoiceLine) getCurrentObject();
        isLostInvoice = invoiceHeader.getInvoiceType() == 5;
        isERPInvoiceUntaxed = hasUNTAXEDINVOICEIMPORT && invoiceHeader.getInvoiceType() == 10;
        // update the attached minimum invoice amount lines, if relevant
        boolean updateMinInvoiceAmount = !isLostInvoice && txtQtyWght.isEnabled() && !isERPInvoiceUntaxed;

        if (updateMinInvoiceAmount) {
            updateMinInvoiceAmount = updateMinimumInvoiceAmountLines(invoiceLine);
        }

        // Special charge lines need a non-client, non-lost, non-legacy, non-ERP-untaxed invoice
        // with editable quantity and no manual special charge line on the header.
        boolean updateSpecialCharges = !forPWBClientInvoice && !isLostInvoice && txtQtyWght.isEnabled()
                && updateRelatedInvLines 
                && MaintainInvoiceSpecialOrderUtils.isNoInvLineManualSpecialCharge(invoiceHeader.getInvoiceLines())
                && !isERPInvoiceUntaxed;

         // update the regarding special charge lines, if relevant
        if (updateSpecialCharges) {
            updateSpecialCharges = updateSpecialChargesLines(invoiceLine);
        }

        // update the attached credit squeeze amount line, if relevant
        boolean updateCreditSqueezeAmount = true;

        // Tax lines need editable quantity or a lost invoice, type 18 defined for the plant, no
        // Vertex and no ERP untaxed invoice.
        boolean updateTaxLines = (txtQtyWght.isEnabled() || isLostInvoice)
                && ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(18) && !hasVERTEXTAX && !isERPInvoiceUntaxed;

        // Credit squeeze is skipped for debtors with a consolidated invoice, except type 2
        // invoices not added to it. Example: type 2, consolidated, not added gives true; type 1
        // with consolidated gives false. Tax lines then also need credit squeeze and a non-legacy
        // header.
        if (!forPWBClientInvoice) {
            // No credit squeeze update when the customer has a consolidated invoice,
            // except for type 2 invoices that are not added to it
            if (invoiceHeader.getInvoiceType() == 2) {
                updateCreditSqueezeAmount = updateCreditSqueezeAmount 
                        && (!invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice() || !invoiceHeader.isAddtoConsolidatedInv());
            } else {
                updateCreditSqueezeAmount = updateCreditSqueezeAmount && !invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice();
            }
            updateTaxLines = updateTaxLines && updateCreditSqueezeAmount && updateRelatedInvLines && !hasVERTEXTAX && !isERPInvoiceUntaxed;
        }

        ProxyAppServer.getInstance().getBillingMgr().updateManualInvoiceLine(invoiceLine, updateMinInvoiceAmount,
                updateSpecialCharges, updateTaxLines, updateCreditSqueezeAmount);
    }

    /**
     * Saves the new line built by mapScreenToObject; lineType picks the product or various call
     * and the server's returned line becomes currentObject.
     */
    @Override
    public void create() throws Exception {
        getCurrentObject();
        isLostInvoice = invoiceHeader.getInvoiceType() == 5;
        isERPInvoiceUntaxed = hasUNTAXEDINVOICEIMPORT && invoiceHeader.getInvoiceType() == 10;

        boolean updateMinInvoiceAmount = !isLostInvoice && !isERPInvoiceUntaxed;

        boolean updateSpecialCharges = !forPWBClientInvoice && !isLostInvoice
                && updateRelatedInvLines && MaintainInvoiceSpecialOrderUtils.isNoInvLineManualSpecialCharge(invoiceHeader.getInvoiceLines())
                && !isERPInvoiceUntaxed;

        // Tax lines need type 18 for the plant and no Vertex; non-client invoices also need a
        // non-legacy header, and consolidated and ERP untaxed rules below may turn it off.
        boolean updateTaxLines = ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(18) && !hasVERTEXTAX;

        if (!forPWBClientInvoice) {
            updateTaxLines = updateRelatedInvLines && updateTaxLines;
            // see store
            if (invoiceHeader.getInvoiceType() == 2) {
                updateTaxLines = updateTaxLines && (!invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice() || !invoiceHeader.isAddtoConsolidatedInv());
            } else if (isERPInvoiceUntaxed) {
                updateTaxLines = false;
            } else {
                updateTaxLines = updateTaxLines && !invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice();
            }
        }

        // 80 ('P') for product lines, 86 ('V') for various lines
        int invoiceLineType = InvoiceLine.isInvoiceLineProduct(lineType) ? 80 : 86;
        // Various lines: minimum amount from the parent table, special charges attached before
        // saving, special charge lines only if type 16 is defined for the plant.
        if (invoiceLineType == 86) {
            updateMinInvoiceAmount = updateMinimumInvoiceAmountLines(invoiceLineVarious);
            //special Charges are attached before the creation of invoice line
            invoiceLineVarious.setAllSpecialCharges(ProxyAppServer.getInstance().getBillingMgr().getSpecialChargeCollection(invoiceLineVarious));

            if (updateSpecialCharges
                    && ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(16)) {
                updateSpecialCharges = updateSpecialChargesLines(invoiceLineVarious);
            }

            //invoiceLineVaroius is used to store the results of the server side call.
            invoiceLineVarious = ProxyAppServer.getInstance().getBillingMgr().addManualInvoiceLineVarious(invoiceLineVarious, updateMinInvoiceAmount,
                    updateSpecialCharges, updateTaxLines);
            currentObject = invoiceLineVarious;
        } else {
            // ERP untaxed product lines skip these steps, so updateMinInvoiceAmount keeps false
            // from above.
            if (!isERPInvoiceUntaxed) {
                updateMinInvoiceAmount = updateMinimumInvoiceAmountLines(invoiceLineProduct);
                if (!forPWBClientInvoice) {
                    //special Charges are attached before the creation of invoice line
                    invoiceLineProduct.setAllSpecialCharges(ProxyAppServer.getInstance().getBillingMgr().getSpecialChargeCollection(invoiceLineProduct));
                }
                if (updateSpecialCharges
                        && ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(16)) {
                    updateSpecialCharges = updateSpecialChargesLines(invoiceLineProduct);
                }
            }
            //invoiceLineProduct is used to store the results of the server side call.
            invoiceLineProduct = ProxyAppServer.getInstance().getBillingMgr().addManualInvoiceLineProduct(invoiceLineProduct, updateMinInvoiceAmount,
                    updateSpecialCharges, updateTaxLines);
            currentObject = invoiceLineProduct;
        }
    }

    /**
     * Delegates to the parent InvoiceLineTable; outside an InvoiceLineDialog with such a table
     * nothing is updated and false is returned.
     */
    private boolean updateMinimumInvoiceAmountLines(InvoiceLine invoiceLine) throws Exception {
        if (getParentDataEntryForm() instanceof InvoiceLineDialog
                && ((InvoiceLineDialog) getParentDataEntryForm()).getTablePanel() instanceof InvoiceLineTable) {
            return ((InvoiceLineTable) ((InvoiceLineDialog) getParentDataEntryForm()).getTablePanel()).updateMinimumInvoiceAmountLines(invoiceLine);
        } else {
            return false;
        }
    }

    private boolean updateSpecialChargesLines(InvoiceLine invoiceLine) throws Exception {
        return InvoiceLineTable.updateSpecialChargesLines(this, invoiceHeader, invoiceLine);
    }

    /**
     * Does nothing; lines are not removed through this form.
     */
    @Override
    public void remove() {
    }


    /**
     * Radio choices: 0 customer product list, 1 all products.
     */
    public class FilterPLPCRBBtnGroupModel extends ABSRBBtnGroupModel {
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        public FilterPLPCRBBtnGroupModel() {
            configureABSRBBtnGroup(false, new String[] { res.getString("rbFromPLPC"), res.getString("rbAllProducts") });
        }
    }

    /**
     * Radio choices: 0 customer weighing categories, 1 all categories.
     */
    public class FilterWCPCRBBtnGroupModel extends ABSRBBtnGroupModel {
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        public FilterWCPCRBBtnGroupModel() {
            configureABSRBBtnGroup(false, new String [] { res.getString("rbFromWCPC"), res.getString("rbAllWeighCat") });
        }
    }

    /**
     * Reads settlement, EU tax, turnover group, net price and module flags from the app server; a
     * turnover group read failure keeps the flag, a net price failure sets false. Tax details show
     * with the line tax module outside EU, or with Vertex.
     */
    private void readModulesAndSystemSettings() {
        isSettlementActive = ProxyAppServer.getInstance().isSettlementActive();
        isTaxDefinitionEU = "EU".equals(ProxyAppServer.getInstance().getStringSettingValue("TAXDEFINITION"));
        try {
            isUseTurnoverGroup = ProxyAppServer.getInstance().getBooleanSettingValue("USETURNOVERGROUP");
        } catch (Exception ex) {
            ExceptionHandler.handle(ex,res.getString("Error_getting")+"USETURNOVERGROUP"+res.getString("systemsetting_"));
        }
        try {
            isNETPRICEONINVOICE = ProxyAppServer.getInstance().getBooleanSettingValue("NETPRICEONINVOICE");
        } catch (Exception ex) {
            ExceptionHandler.handle(ex,res.getString("Error_getting")+"NETPRICEONINVOICE"+res.getString("systemsetting_"));
            isNETPRICEONINVOICE = false;
        }

        hasContractPo = ProxyAppServer.getInstance().hasModule(ABSModules.CONTRACTPO);
        hasInvoiceCurrency = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICECURRENCY);

        boolean hasInvoiceLineTax = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICELINETAX);
        // Show tax if...
        isTaxDetailsVisible = (hasInvoiceLineTax && !isTaxDefinitionEU) ||    // ...configuration of taxes is not EU or
                hasVERTEXTAX;                    // ...Vertex is available
    }


    private void initializePanel1() {
        // Product
        this.lblProduct = new JLabel();
        this.lblProduct.setText(res.getString("lblProduct_Text"));
        lblProduct.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.srfProduct = new JABSProductSearchField();
        this.srfProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblProduct.setLabelFor(srfProduct);
        this.srfProduct.setFilterForMultiPlantSetting();
        this.srfProduct.setType('B');
        srfProduct.setDisplayOneColumn(false);

        this.srfProduct.setFilterForBusinessUnit(false);
        this.srfProduct.setFilterForActive(true);
        this.srfProduct.getAccessibleContext().setAccessibleName(res.getString("lblProduct_Text"));
        this.cmbProduct = ProductComboBox.createComboBox();
        cmbProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.cmbProduct.getAccessibleContext().setAccessibleName(res.getString("lblProduct_Text"));
        lblSizeDefinition = new JLabel();
        lblSizeDefinition.setText(res.getString("lblSizeDefinition_Text"));
        lblSizeDefinition.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbSizeDefinition = SizeDefinitionComboBox.createComboBox();
        this.cmbSizeDefinition.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblSizeDefinition.setLabelFor(cmbSizeDefinition);
        this.cmbSizeDefinition.setOptimiseCombo(false);
        this.lblFinishingMethod = new JLabel();
        this.lblFinishingMethod.setText(res.getString("lblFinishingMethod_Text"));
        lblFinishingMethod.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbFinishingMethod = FinishingMethodComboBox.createComboBox();
        this.cmbFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblFinishingMethod.setLabelFor(cmbFinishingMethod);
        this.cmbFinishingMethod.setOptimiseCombo(false);
        if (hasContractPo) {
            lblPurchaseOrderNumber = new JLabel(res.getString("colPurchaseOrderNumber"));
            this.cmbContractPurchaseOrder = ContractPurchaseOrderComboBox.createEmptyComboBox(true);
            this.cmbContractPurchaseOrder.setHighlightUnavailableObject(true);
            this.cmbContractPurchaseOrder.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
            lblPurchaseOrderNumber.setLabelFor(cmbContractPurchaseOrder);
            lblPurchaseOrderNumber.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
            this.cmbContractPurchaseOrderLine = ContractPurchaseOrderLineComboBox.createEmptyComboBox();
            this.cmbContractPurchaseOrderLine.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
        }

        // Starts on the customer product list.
        this.rbBtnFilterPLPC = new FilterPLPCRBBtnGroupModel().createABSRBBtnGroup();
        this.rbBtnFilterPLPC.setSelectedValue(0);
        lblCustomerGarmentInsurance = new JLabel();
        lblCustomerGarmentInsurance.setText(res.getString("lblCustomerGarmentInsurance"));
        lblCustomerGarmentInsurance.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.txtCustomerGarmentInsurance = new JABSRedisplayField();
        this.txtCustomerGarmentInsurance.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblCustomerGarmentInsurance.setLabelFor(txtCustomerGarmentInsurance);
        if (hasBudgetProtection) {
            this.lblOveruseInvoiceLineSubType = new JLabel(res.getString("lblInvoiceLineSubType_Text"));
            this.lblOveruseInvoiceLineSubType.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
            this.cmbOveruseInvoiceLineSubType = InvoiceLineSubTypeComboBox.createComboBox();
            this.cmbOveruseInvoiceLineSubType.setOptimiseCombo(false);
            cmbOveruseInvoiceLineSubType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
            this.lblOveruseInvoiceLineSubType.setLabelFor(cmbOveruseInvoiceLineSubType);
        }
    }

    private void jbInit_Panel1() {
        this.panel1 = new ABSGridBagPanel();



        // Radios sit on row 1; the insurance text, srfProduct and cmbProduct share row 2, so
        // visibility decides which shows.
        this.panel1.addFilledComponent(rbBtnFilterPLPC.getRBButton(0), 1, 2, 2, 1, 2);
        this.panel1.addFilledComponent(rbBtnFilterPLPC.getRBButton(1), 1, 4, 2, 1, 2);

        this.panel1.addComponent(lblCustomerGarmentInsurance, 2, 1);
        this.panel1.addFilledComponent(txtCustomerGarmentInsurance, 2, 2, 5, 1, 2);
        this.panel1.addComponent(lblProduct, 2, 1);
        this.panel1.addFilledComponent(srfProduct, 2, 2, 5, 1, 2);
        this.panel1.addFilledComponent(cmbProduct, 2, 2, 5, 1, 2);
        this.panel1.addComponent(lblSizeDefinition, 3, 1);
        this.panel1.addFilledComponent(cmbSizeDefinition, 3, 2, 5, 1, 2);
        this.panel1.addComponent(lblFinishingMethod, 4, 1);
        this.panel1.addFilledComponent(cmbFinishingMethod, 4, 2, 5, 1, 2);
        if (hasContractPo) {
            this.panel1.addComponent(lblPurchaseOrderNumber, 6, 1, 2, 1);
            this.panel1.addFilledComponent(cmbContractPurchaseOrder, 6, 2, 2, 1, 2);
            this.panel1.addFilledComponent(cmbContractPurchaseOrderLine, 6, 4, 2, 1, 2);
        }
        if (hasBudgetProtection) {
            // Overuse row moves to 8 when the purchase order row occupies 6.
            this.panel1.addComponent(lblOveruseInvoiceLineSubType, hasContractPo ? 8 : 6, 1);
            this.panel1.addFilledComponent(cmbOveruseInvoiceLineSubType, hasContractPo ? 8 : 6, 2, 5, 1, 2);
        }

    }

    private void initializePanel2() {
        // Weighing Category
        this.lblWeighingCategory = new JLabel();
        this.lblWeighingCategory.setText(res.getString("lblWeighingCategory_Text"));
        lblWeighingCategory.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbWeighingCategory = WeighingCategoryComboBox.createEmptyComboBox();
        this.cmbWeighingCategory.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblWeighingCategory.setLabelFor(cmbWeighingCategory);

        // Weight Category Specific Filter Button
        this.btnFilterWCPC = new FilterWCPCRBBtnGroupModel().createABSRBBtnGroup();
        this.btnFilterWCPC.setSelectedValue(0);
    }

    private void jbInit_Panel2() {
        this.panel2 = new ABSGridBagPanel();
        this.panel2.addFilledComponent(btnFilterWCPC.getRBButton(0), 1, 2, 2, 1, 2);
        this.panel2.addFilledComponent(btnFilterWCPC.getRBButton(1), 1, 4, 2, 1, 2);
        this.panel2.addComponent(lblWeighingCategory, 2, 1);
        this.panel2.addFilledComponent(cmbWeighingCategory, 2, 2, 5, 1, 2);
    }

    /**
     * Recomputes isTaxDefinitionEU from the taxDefinition field. With turnover groups under EU,
     * choosing a tax group reloads turnover groups excluding those defined for it.
     */
    private void initializePanel3() {
        this.isTaxDefinitionEU = "EU".equals(taxDefinition);
        this.lblMiscellaneousDescription = new JLabel();
        this.lblMiscellaneousDescription.setText(res.getString("lblMiscellaneousDescription_Text"));
        lblMiscellaneousDescription.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.txtMiscellaneousDescription = new JABSStringTextField();
        this.txtMiscellaneousDescription.setNoOfChars(40);
        this.txtMiscellaneousDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblMiscellaneousDescription.setLabelFor(txtMiscellaneousDescription);
        if (isUseTurnoverGroup) {
            this.lblTurnoverGroup = new JLabel();
            this.lblTurnoverGroup.setText(res.getString("lblTurnoverGroup_Text"));
            lblTurnoverGroup.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
            this.cmbTurnoverGroup = TurnoverGroupComboBox.createComboBoxExcludingDefinedForTaxes();
            this.cmbTurnoverGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
            this.lblTurnoverGroup.setLabelFor(cmbTurnoverGroup);
            if(isTaxDefinitionEU) {
                this.cmbTaxGroup.setOptimiseCombo(true);
                this.cmbTaxGroup.addActionListener(e -> {
                    TaxGroup tg = (TaxGroup) cmbTaxGroup.getSelectedItem();
                    if (null != tg) {
                        // Having a Tax Group selected, refresh the Turnover Group options
                        cmbTurnoverGroup.setOptimiseCombo(true);
                        cmbTurnoverGroup.refreshExcludingDefinedForTaxes(tg.getID());
                    }
                });
            }

        }
        // Created here but placed by jbInitPanelDetails.
        this.lblCostCenter = new JLabel();
        this.lblCostCenter.setText(res.getString("lblCostCenter_Text"));
        lblCostCenter.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbCostCenter = CostCenterComboBox.createComboBox();
        this.cmbCostCenter.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.cmbCostCenter.setOptimiseCombo(false);
        this.lblCostCenter.setLabelFor(cmbCostCenter);

    }

    private void jbInit_Panel3() {
        this.panel3 = new ABSGridBagPanel();
        int line = 1;
        this.panel3.addComponent(lblMiscellaneousDescription, line, 1);
        this.panel3.addFilledComponent(txtMiscellaneousDescription, line, 2, 5, 1, 2);

    }

    /**
     * Read-only description shown on card 4.
     */
    private void initializePanel4() {
        this.lblDescription = new JLabel();
        this.lblDescription.setText(res.getString("lblMiscellaneousDescription_Text"));
        lblDescription.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.txtDescription = new JABSRedisplayField();
        this.txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblDescription.setLabelFor(txtDescription);
    }

    private void jbInit_Panel4() {
        this.panel4 = new ABSGridBagPanel();
        int line = 1;
        this.panel4.addComponent(lblDescription, line, 1);
        this.panel4.addFilledComponent(txtDescription, line, 2, 5, 1, 2);
        line++;
    }


    /**
     * Card 6 controls: emblem sub type, description and reason code.
     */
    private void initializePanel6() {
        this.lblEmblemDescription = new JLabel();
        this.lblEmblemDescription.setText(res.getString("lblMiscellaneousDescription_Text"));
        lblEmblemDescription.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.txtEmblemDescription = new JABSStringTextField();
        this.txtEmblemDescription.setNoOfChars(40);
        this.txtEmblemDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblEmblemDescription.setLabelFor(txtEmblemDescription);

        // Reason code
        this.lblReasonCode = new JLabel();
        this.lblReasonCode.setText(res.getString("lblReasonCode_Text"));
        lblReasonCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbReasonCode = ReasonCodeComboBox.createComboBoxForGeneralPrepCharge(false);
        this.cmbReasonCode.setOptimiseCombo(false);
        this.cmbReasonCode.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblReasonCode.setLabelFor(cmbReasonCode);
        this.lblInvoiceLineSubType = new JLabel();
        this.lblInvoiceLineSubType.setText(res.getString("lblInvoiceLineSubType_Text"));
        lblInvoiceLineSubType.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        this.cmbInvoiceLineSubType = InvoiceLineSubTypeComboBox.createComboBox();
        this.cmbInvoiceLineSubType.setOptimiseCombo(false);
        this.cmbInvoiceLineSubType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        this.lblInvoiceLineSubType.setLabelFor(cmbInvoiceLineSubType);
    }

    private void jbInitPanel6() {
        this.panel6 = new ABSGridBagPanel();
        int line = 1;
        this.panel6.addComponent(lblInvoiceLineSubType, line, 1);
        this.panel6.addFilledComponent(cmbInvoiceLineSubType, line, 2, 5, 1, 2);
        line++;
        this.panel6.addComponent(lblEmblemDescription, line, 1);
        this.panel6.addFilledComponent(txtEmblemDescription, line, 2, 5, 1, 2);
        line++;
        this.panel6.addComponent(lblReasonCode, line, 1);
        this.panel6.addFilledComponent(cmbReasonCode, line, 2, 5, 1, 2);
    }
  
  /**
   * initialize must run first, since everything below places controls it creates.
   */
  @Override
  protected void jbInit()
  {
    
    initialize();

    jbInit_Panel1();
    jbInit_Panel2();
    jbInit_Panel3();
    jbInit_Panel4();
    maintainInvSpecOrderUtils.jbInitPanelServiceCharge(false);
    jbInitPanel6();
  
    // Cards "1" to "6" hold product, weighing category, miscellaneous description, description,
    // special charge and emblem panels; showControls picks one per line type.
    cardPanel = new JPanel();
    cardLayout = new CardLayout();
    cardPanel.setLayout(cardLayout);
    
    cardPanel.add(panel1,"1");
    cardPanel.add(panel2,"2");
    cardPanel.add(panel3,"3");
    cardPanel.add(panel4,"4");
    cardPanel.add(maintainInvSpecOrderUtils.getPanelServiceCharge(),"5");
    cardPanel.add(panel6, "6");
    
    // Header rows: invoice and date, customer, client (hidden unless client invoice).
    int line = 1;
    ABSGridBagPanel panelHeader = new ABSGridBagPanel();
    
    panelHeader.addComponent(lblInvoice, line, 1);
    panelHeader.addComponent(txtInvoice, line, 2);
    panelHeader.addAnchoredComponent(lblDate, line, 5,GridBagConstraints.EAST);
    panelHeader.addComponent(txtDate, line, 6);

    line++;
    panelHeader.addComponent(lblCustomer, line, 1, 1, 1);
    panelHeader.addFilledComponent(txtCustomer, line, 2, 6, 1, GridBagConstraints.HORIZONTAL);
    line++;
    panelHeader.addComponent(lblClient, line, 1, 1, 1);
    panelHeader.addFilledComponent(txtClient, line, 2, 6, 1, GridBagConstraints.HORIZONTAL);
    
    ABSGridBagPanel panelDetails = jbInitPanelDetails();
    JPanel panelNorthDetails = new JPanel();
    panelNorthDetails.setLayout(new BorderLayout());    
    panelNorthDetails.add(panelDetails, BorderLayout.NORTH);
    
    ABSGridBagPanel remarkPanel = new ABSGridBagPanel();
    line=1;
    remarkPanel.addFilledComponent(titleInvoiceLineRemark ,line++,1,2,1,GridBagConstraints.HORIZONTAL);
    remarkPanel.addFilledComponent(txtRemark, line++, 1,2,2,GridBagConstraints.BOTH);
    
    JPanel panelNorthRemarks = new JPanel();
    panelNorthRemarks.setLayout(new BorderLayout());
    panelNorthRemarks.add(remarkPanel, BorderLayout.CENTER);
    
	mainPanel = new JTabbedPane();    
	mainPanel.addTab(res.getString("tabLineDetails"), panelNorthDetails);
	mainPanel.addTab(res.getString("txtRemark"), panelNorthRemarks);
	
    // Counts tabs before the tax tab.
    nrOfTabs=2;
	
    if (hasInvoiceCurrency)
    {
      JPanel foreignCurrenciesPanel = new JPanel();
      foreignCurrenciesPanel.setLayout(new BorderLayout());	
      foreignCurrenciesPanel.add(foreignCurrenciesTable, BorderLayout.CENTER);
      mainPanel.addTab(res.getString("tabForeignCurrencies"), foreignCurrenciesPanel);
      nrOfTabs++;
    }
    
    // Added last so its index equals nrOfTabs.
    initializeUSTaxDetailsTab();
    
    this.setLayout(new BorderLayout());
    this.add(panelHeader, BorderLayout.NORTH);
    this.add(mainPanel, BorderLayout.CENTER);
  }
  
  private void initializeUSTaxDetailsTab()
  {
	  
	 // us tax details tab
	  if (isTaxDetailsVisible)
	  {
		 JPanel taxDetailsPanel = new JPanel();
		 taxDetailsPanel.setLayout(new BorderLayout());
		 taxDetailsPanel.add(taxDetailsTable, BorderLayout.CENTER);
		 mainPanel.addTab(res.getString("titleTaxDetails"), taxDetailsPanel);
	  }
    
  }

/**
 * Rows: cost center (not under settlement), line type, the card over two rows, turnover group,
 * business unit, tax group, wearer, the label and field rows for amounts, buttons and adjust
 * reason.
 */
protected ABSGridBagPanel jbInitPanelDetails()
  {    
	ABSGridBagPanel panelDetails = new ABSGridBagPanel();
    
    int line = 1;
    
    
    if(!isSettlementActive)
    {
      panelDetails.addComponent(lblCostCenter, line, 1);
      panelDetails.addFilledComponent(cmbCostCenter, line, 2,7 ,1, GridBagConstraints.HORIZONTAL);
      line++;
    }
    
    panelDetails.addComponent(lblInvoiceLineType, line, 1);
    panelDetails.addFilledComponent(cmbInvoiceLineType, line, 2, 7, 1, GridBagConstraints.HORIZONTAL);
    line++;
    panelDetails.addComponent(cardPanel, line,1, 8, 2,17,1,new Insets(0,0,0,0));
    line++;
    line++;
    
    
    if(this.isUseTurnoverGroup)
    {
      panelDetails.addComponent(lblTurnoverGroup, line, 1);
      panelDetails.addFilledComponent(cmbTurnoverGroup, line, 2,5 , 1, GridBagConstraints.HORIZONTAL);
      line++;
    }
    
    line++;
    this.maintainInvSpecOrderUtils.jbInitBusinessUnit(line, panelDetails);
    line++;
    line++;
    panelDetails.addComponent(lblTaxGroup, line, 1);
    panelDetails.addFilledComponent(cmbTaxGroup, line, 2, 6, 1, GridBagConstraints.HORIZONTAL);
    line++;
    panelDetails.addComponent(lblWearerEmployment, line, 1);
    panelDetails.addFilledComponent(cmbWearerEmployment, line, 2, 6, 1, GridBagConstraints.HORIZONTAL);
    line++;
    
    // Labels and fields use the same column counter so each field sits under its label; settlement
    // drops discount and the percent column.
    int idx = 2;
    panelDetails.addComponent(lblQtyWght, line, idx++);
    panelDetails.addComponent(lblFrequency, line, idx++);    
    panelDetails.addComponent(lblPrice, line, idx++);
    if(!isSettlementActive)
    {
      panelDetails.addComponent(lblDiscount, line, idx++);
      idx++; // column of the percentage sign below the discount
    }
    panelDetails.addComponent(lblCoefficient, line, idx++);
    panelDetails.addComponent(lblAmount, line, idx++);
    if (hasVERTEXTAX)
    {
    	panelDetails.addComponent(lblTax, line, idx);
    } 
    line++;
    
    idx = 2;
    panelDetails.addComponent(txtQtyWght, line, idx++);
    panelDetails.addComponent(txtFrequency, line, idx++);
    
    panelDetails.addComponent(txtPrice, line, idx++);
    if(!isSettlementActive)
    {
      panelDetails.addComponent(txtDiscount, line, idx++);
      panelDetails.addComponent(lblPercentage, line, idx++);
    }
    panelDetails.addComponent(txtCoefficient, line, idx++);
    panelDetails.addComponent(txtAmount, line, idx++);
    if (hasVERTEXTAX)
    {
    	panelDetails.addComponent(txtTax, line, idx);
    }    
    line++;
    
    panelDetails.addComponent(btnDeliveryHistory, line, 3,4 , 1,13,1);
    panelDetails.addComponent(btnCostReport, line, 6,3 , 1,13,1);
    line++;
    panelDetails.addComponent(lblBillingAdjReason, line, 1, 1, 1);
    panelDetails.addFilledComponent(cmbBillingAdjReason, line, 2, 7, 1,GridBagConstraints.HORIZONTAL);
    
    return panelDetails;
  }
   
  
  /**
   * Shows or hides product, size, finishing and overuse controls and makes them mandatory to
   * match.
   */
  private void showHideProductControls(boolean showOrHide)
  {	    
	  cmbProduct.setVisible(showOrHide);
	  cmbProduct.setNotNull(showOrHide);
	  srfProduct.setVisible(showOrHide);
	  lblProduct.setVisible(showOrHide);
	  srfProduct.setNotNull(showOrHide);
	  
	  lblSizeDefinition.setVisible(showOrHide);
	  cmbSizeDefinition.setVisible(showOrHide);
	  cmbSizeDefinition.setNotNull(showOrHide);
	  
	  lblFinishingMethod.setVisible(showOrHide);
	  cmbFinishingMethod.setVisible(showOrHide); 
	  cmbFinishingMethod.setNotNull(showOrHide);
	  
	if (hasBudgetProtection)
	{
		lblOveruseInvoiceLineSubType.setVisible(showOrHide);
		cmbOveruseInvoiceLineSubType.setVisible(showOrHide);
		cmbOveruseInvoiceLineSubType.setNotNull(showOrHide);
	}
	  
  }
  /* for image care and budget protection*/  
  private void clearForOveruseLine()
  {
	    // Type 11 without image care or budget protection hides the product controls and shows the
	    // insurance text; the radio is reset to 0.
	    rbBtnFilterPLPC.setVisible(false);
	    rbBtnFilterPLPC.setSelectedValue(0);
	    lblCustomerGarmentInsurance.setVisible(!hasImageCareModule &&  !hasBudgetProtection);
	    txtCustomerGarmentInsurance.setVisible(!hasImageCareModule && !hasBudgetProtection);
	    showHideProductControls(hasImageCareModule || hasBudgetProtection);
  }   
  
  /**
   * Resets visibility and mandatory flags for lineType before showControls adds the type-specific
   * parts; type 36 hides the product radio and controls.
   */
  private void clearAndHideControls(PersistentObject po)  
  {
	lblPrice.setText(res.getString("lblPrice_Text"));	  
    rbBtnFilterPLPC.setVisible(lineType != 36);
    cmbWearerEmployment.setVisible(false);
    lblWearerEmployment.setVisible(false);
    lblCustomerGarmentInsurance.setVisible(false);
    txtCustomerGarmentInsurance.setVisible(false);    
    maintainInvSpecOrderUtils.getCmbSpecialCharge().setNotNull(false);
    showHideProductControls(lineType != 36);    
    txtMiscellaneousDescription.clearField();        
    setVisibilityForCoefficient(false);
    setVisibilityForOveruseInvoiceLineSubType(false);     
		  
		// Types 15 and 16 show business unit and tax group; others hide them, drop their
		// requirement and make turnover mandatory until refreshTurnoverGroup hides it.
		if (lineType==15 || lineType==16) 
		{
			if (lineType==16)
				txtMiscellaneousDescription.setNotNull(false);			
			maintainInvSpecOrderUtils.getLblBusinessUnit().setVisible(true);
			maintainInvSpecOrderUtils.getCmbBusinessUnit().setVisible(true);
			lblTaxGroup.setVisible(true);
			cmbTaxGroup.setVisible(true);
		} else { // for all other invoice lines business unit and tax group are not needed		  
			txtMiscellaneousDescription.setNotNull(false);
			cmbTaxGroup.setNotNull(false);
			if(this.isUseTurnoverGroup)
				cmbTurnoverGroup.setNotNull(true);						
			maintainInvSpecOrderUtils.getLblBusinessUnit().setVisible(false);
			maintainInvSpecOrderUtils.getCmbBusinessUnit().setVisible(false);
			maintainInvSpecOrderUtils.getCmbBusinessUnit().setNotNull(false);
			lblTaxGroup.setVisible(false);
			cmbTaxGroup.setVisible(false);
			cmbTaxGroup.setEnabled(false);			
		}
		    
		if (lineType!=3 && lineType!=4)
		  cmbWeighingCategory.setNotNull(false);
		      
		// Types other than 1, 2, 5, 7, 9, 11 and 35 drop the product requirement.
		if (lineType!=2 && lineType!=1 && lineType!=11 && lineType!=5 && lineType!=7 && lineType!=9 &&
		    lineType!=35)
		  {
		  srfProduct.setNotNull(false);
		  cmbProduct.setNotNull(false);
		  cmbSizeDefinition.setNotNull(false);
		  cmbFinishingMethod.setNotNull(false);
		  }
		
		if (lineType==11)
		  clearForOveruseLine();
		
		if (lineType!=12)
		  {
		  txtEmblemDescription.setNotNull(false);
		  cmbInvoiceLineSubType.setNotNull(false);
		  }  
		  
		// Types 1, 2, 6, 9, 10 and 12 show and refresh the wearer combo; type 12 also hides
		// product controls.
		if(lineType==2 ||
		   lineType==1 ||
		   lineType==6 ||
		   lineType==9 ||
		   lineType==10 ||
		   lineType==12)
		  {
		   cmbWearerEmployment.setVisible(true);
		   lblWearerEmployment.setVisible(true);
		   refreshCmbWearerEmployment(); 
		   if (lineType==12)
		     showHideProductControls(false);
		  }
		
		// Type 5 various lines hide the turnover group.
		if(lineType==5 && this.isUseTurnoverGroup && po instanceof InvoiceLineVarious )
		  {
		    lblTurnoverGroup.setVisible(false);
		    cmbTurnoverGroup.setVisible(false);
		    cmbTurnoverGroup.setNotNull(false);
		  }
		
		if(lineType==35)
		{
			refreshForInvoiceLineTypeService();
		}
		
		if(lineType==36)
		{
		  this.cardLayout.show(this.cardPanel, "1");
		  this.cardPanel.setPreferredSize(null);
		}
  }
  
  /**
   * @param isVisible
   * for budget protection
   */
  private void setVisibilityForOveruseInvoiceLineSubType(boolean isVisible)
  {
	  if (hasBudgetProtection)
	  {
		  lblOveruseInvoiceLineSubType.setVisible(isVisible);
		  cmbOveruseInvoiceLineSubType.setVisible(isVisible);
		  cmbOveruseInvoiceLineSubType.setNotNull(isVisible);
	  }
  }
  
   
  /**
   * Miscellaneous setup: description required, tax group required in add or duplicate mode when
   * groups exist, and turnover group shown, required and defaulted to the line type's group when
   * adding or duplicating. The tax group is editable under EU or when it has entries; the
   * description only for type 15.
   */
  private void showControlsMiscellaneous()
  {
	txtMiscellaneousDescription.setNotNull(true);
	cmbTaxGroup.setNotNull((isAddMode || isDuplicateMode) && 
			initialTaxGroupCollection!=null && !initialTaxGroupCollection.isEmpty());
	if(this.isUseTurnoverGroup)
	{
	  lblTurnoverGroup.setVisible(true);
	  cmbTurnoverGroup.setVisible(true);
	  cmbTurnoverGroup.setSelectedItem(null);   
	  cmbTurnoverGroup.setNotNull(true);
	  cmbTurnoverGroup.setEnabled(isAddMode || isDuplicateMode);
	}
	  
	((IABSTableModel)cmbTaxGroup.getModel()).setDataArray(initialTaxGroupCollection);
	cmbTaxGroup.setEnabled((isAddMode || isDuplicateMode) && 
			               (cmbTaxGroup.hasTaxDefinitionEU() ||
			               (!cmbTaxGroup.hasTaxDefinitionEU() && cmbTaxGroup.getItemCount()>0)));
	
	if(this.isUseTurnoverGroup && (isAddMode || isDuplicateMode))
	  cmbTurnoverGroup.setSelectedItem(ilt.getTurnoverGroup());	  
	lblQtyWght.setText(res.getString("lblQtyWght_Text"));
	txtQtyWght.setNoOfChars(8);
	txtQtyWght.setFractionDigits(0);
	txtMiscellaneousDescription.requestFocus();
	txtMiscellaneousDescription.setEnabled(lineType == 15);
  }
  
  
  /*
   * Refresh the information on panels according to the line type
   */
  
   private void showControls(boolean refreshCostCenter,PersistentObject po)
  {
	  // Each call first resets via clearAndHideControls, then opens the card for lineType. Type 5
	  // various lines take the sales card, while type 5 product lines fall through to the product
	  // card.
	  clearAndHideControls(po);	
	  Customer customer = ((InvoiceHeader)this.getParentObject()).getCustomer();   
	  // Cached for validateObject and showControlsForMiscellaneous.
	  isCustomerTaxable = customer.isTaxable();
	  int invoiceFrequency = ((InvoiceHeader)this.getParentObject()).getInvoiceFrequency().getInvoiceFrequencyNumber();
	  
	 if (refreshCostCenter)
	   refreshCostCenterInfo(customer);
	 
	 if (hasContractPo)
	   setVisibilityOfContractPurchaseOrderInfo(customer);
	 
	 if(lineType==3 || 
		lineType==4)
	   showControlsForSoilWeightOrCleanWeight();  
	 else if(lineType==15)
	   showControlsForMiscellaneous();
	 else if(lineType==5 &&  po instanceof InvoiceLineVarious)
	  showControlsForSales(); 
	 else if (lineType==11)
		 showControlsForOveruse();
	 else if(lineType==1 ||
	        lineType==2 ||
	        lineType==5 ||
	        lineType==7 ||
	        lineType==9 ||
	        lineType==22 ||
	        lineType==26 ||
	        lineType==30 ||
	        lineType==6 ||
	        lineType==8 ||
	        lineType==10 ||
	        lineType==35) 		 
	   showControlsForRentWashSalesReplacementLossLeaseResidentialWashClientRentRepairAutoReplacementOrRemainingValue();
	 else if (lineType == 19 ||
	          lineType == 20 ||
	          lineType == 21 ||
	          lineType == 23 ||
	          lineType == 24 ||
	          lineType == 25 ||
	          lineType == 32)
		showControlsForEmblemRentLockerRentLockerServiceStockChargeLostCustResvalChargeLostRevenueChargeOrDownPayment();	   
	 else if (lineType==16)
		 showControlsForSpecial();
	 else if (lineType==12)
		 showControlsForEmblem();
	 
     // Coefficient shown only for type 1 at invoice frequency 112.
     if(lineType == 1 && invoiceFrequency==112)
     	setVisibilityForCoefficient(true);	
	 
	 this.validate();
	 this.repaint();
  }
  
  private void showControlsForEmblemRentLockerRentLockerServiceStockChargeLostCustResvalChargeLostRevenueChargeOrDownPayment()
  {
	  this.cardLayout.show(this.cardPanel, "4");
    this.cardPanel.setPreferredSize(null);
  }

  private void showControlsForRentWashSalesReplacementLossLeaseResidentialWashClientRentRepairAutoReplacementOrRemainingValue()
  {	  
    this.cardLayout.show(this.cardPanel, "1");
    this.cardPanel.setPreferredSize(null);
    // In add mode exactly one product control is mandatory, chosen by filterPLPC; size and
    // finishing are mandatory only when adding.
    srfProduct.setNotNull(!filterPLPC && isAddMode);
    cmbProduct.setNotNull(filterPLPC && isAddMode);
    
    cmbSizeDefinition.setNotNull(isAddMode);
    cmbFinishingMethod.setNotNull(isAddMode);
    
    lblQtyWght.setText(res.getString("lblQtyWght_Text"));
    txtQtyWght.setNoOfChars(8);
    txtQtyWght.setFractionDigits(0);
    
          
    this.rbBtnFilterPLPC.setSelectedValue(filterPLPC ? 0 : 1);
    
  }  
  
    
   private void showControlsForSales()
  {
	  cardLayout.show(cardPanel, "3");
  }
  
  private void showControlsForMiscellaneous()
  {
	  showControlsForSales();
	  // Card width follows the description field and height is 30 pixels.
	  cardPanel.setPreferredSize(new Dimension(txtMiscellaneousDescription.getWidth(),30));
	  showControlsMiscellaneous();
	  // Non-taxable customers get a disabled tax group with no not-null text.
	  if (!isCustomerTaxable)
	  {
		cmbTaxGroup.setEnabled(false);
		cmbTaxGroup.setNotNullText("");
	  }
  }
	
	
	/**
	 * shows the controls for a debtor special
	 */
	private void showControlsForSpecial() {
		// Special charge card; cost center visible unless settlement, turnover group required and
		// cleared.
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
		// Emblem card: description and sub type required, reason code cleared.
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
		// Product requirements apply only when adding with image care or budget protection.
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
		// Weighing lines take quantity with 2 decimals and reload categories by the radio, keeping
		// the selection.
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
	
	/**
	 * Purchase order shows when the type includes the PO check and is not 11, 12, 16 or 35; the
	 * order line also needs contract PO type 1, 2 or 4, and then the order is required when
	 * poRequired is 1.
	 */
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
		// Refreshes cost centers for the customer, or for split level 4 by cost center group while
		// remembering the selection. Non-manual invoices require a cost center except for client,
		// settlement and lost invoices; manual ones use refreshCostCenterInfoForManualInvoice.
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
        
        // Locked when split mode is 2, or when another mode has exactly one cost center. Example:
        // mode 3 with one entry locks, mode 3 with four stays open, mode 2 always locks.
        int noOfCostCenters = cmbCostCenter.getModel().getSize();
        //checking if auto-select is active
        if (splitCostCenter != 2 && noOfCostCenters == 1 || 
        		splitCostCenter == 2) {
        	cmbCostCenter.setEnabled(false);
        }
        else {
        	cmbCostCenter.setEnabled(true);
        }
        
        // Outside mode 2 the header's cost center is used (or the remembered one for split mode
        // 4); in mode 2 the first cost center line stored on the server for this line.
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
        // Tax group refilled from the initial list; editable under EU or when it has entries.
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
		// Hides turnover; miscellaneous and special setups show it again.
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
			// Three formulas: normally quantity × price × (1 − discount/100); with net prices the
			// discounted unit price is rounded first; under settlement quantity × price without
			// discount. Example: quantity 100, price 1.235, 10% discount, 2 decimals gives 111.15
			// normally and 100 × 1.11 = 111.00 net.
			if (!isNETPRICEONINVOICE){
				// A zero price on type 5 or 32 keeps the previous amount.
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
		    // Under settlement a zero price on type 5 keeps the previous amount, except for AMM.
		    if (!isCustomerAMM && (txtPrice.getValue() == 0)
	                 && cmbInvoiceLineType.getSelectedItem() != null
			         && checkInvoiceLineType(5)) {
			return; // if no price is set, the amount is not computed
			}
			// amount is a credit and discount is not used for calculation
			amount = txtQtyWght.getValue() * txtPrice.getValue();
		}
		// Result is divided by priceFactor and rounded to invoice amount decimals; 0 is treated as
		// 1.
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
				getMode() == 2 && isUseTurnoverGroup) {
			// Type 15 in mode 2 allows a turnover group only for a positive amount.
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
		
        // Checks the combo's current selection, not ilt.
        return ((InvoiceLineType) cmbInvoiceLineType.getSelectedItem() != null) 
             && (((InvoiceLineType)cmbInvoiceLineType.getSelectedItem()).getType() 
                                        == invoiceLineType);
	}	
	
	/**
	 * @return the invoice header that should be displayed in PWB
	 */
	protected InvoiceHeader getNewInvoiceHeader() {
	    // Builds a virtual header for display; an automatic replacement line is sent together with
	    // the new line. On error the parent header is returned.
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
	    
	    // Only the adjust header form is refreshed: with automatic recalculation the line table is
	    // repopulated from the virtual header, otherwise it is told the new amount.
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
	    // Negative price, or negative discount outside settlement, fails before the base checks;
	    // the amount is recalculated so the saved value matches the fields.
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

		// Passes when HPL credited invoices have a non-credit line with quantity 0, or when the
		// quantity is within ±9,999,999.99 and nonzero (zero allowed for type 15). Example:
		// quantity 0 on type 1 fails; 12,000,000 fails.
		if (super.validateObject()) {
			// quantity validation has to be done on UI level
			if (isCustomerHPL && txtQtyWght.getValue() == 0
					&& invoiceHeader.getCreditedInvoiceHeader() != null
					&& !((InvoiceLine)getObject()).isCredit() ||
			        !(txtQtyWght.getValue() < -9999999.99 || 
					txtQtyWght.getValue() > 9999999.99) &&
					(txtQtyWght.getValue() != 0 || ilt.getType() == 15)){
				// A required purchase order with no active entries only warns; the line is still
				// valid.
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
		// Base conditions apply to all reason codes; merchandise types 2 and 1 add conditions for
		// garment and linen reasons.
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
		// Only one dialog at a time; the button stays disabled until the dialog closes.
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
	    // Price and discount index depends on type: 1 and 35 use 2, 2 and 26 use 1, 5 uses 4, 7 to
	    // 10 use 3, 11 uses 9; types 3 and 4 take the weighing price, type 12 the prep charge.
	    // Settlement keeps the discount field. -999 blanks the price.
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

	/**
	 * Reacts to a new line type: resets plpc, frequency and cost center visibility, and in add or
	 * duplicate mode rebuilds the controls and type-specific lists.
	 */
	private class InvoiceLineTypeItemListener implements ItemListener {

		/**
		 * Refresh tax group combo with data for Miscellaneous invoice line types
		 */
		private void refreshCmbTaxGroup() {
			// Tax groups for the customer's country replace the initial list, with the type's
			// default selected.
			cmbTaxGroup.refresh(invoiceHeader.getCustomer().getCountry());
			cmbTaxGroup.setSelectedItem(cmbTaxGroup.getDefaultMiscTaxGroup(ilt.getID()));
			initialTaxGroupCollection = ((IABSTableModel<TaxGroup>) cmbTaxGroup.getModel()).getDataArray();
			cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && !initialTaxGroupCollection.isEmpty());
		}

		public void itemStateChanged(ItemEvent e) {
			// Deselection events are ignored; only the new selection matters.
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
			// Outside add and duplicate the type cannot change, so nothing is rebuilt.
			if (!isAddMode && !isDuplicateMode) {
				return;
			}
			if (ilt == null) {
				cmbProduct.removeAllItems();
				return;
			}
			// lineType follows the new type before showControls reads it.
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

		/**
		 * Without customer special charges the radio locks on all charges.
		 */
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
			// An empty activity list gets the customer's default business unit.
			if (buProcessFromCustActivities != null && buProcessFromCustActivities.isEmpty())
				buProcessFromCustActivities.add(invoiceHeader.getCustomer().getDefaultBU());
			((BusinessUnitComboModel) maintainInvSpecOrderUtils.getCmbBusinessUnit().getModel()).setDataArray(buProcessFromCustActivities);
			cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && !initialTaxGroupCollection.isEmpty());
			// Under EU, turnover groups exclude those for the selected tax group, or use -1 when
			// the customer is not taxable or none is selected.
			if (isUseTurnoverGroup && isTaxDefinitionEU) {
				if (isCustomerTaxable && cmbTaxGroup.getSelectedItem() != null)
					cmbTurnoverGroup.refreshExcludingDefinedForTaxes(((TaxGroup) cmbTaxGroup.getSelectedItem()).getID());
				else
					cmbTurnoverGroup.refreshExcludingDefinedForTaxes(-1);
			}
		}
		
	}

	/**
	 * Enter on quantity or price may clear the tax; frequency changes look up a price, any other
	 * field recalculates the amount.
	 */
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

	/**
	 * Tax is cleared only in mode 2 with Vertex when quantity or price changed.
	 */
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

	/**
	 * Empty frequency is sent as -1. For rent billing method 1 with the customer list, the price
	 * is looked up by frequency (with special sizes on a copy carrying the selected size); no
	 * result blanks the price.
	 */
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

	/**
	 * Switches between customer list and search field and reloads products for the line type.
	 */
	protected void plpcFilterSelected(int invLineType) {
		filterPLPC = rbBtnFilterPLPC.getSelectedValue() == 0;
		srfProduct.setVisible(!filterPLPC);
		cmbProduct.setVisible(filterPLPC);
		// Type 11 without image care or budget protection shows no product control.
		if (lineType == 11 && !hasImageCareModule && !hasBudgetProtection) {
			srfProduct.setVisible(false);
			cmbProduct.setVisible(false);
		}
		srfProduct.setNotNull(!filterPLPC);
		cmbProduct.setNotNull(rbBtnFilterPLPC.isVisible() && filterPLPC);

		if(cmbProduct.getItemCount() > 0 && cmbProduct.isVisible())
			cmbProduct.removeAllItems();

		// The list refresh runs only when no product is selected and a type exists; type 30 loads
		// residential rent products.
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
			// Service lines keep products whose unique item service type is 1.
			if (invLineType == 35 && hasUniqueItemServiceModule) {
				//Keep only products whose unique item service is of type 1
				List<Product> serviceProducts = ((POCodeMLDescriptionTableModel)cmbProduct.getModel()).getDataArray();
				serviceProducts = serviceProducts.stream()
										   .filter(currentProd -> currentProd.getUniqueItemService() != null && currentProd.getUniqueItemService().getType() == 1)
										   .collect(Collectors.toList());
				((POCodeMLDescriptionTableModel)cmbProduct.getModel()).setDataArray((ArrayList<Product>)serviceProducts);
			}
			// Type 11 keeps products found in the image care or budget protection lists; type 8
			// those in the source method list.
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
		// Example: type 6 allows merchandise type 2 only; types 2, 5 and 12 allow 1 to 4.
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

	/**
	 * Reloads categories by the radio and restores the previous selection.
	 */
	protected void wcpcFilterSelected() {
		filterWCPC = btnFilterWCPC.getSelectedValue() == 0;
		WeighingCategory wCat = (WeighingCategory) cmbWeighingCategory.getSelectedItem();
		if (filterWCPC && ilt != null)
			cmbWeighingCategory.refresh(invoiceHeader.getCustomer().getID(), ilt.getType() == 4, ilt.getType() == 3);
		else
			cmbWeighingCategory.refresh();
		cmbWeighingCategory.setSelectedItem(wCat);
	}

	private class MyFilterPropertyChangeListener implements PropertyChangeListener {

		/**
		 * A single entry is selected and locked; otherwise the selection is cleared.
		 */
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

			// A product radio change reloads products, clears the search and disables wearers.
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

				// Switching special charge lists clears business unit and tax group; duplicates
				// keep the initial tax groups.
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

					// An empty business unit list falls back to the customer's activities.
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
				// Price, amount and fields are refreshed; for non-duplicates the charge is cleared
				// and tax and turnover reset.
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

		/**
		 * Handles real selectedItem changes: wearer changes outside client and settlement invoices
		 * set the cost center, other changes rebuild wearers.
		 */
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

	/**
	 * Wearers only for types 1, 2, 6, 7, 9, 10 and 12, editable only when allowed and adding or
	 * duplicating.
	 */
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
  
  /**
   * Only add and duplicate modes react; each selection reloads dependent combos and prices.
   */
  private class MyActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      if (!isAddMode && !isDuplicateMode) return; // only react to changes while adding or duplicating
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try {
        if (e.getSource() == srfProduct) {
          Product product = srfProduct.getSelectedProduct();
          if (product == null) {
            cmbSizeDefinition.removeAllItems();
            cmbFinishingMethod.removeAllItems();
            cmbWearerEmployment.removeAllItems();
          } else {
            cmbSizeDefinition.refreshWithoutStarAndWithoutInactive(product.getID());
            
            // Type 5 with merchandise type 4 loads all finishing methods.
            boolean allowEmblem = ilt != null && (ilt.getType() == 5) && 
                                 product.getTypeOfMerchandise() == 4;
            
            if (!allowEmblem) {
              cmbFinishingMethod.refresh(product.getID());
            } else {
              cmbFinishingMethod.refresh();
            }
          }
          if (isAdjust) {
            refreshReasonCodeCombo(product);
          }
          
          if (hasContractPo) {
            refreshPurchaseOrderCombo();
            if (invoiceHeader.getCustomer() != null && invoiceHeader.getCustomer().getContractUsage() == 0) {
              setPurchaseOrderFromInvoiceHeader();
            }
          }
          
        } else if (e.getSource() == cmbProduct) {
          Product product = (Product) cmbProduct.getSelectedItem();
          if (product != null && invoiceHeader.getCustomer() != null) {
            // Type 30 loads sizes and finishing by residential rent at the invoice date.
            if (ilt.getType() == 30) {
              cmbSizeDefinition.refreshForResidentialRent(invoiceHeader.getCustomer().getID(),
                      product.getID(), invoiceHeader.getInvoiceDate());
              SizeDefinition sd = ((SizeDefinition) cmbSizeDefinition.getSelectedItem());
              if (sd != null) {
                cmbFinishingMethod.refreshForResidentialRent(invoiceHeader.getCustomer().getID(),
                      product.getID(), sd.getID(), invoiceHeader.getInvoiceDate());                
              }
            } else {
              cmbSizeDefinition.refreshFast(invoiceHeader.getCustomer().getID(), product.getID());
              cmbFinishingMethod.refresh(invoiceHeader.getCustomer().getID(), product.getID());
              
              onOveruseProductChanges(product);
            }
          } else {
            cmbSizeDefinition.removeAllItems();
            cmbFinishingMethod.removeAllItems();
            cmbWearerEmployment.removeAllItems();
            if (hasBudgetProtection && ilt.getType() == 11) {
              cmbOveruseInvoiceLineSubType.removeAllItems();
            }
          }
          if (isAdjust) {
            refreshReasonCodeCombo(product);
          }
          
          if (hasContractPo) {
            refreshPurchaseOrderCombo();
            if (invoiceHeader.getCustomer() != null && invoiceHeader.getCustomer().getContractUsage() == 0) {
              setPurchaseOrderFromInvoiceHeader();
            }
          }
        } else if (e.getSource() == cmbSizeDefinition || e.getSource() == cmbFinishingMethod) {
          Product product = null;
          if(filterPLPC) {
            product = (Product) cmbProduct.getSelectedItem();
          } else {
            product = (Product) srfProduct.getPersistentObject();
          }
          SizeDefinition sd = (SizeDefinition) cmbSizeDefinition.getSelectedItem();
          FinishingMethod fm = (FinishingMethod) cmbFinishingMethod.getSelectedItem();
          // With product, size, finishing and customer present, plpc is reloaded; manual invoices
          // with document type 1 use the frequency price, others fillDefaultPrice.
          if (product != null && sd != null && fm != null && invoiceHeader.getCustomer() != null) {
            plpc = ProxyAppServer.getInstance().getContractMgr().getProductListPerCustomerAndActivePrices(
                    invoiceHeader.getCustomer().getID(), product.getID(), sd.getID(), fm.getID(), 
                    ABSDateUtils.fromDateToLong(invoiceHeader.getInvoiceDate()), true);

            if (hasContractPo) {
              refreshPurchaseOrderCombo();
              if (invoiceHeader.getCustomer() != null && invoiceHeader.getCustomer().getContractUsage() == 0) {
                setPurchaseOrderFromInvoiceHeader();
              }
            }
            
            if (invoiceHeader != null && invoiceHeader.getInvoiceType() == 2 && invoiceHeader.getDocumentType() == 1) {
              showFrequencyControl(plpc);
            } else {
              fillDefaultPrice();
            }
          } else {
            fillDefaultPrice();
          }
          
          // Finishing methods with factor above 1 set priceFactor; otherwise 1.
          if (e.getSource() == cmbFinishingMethod) {
            priceFactor = 1;
            if(fm != null && fm.getPriceFactor() > 1) {
              priceFactor = fm.getPriceFactor();
              
            }
            maintainInvSpecOrderUtils.displayPriceLbl(res, res, lblPrice, priceFactor);
          }
          
          onOveruseProductChanges(product);
        } else if (e.getSource() == cmbWeighingCategory) {
          WeighingCategory wcat = (WeighingCategory) cmbWeighingCategory.getSelectedItem();
          if (wcat != null) {
            wcatpc = ProxyAppServer.getInstance().getContractMgr().getWeighingCategoryPerCustomerAndActivePrice(
                    invoiceHeader.getCustomer().getID(), wcat.getID(),
                    ABSDateUtils.fromDateToLong(invoiceHeader.getInvoiceDate()));
          }
          fillDefaultPrice();
          if (hasContractPo) {
            refreshPurchaseOrderCombo();
            if (invoiceHeader.getCustomer() != null && invoiceHeader.getCustomer().getContractUsage() == 0) {
              setPurchaseOrderFromInvoiceHeader();
            }
          }
        } else if (e.getSource() == cmbContractPurchaseOrder) {
          Product product = null;
          if(filterPLPC) {
            product = (Product) cmbProduct.getSelectedItem();
          } else {
            product = (Product) srfProduct.getPersistentObject();
          }
          SizeDefinition sd = (SizeDefinition) cmbSizeDefinition.getSelectedItem();
          FinishingMethod fm = (FinishingMethod) cmbFinishingMethod.getSelectedItem();          
          // Order lines reload only with product, size and order selected.
          if (product != null && sd != null && cmbContractPurchaseOrder.getSelectedItem() != null) {
            cmbContractPurchaseOrderLine.refresh(
                 ((ContractPurchaseOrder)cmbContractPurchaseOrder.getSelectedItem()).getID(),
                    product.getID(), sd.getID(), (fm != null) ? fm.getID() : -1L);
          }
          cmbContractPurchaseOrderLine.setEnabled(cmbContractPurchaseOrder.getSelectedItem() != null
                && cmbContractPurchaseOrderLine.getModel().getSize() > 0);
        
        } else if (e.getSource() == cmbWearerEmployment) {
          if (!forPWBClientInvoice && !isSettlementActive) {
            if (cmbWearerEmployment != null && cmbWearerEmployment.getSelectedItem() != null && cmbWearerEmployment.isVisible()) {
              maintainInvSpecOrderUtils.setCostCenterComboFromWearerEmp(cmbCostCenter, cmbWearerEmployment);
            } else {
              cmbCostCenter.setEnabled(true);
            }
          }
        } else if (e.getSource() == cmbReasonCode) {
          ReasonCode reasonCode = (ReasonCode) cmbReasonCode.getSelectedItem();

          // Sub type 9 looks for the newest prep charge for the reason before the invoice date,
          // then the reason-independent one.
          if (reasonCode != null && cmbInvoiceLineSubType.getSelectedItem() != null
              && ((InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem()).getSubtype() == 9L) {
            customerPrepCharge = customerAllPrepCharge.stream()
                .filter(elem -> elem.getReasonCode() != null && elem.getReasonCode().getID() == reasonCode.getID() && elem.getStartDate().compareTo(invoiceHeader.getInvoiceDate()) < 0)
                .findFirst().orElse(null);

            // fall back to a prep charge that does not depend on a reason code
            if (customerPrepCharge == null) {
              customerPrepCharge = customerAllPrepCharge.stream()
                  .filter(elem -> elem.getReasonCode() == null && elem.getStartDate().compareTo(invoiceHeader.getInvoiceDate()) < 0)
                  .findFirst().orElse(null);
            }
          } else {
            customerPrepCharge = null;
          }

          fillDefaultPrice();
        } else if (e.getSource() == cmbInvoiceLineSubType) {
          InvoiceLineType invlt = (InvoiceLineType) cmbInvoiceLineType.getSelectedItem();
          InvoiceLineSubType ils = (InvoiceLineSubType) cmbInvoiceLineSubType.getSelectedItem();
          txtEmblemDescription.setText("");
          
          // True when no prep charge has a reason code above 0.
          boolean reasonIndependent = customerAllPrepCharge.stream().filter(elem -> elem.getReasonCode() != null && elem.getReasonCode().getID() > 0).findFirst()
              .orElse(null) == null;

          if (ils != null) {
            // Sub type 10, or 9 with reason-independent charges, locks an empty reason code.
            if (ils.getSubtype() != 10L && !(ils.getSubtype() == 9L && reasonIndependent)) {
              cmbReasonCode.setEnabled(true);

              ((ReasonCodeComboModel) cmbReasonCode.getModel()).setDataArray(reasonCodesForStockroomType);
            } else {
              cmbReasonCode.setEnabled(false); // reason code must stay empty here

              ((ReasonCodeComboModel) cmbReasonCode.getModel()).setDataArray(new ArrayList<ReasonCode>());

              customerPrepCharge = null;
            }

            if (ils.getSubtype() == 9L) {
              txtEmblemDescription.setText(((DescriptionObject) invlt.getAllDescriptions().get(0)).getDescription());
            }
          }

          fillDefaultPrice();
        } else if (e.getSource() == maintainInvSpecOrderUtils.getCmbSpecialCharge()) {
          maintainInvSpecOrderUtils.refreshSpecialChargeFields(buProcessFromCustActivities);
          refreshSpecialChargePriceAndAmountFields();
          maintainInvSpecOrderUtils.refreshTaxGroupforSpecialCharge(cmbTaxGroup);

          SpecialCharge selectedSpecCharge = (SpecialCharge) maintainInvSpecOrderUtils.getCmbSpecialCharge().getSelectedItem();
          if (selectedSpecCharge != null && isUseTurnoverGroup) {
            if(cmbTurnoverGroup != null) {
              cmbTurnoverGroup.setSelectedItem(selectedSpecCharge.getTurnoverGroup());
            }
          }
        } else if (hasBudgetProtection && (e.getSource() == cmbOveruseInvoiceLineSubType) && cmbOveruseInvoiceLineSubType.getSelectedItem() != null) {

          InvoiceLineSubType currentInvoiceLineSubType = (InvoiceLineSubType) cmbOveruseInvoiceLineSubType.getSelectedItem();
          // Only positive prices replace the field.
          int budgetProtectionType = getBudgetProtectionType((int) currentInvoiceLineSubType.getSubtype());
          Double price = ProxyAppServer.getInstance().getBillingMgr().getBudgetProtectionPrice(invoiceHeader.getCustomer(), invoiceHeader, plpc, budgetProtectionType);

          if (price != null && price > 0) {
            txtPrice.setValue(price);
            calculateAmount();
          }
        }

      } catch (Exception ex) {
        ExceptionHandler.handle(ex);
      } finally {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    
    /**
     * Budget protection type 11 reloads overuse sub types and selects the first.
     */
    private void onOveruseProductChanges(Product product) {
      
      if (hasBudgetProtection && ilt.getType() == 11) {
        if (cmbSizeDefinition.getSelectedItem() != null && cmbFinishingMethod.getSelectedItem() != null) {
          
          cmbOveruseInvoiceLineSubType.refreshForOveruse(invoiceHeader.getCustomer().getID(), product.getID(),
              ((SizeDefinition) cmbSizeDefinition.getSelectedItem()).getID(),
              ((FinishingMethod) cmbFinishingMethod.getSelectedItem()).getID(),
              ABSSettings.getCurrentLanguage().getID());
          
          List<InvoiceLineSubType> currentSubTypes = ((InvoiceLineSubTypeComboModel)cmbOveruseInvoiceLineSubType.getModel()).getDataArray();
          cmbOveruseInvoiceLineSubType.setSelectedItem(currentSubTypes.stream().findFirst().orElse(null));
        } else {
          ((InvoiceLineSubTypeComboModel)cmbOveruseInvoiceLineSubType.getModel()).setDataArray(new ArrayList<InvoiceLineSubType>());
        }
      }
      
    }

    // maps an overuse invoice line sub type to its budget protection type
    private int getBudgetProtectionType(int currentInvoiceLineSubType) {
      // Example: sub type 28 gives 2; anything outside 26 to 33 gives -1.
      switch (currentInvoiceLineSubType) {
      case 26:
        return 0;
      case 27:
        return 1;
      case 28:
        return 2;
      case 29:
        return 3;
      case 30:
        return 4;
      case 31:
        return 5;
      case 32:
        return 6;
      case 33:
        return 7;
      default:
        return -1;
      }
    }
  }

  /**
   * Customer list (0) with a charge takes its price, otherwise 0.
   */
  private void refreshSpecialChargePriceAndAmountFields() {
    if (maintainInvSpecOrderUtils.getRbSpecialChargeType().getSelectedValue() == 0 && maintainInvSpecOrderUtils.getCmbSpecialCharge().getSelectedItem() != null) {
      txtPrice.setValue(maintainInvSpecOrderUtils.findCustSpecialChargePrice(invoiceHeader.getCustomer(), invoiceHeader.getInvoiceDate()));
    } else {
      txtPrice.setValue(0.0);
    }
    calculateAmount();
  }

	private void showFrequencyControl(ProductListPerCustomer plpc) {
		try{
			// Rent billing method 1 with the customer list shows frequency per merchandise type;
			// new lines fill it from customer rent prices when not priced by frequency.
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
				// Otherwise frequency is locked and, outside mode 2, default price filled.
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
		 // Reloads orders for the product and type; plpc's order is selected, else a single order.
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
	
	/**
	 * Radio choices: 0 customer special charges, 1 all charges.
	 */
	public class SpecialChargeTypesRBBtnGroupModel extends ABSRBBtnGroupModel{
		ABSResourceBundle res =
			ABSResourceBundle.getBundle("MaintainInvoices_Res");
		
		public SpecialChargeTypesRBBtnGroupModel(){
			configureABSRBBtnGroup(
					false,
					new String[]{res.getString("rbSpecialChargePerCust"),res.getString("rbAllSpecialCharge")});
			
		}
	}

	
	/**
	 * Type 11 without image care shows the insurance text by garmentInsurance 0 to 7; outside mode
	 * 2 its price fills the field.
	 */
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
			
				// Service lines hide the frequency.
				lblFrequency.setVisible(false);
			   txtFrequency.setVisible(false);
		}
}
