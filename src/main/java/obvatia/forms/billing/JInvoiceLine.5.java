package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.TaxGroup;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextArea;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class JInvoiceLine extends JABSPresentationObject {

    // fields
    private transient ABSResourceBundle res;

    private JLabel lblInvoice;
    private JABSRedisplayField txtInvoice;
    private JLabel lblDate;
    private JABSRedisplayDate txtDate;
    private JLabel lblCustomer;
    private JABSRedisplayField txtCustomer;
    private JLabel lblPercentage;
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

    private JLabel lblWearerEmployment;
    private WearerEmploymentComboBox cmbWearerEmployment;

    private JLabel lblTaxGroup;
    private TaxGroupComboBox cmbTaxGroup;

    // The line being created is held in one of these, depending on its type.
    private InvoiceLineProduct invoiceLineProduct;
    private InvoiceLineVarious invoiceLineVarious;
    private boolean updateRelatedInvLines;

    //Button to open cost report dialog
    protected JButton btnCostReport;
    protected JButton btnDeliveryHistory;
    protected transient List<TaxGroup> initialTaxGroupCollection;

    protected int[] acceptedLineType;
    protected int[] acceptedLineTypeInAddMode;
    protected int[] acceptedLineTypeInAddModePWB;
    protected int[] acceptedLineTypeInAddModePWBClient;
    protected int[] acceptedLineTypeMiscellaneous;

    protected InvoiceHeader invoiceHeader = null;

    protected ActionListener actionListener;
    private JLabel lblBillingAdjReason;
    private ReasonCodeComboBox cmbBillingAdjReason;
    private JABSFaddingLabel titleInvoiceLineRemark;
    private JABSTextArea txtRemark;

    protected int lineType;
    protected boolean isLostInvoice;
    protected boolean forPWBClientInvoice;

    private JLabel lblClient;
    private JABSRedisplayField txtClient;
    @LicenseModuleAvailable(module = ABSModules.INVOICECURRENCY)
    private boolean hasInvoiceCurrency;
    private boolean isTaxDetailsVisible;
    private ForeignCurrenciesInvoiceLineTable foreignCurrenciesTable;
    private TaxDetailsTableUS taxDetailsTable;
    private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
    @LicenseModuleAvailable(module = ABSModules.VERTEXTAX)
    private boolean hasVERTEXTAX;
    @LicenseModuleAvailable(module = ABSModules.UNTAXEDINVOICEIMPORT)
    private boolean hasUNTAXEDINVOICEIMPORT;
    private boolean isERPInvoiceUntaxed;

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
        acceptedLineTypeInAddModePWBClient = new int[5];
        acceptedLineTypeInAddModePWBClient[i++] = 5;
        acceptedLineTypeInAddModePWBClient[i++] = 3;
        acceptedLineTypeInAddModePWBClient[i++] = 15;
        acceptedLineTypeInAddModePWBClient[i++] = 26;
        acceptedLineTypeInAddModePWBClient[i] = 30;

        acceptedLineTypeMiscellaneous = new int[1];
        acceptedLineTypeMiscellaneous[0] = 15;

        cmbInvoiceLineType.setAcceptedLineTypes(acceptedLineType);
        cmbInvoiceLineType.refresh(ABSSettings.getCurrentBusinessUnit().getPlant());
        cmbInvoiceLineType.setNotNull(true);
        lblInvoiceLineType.setLabelFor(cmbInvoiceLineType);

        lblQtyWght = new JLabel(res.getString("lblQtyWght_Text"));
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
        initialTaxGroupCollection = ((IABSTableModel) cmbTaxGroup.getModel()).getDataArray();
        lblTaxGroup.setLabelFor(cmbTaxGroup);
        cmbTaxGroup.setNotNull(initialTaxGroupCollection != null && initialTaxGroupCollection.isEmpty());

        lblWearerEmployment = new JLabel(res.getString("lblWearer_Text"));
        lblWearerEmployment.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        cmbWearerEmployment = WearerEmploymentComboBox.createComboBox();
        cmbWearerEmployment.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblWearerEmployment.setLabelFor(cmbWearerEmployment);
        cmbWearerEmployment.setOptimiseCombo(false);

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

        if (isTaxDetailsVisible) {
            taxDetailsTable = new TaxDetailsTableUS(this);
            taxDetailsTable.setPreferredSize(ABSGridBagPanel.HUGE_5_FIELD);
        }
    }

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

        boolean updateTaxLines = (txtQtyWght.isEnabled() || isLostInvoice)
                && ProxyAppServer.getInstance().getBillingMgr().isInvoiceLineTypeDefinedForPlant(18) && !hasVERTEXTAX && !isERPInvoiceUntaxed;

        if (!forPWBClientInvoice) {
            // No credit squeeze update when the customer has a consolidated invoice,
            // except for type 2 invoices that are not added to it
            if (invoiceHeader.getInvoiceType() == 2) {
                updateCreditSqueezeAmount = updateCreditSqueezeAmount 
                        && (!invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice() || !invoiceHeader.isAddtoConsolidatedInv());
            } else {
                updateCreditSqueezeAmount = updateCreditSqueezeAmount && !invoiceHeader.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice();
            }
            updateTaxLines = updateCreditSqueezeAmount && updateRelatedInvLines && !hasVERTEXTAX && !isERPInvoiceUntaxed;
        }

        ProxyAppServer.getInstance().getBillingMgr().updateManualInvoiceLine(invoiceLine, updateMinInvoiceAmount,
                updateSpecialCharges, updateTaxLines, updateCreditSqueezeAmount);
    }

    @Override
    public void create() throws Exception {
        getCurrentObject();
        isLostInvoice = invoiceHeader.getInvoiceType() == 5;
        isERPInvoiceUntaxed = hasUNTAXEDINVOICEIMPORT && invoiceHeader.getInvoiceType() == 10;

        boolean updateMinInvoiceAmount = !isLostInvoice && !isERPInvoiceUntaxed;

        boolean updateSpecialCharges = !forPWBClientInvoice && !isLostInvoice
                && updateRelatedInvLines && MaintainInvoiceSpecialOrderUtils.isNoInvLineManualSpecialCharge(invoiceHeader.getInvoiceLines())
                && !isERPInvoiceUntaxed;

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

    @Override
    public void remove() {
    }
}
