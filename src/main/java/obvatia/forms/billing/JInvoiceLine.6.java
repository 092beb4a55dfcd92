package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.TaxGroup;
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
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import javax.swing.JLabel;

public class JInvoiceLine extends JABSPresentationObject {
    // Resource bundle
    private transient ABSResourceBundle res;

    @SystemSettingValue(settingCode = "NETPRICEONINVOICE")
    protected boolean isNETPRICEONINVOICE;

    // Product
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

    private ABSGridBagPanel panel1;
    private ABSRBBtnGroup rbBtnFilterPLPC;


    private JLabel lblWeighingCategory;
    private WeighingCategoryComboBox cmbWeighingCategory;

    private ABSGridBagPanel panel2;
    private ABSRBBtnGroup btnFilterWCPC;

    private JLabel lblMiscellaneousDescription;
    private JABSStringTextField txtMiscellaneousDescription;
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

    protected boolean isSettlementActive;      // Management of customer contracts is an active module
    @SystemSettingValue(settingCode = "USETURNOVERGROUP")
	protected boolean isUseTurnoverGroup;      // Use of Turnover Categories setting
    protected boolean isTaxDefinitionEU;
    @SystemSettingValue(settingCode = "TAXDEFINITION")
	protected String taxDefinition;            // Configuration of taxes might be EU or by calculation period


    @LicenseModuleAvailable(module=ABSModules.CONTRACTPO)
	private boolean hasContractPo;
    @LicenseModuleAvailable(module=ABSModules.INVOICECURRENCY)
	private boolean hasInvoiceCurrency;

    private boolean isTaxDetailsVisible;

    @LicenseModuleAvailable(module= ABSModules.BUDGETPROTECTION)
    private boolean hasBudgetProtection;

    private JLabel lblCustomerGarmentInsurance;
    private JABSRedisplayField txtCustomerGarmentInsurance;

    @LicenseModuleAvailable(module=ABSModules.VERTEXTAX)
	private boolean hasVERTEXTAX;

    private JLabel lblOveruseInvoiceLineSubType;
    private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;


    public class FilterPLPCRBBtnGroupModel extends ABSRBBtnGroupModel {
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        public FilterPLPCRBBtnGroupModel() {
            configureABSRBBtnGroup(false, new String[] { res.getString("rbFromPLPC"), res.getString("rbAllProducts") });
        }
    }

    public class FilterWCPCRBBtnGroupModel extends ABSRBBtnGroupModel {
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        public FilterWCPCRBBtnGroupModel() {
            configureABSRBBtnGroup(false, new String [] { res.getString("rbFromWCPC"), res.getString("rbAllWeighCat") });
        }
    }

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

}
