package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.product.FinishingMethodComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.ProductComboBox;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.forms.product.WeighingCategoryComboBox;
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
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JInvoiceLine extends JABSPresentationObject
{	
	private transient ABSResourceBundle res;	
	
	private JLabel lblInvoice;
  private JABSRedisplayField txtInvoice;
  private JLabel lblDate;
  private JABSRedisplayDate txtDate;
  private JLabel lblCustomer;
  private JABSRedisplayField txtCustomer;
  
  private JLabel lblPercentage;
  private JLabel       lblInvoiceLineType;
  private InvoiceLineTypeComboBox cmbInvoiceLineType;
  private JLabel       lblQtyWght;
  private JABSRealTextField txtQtyWght;
  private JLabel       lblFrequency;
  private JABSRealTextField txtFrequency;
  private JLabel       lblPrice;
  private JABSRealTextField txtPrice;
  private JLabel       lblDiscount;
  private JABSRealTextField txtDiscount;
  private JLabel       lblAmount;
  private JABSRealRedisplayField txtAmount;
  private JLabel       lblTax;
  private JABSRealRedisplayField txtTax;
  
  private JLabel lblCoefficient;
  private JABSRealRedisplayField txtCoefficient;
 
  private JLabel       lblProduct;
  private JABSProductSearchField srfProduct;
  private ProductComboBox cmbProduct;  
  private JLabel       lblSizeDefinition;
  private SizeDefinitionComboBox cmbSizeDefinition;
  private JLabel       lblFinishingMethod;
  private FinishingMethodComboBox cmbFinishingMethod;
  private JLabel       lblWearerEmployment;
  private WearerEmploymentComboBox cmbWearerEmployment;
  private ABSGridBagPanel panel1;
  private ABSRBBtnGroup rbBtnFilterPLPC;
  
  private WeighingCategoryComboBox cmbWeighingCategory;    
  
  private ABSGridBagPanel panel2;
	private JABSStringTextField txtMiscellaneousDescription;
	private JLabel lblTaxGroup;
	private TaxGroupComboBox cmbTaxGroup;
	private JLabel lblTurnoverGroup;
  private TurnoverGroupComboBox cmbTurnoverGroup;	
  
  private ABSGridBagPanel panel3;
	private JLabel lblCostCenter;
  private CostCenterComboBox cmbCostCenter;
  
  private ABSGridBagPanel panel4; 
  private JABSStringTextField txtEmblemDescription;
  
  private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
  private ABSGridBagPanel panel6;
	
  private JPanel cardPanel;
  private CardLayout cardLayout;
  
  private InvoiceLineType ilt;
  protected boolean isSettlementActive;  
  @SystemSettingValue(settingCode="USETURNOVERGROUP")
  protected boolean isUseTurnoverGroup;
  
  protected JButton btnCostReport;
  protected JButton btnDeliveryHistory;  
  
  protected transient List<TaxGroup> initialTaxGroupCollection;
  
  protected boolean filterPLPC;	
  
  protected boolean isAddMode;  
  protected boolean isDuplicateMode;
  
  private JLabel lblBillingAdjReason;
  private ReasonCodeComboBox cmbBillingAdjReason; 
  
  private JABSFaddingLabel titleInvoiceLineRemark;
  
  private JABSTextArea txtRemark;
  
  protected int lineType;
  
  private boolean isCustomerTaxable;
  private JLabel  lblClient;
  private JABSRedisplayField txtClient;
  
  @LicenseModuleAvailable(module=ABSModules.CONTRACTPO)
  private boolean hasContractPo;
  @LicenseModuleAvailable(module=ABSModules.INVOICECURRENCY)
  private boolean hasInvoiceCurrency;
  private boolean isTaxDetailsVisible;
  
  @LicenseModuleAvailable(module=ABSModules.IMAGECARE)
  private boolean hasImageCareModule;
  @LicenseModuleAvailable(module=ABSModules.BUDGETPROTECTION)
  private boolean hasBudgetProtection;
  
  private ForeignCurrenciesInvoiceLineTable foreignCurrenciesTable ;
  private TaxDetailsTableUS taxDetailsTable;
  private JTabbedPane mainPanel;
  private int nrOfTabs;
  private JLabel lblCustomerGarmentInsurance;
	private JABSRedisplayField txtCustomerGarmentInsurance;
	
	private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
	@LicenseModuleAvailable(module=ABSModules.VERTEXTAX)
	private boolean hasVERTEXTAX;
  
  private JLabel lblOveruseInvoiceLineSubType;
  private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
  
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
  
    cardPanel = new JPanel();
    cardLayout = new CardLayout();
    cardPanel.setLayout(cardLayout);
    
    cardPanel.add(panel1,"1");
    cardPanel.add(panel2,"2");
    cardPanel.add(panel3,"3");
    cardPanel.add(panel4,"4");
    cardPanel.add(maintainInvSpecOrderUtils.getPanelServiceCharge(),"5");
    cardPanel.add(panel6, "6");
    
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
	
    nrOfTabs=2;
	
    if (hasInvoiceCurrency)
    {
      JPanel foreignCurrenciesPanel = new JPanel();
      foreignCurrenciesPanel.setLayout(new BorderLayout());	
      foreignCurrenciesPanel.add(foreignCurrenciesTable, BorderLayout.CENTER);
      mainPanel.addTab(res.getString("tabForeignCurrencies"), foreignCurrenciesPanel);
      nrOfTabs++;
    }
    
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
	    rbBtnFilterPLPC.setVisible(false);
	    rbBtnFilterPLPC.setSelectedValue(0);
	    lblCustomerGarmentInsurance.setVisible(!hasImageCareModule &&  !hasBudgetProtection);
	    txtCustomerGarmentInsurance.setVisible(!hasImageCareModule && !hasBudgetProtection);
	    showHideProductControls(hasImageCareModule || hasBudgetProtection);
  }   
  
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
	  clearAndHideControls(po);	
	  Customer customer = ((InvoiceHeader)this.getParentObject()).getCustomer();   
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
	  cardPanel.setPreferredSize(new Dimension(txtMiscellaneousDescription.getWidth(),30));
	  showControlsMiscellaneous();
	  if (!isCustomerTaxable)
	  {
		cmbTaxGroup.setEnabled(false);
		cmbTaxGroup.setNotNullText("");
	  }
  }
}
