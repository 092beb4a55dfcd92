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

// Form for maintaining an invoice line.
public class JInvoiceLine extends JABSPresentationObject{

	private transient ABSResourceBundle res;
	private JLabel lblInvoice;
	private JABSRedisplayField txtInvoice;
	private JLabel lblDate;
	private JABSRedisplayDate txtDate;
	private JLabel lblCustomer;
	private JABSRedisplayField txtCustomer;
	private JLabel lblPercentage;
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
	
	private List<DTOWearerEmployment> customerDTOWearerEmployments;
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
	
	private InvoiceLineType ilt;
	private InvoiceLineProduct invoiceLineProduct;
	private InvoiceLineVarious invoiceLineVarious;
	
	private ProductListPerCustomer plpc = null;
	private WeighingCategoryPerCustomer wcatpc = null;
	private CustomerPrepCharge customerPrepCharge = null;
	
	private boolean updateRelatedInvLines;
	
	protected boolean isSettlementActive; //Settlement Active
	
	@SystemSettingValue(settingCode = "USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;
	
	protected boolean isTaxDefinitionEU ;
	@SystemSettingValue(settingCode = "TAXDEFINITION")
	protected String taxDefinition;
	
	protected JButton  btnCostReport;
	protected JButton  btnDeliveryHistory;
	
	protected transient List<TaxGroup> initialTaxGroupCollection;
	
	protected int[] acceptedLineType, acceptedLineTypeInAddMode, acceptedLineTypeInAddModePWB, acceptedLineTypeInAddModePWBClient, acceptedLineTypeMiscellaneous;
	
	protected boolean isGenerated;
	protected boolean isPeriodical;
	protected boolean isExtend;
	
	protected double amount;
	
	protected boolean filterPLPC;
	protected boolean filterWCPC;
	
	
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
	
	protected boolean isAdjust = false;
	
	protected int lineType;
	
	// true when the database belongs to the HPL customer
	protected boolean isCustomerHPL; 
	
	// true when the database code is AMM
	protected boolean isCustomerAMM; 
	
	private boolean isCustomerTaxable;
	
	protected boolean isLostInvoice;
	
	protected InquireDeliveryHistoryDialog dlg;
	
	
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
    
    double prevValue;
    
    private ForeignCurrenciesInvoiceLineTable foreignCurrenciesTable;
    private TaxDetailsTableUS taxDetailsTable;
    
    private JTabbedPane mainPanel;
    
    private int nrOfTabs;
    
    private JLabel lblCustomerGarmentInsurance; 
    private JABSRedisplayField txtCustomerGarmentInsurance;
    
    private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;

	private long previousCustomerId = 0L;

	private List<ProductListPerCustomer> customerAllPlpcImageCare;

	private List<ProductListPerCustomer> customerAllPlpcSrcMethod;

	private List<ReasonCode> reasonCodesForStockroomType;

	private List<CustomerPrepCharge> customerAllPrepCharge;

	private List<BusinessUnit> buProcessFromCustActivities;
	
	@LicenseModuleAvailable(module=ABSModules.VERTEXTAX)
    private boolean hasVERTEXTAX;

	private double prevQtyValue;
	private double prevPriceValue;
	
	private JLabel lblOveruseInvoiceLineSubType;
	private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
	
	@LicenseModuleAvailable(module=ABSModules.UNTAXEDINVOICEIMPORT)
	private boolean hasUNTAXEDINVOICEIMPORT;
	
	private boolean isERPInvoiceUntaxed;

	public JInvoiceLine(){
		this(false);
    }
	
	public JInvoiceLine(boolean forPWBClientInvoice){
		setCurrentObject(new InvoiceLineProduct());
		putListenersOnControls();

		try {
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
		
		
		this.forPWBClientInvoice = forPWBClientInvoice;
		lblClient.setVisible(forPWBClientInvoice);
		txtClient.setVisible(forPWBClientInvoice);
   	}

	private void putListenersOnControls(){
		
		priceFieldsActionListener = new PriceFieldsActionListener();
		
		focusAdapter = new FocusAdapter() {
		
			@Override			
			public void focusLost(FocusEvent e) {
				
				// do nothing when focus is temporary
				if (e.isTemporary()){
					return;
				}
				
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
		if (hasBudgetProtection){
			cmbOveruseInvoiceLineSubType.addActionListener(actionListener);
		}
		maintainInvSpecOrderUtils.getCmbSpecialCharge().addActionListener(actionListener);
		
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
    	
    	enableDisableWearerEmp(true);
    	
    	
    }
    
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
	
	

}
