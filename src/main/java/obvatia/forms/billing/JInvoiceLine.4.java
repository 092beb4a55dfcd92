package obvatia.forms.billing;

import obvatia.bl.ABSModules;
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
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.exceptions.NoDataFoundException;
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
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextArea;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import java.util.List;
import javax.swing.JTabbedPane;

public class JInvoiceLine extends JABSPresentationObject
{

    private transient ABSResourceBundle res;
    @SystemSettingValue(settingCode="NETPRICEONINVOICE")
    protected boolean isNETPRICEONINVOICE;

    private JABSRealTextField txtQtyWght;
    private JABSRealTextField txtPrice;
    private JABSRealTextField txtDiscount;
    private JABSProductSearchField srfProduct;
    private ProductComboBox cmbProduct;
    private SizeDefinitionComboBox cmbSizeDefinition;
    private FinishingMethodComboBox cmbFinishingMethod;
    private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
    private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;
    private WearerEmploymentComboBox cmbWearerEmployment;
    private WeighingCategoryComboBox cmbWeighingCategory;

    private JABSStringTextField txtMiscellaneousDescription;
    private TaxGroupComboBox cmbTaxGroup;
    private TurnoverGroupComboBox cmbTurnoverGroup;
    private CostCenterComboBox cmbCostCenter;
    private JABSStringTextField txtEmblemDescription;
    private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
    private InvoiceLineType ilt;
    private InvoiceLineProduct invoiceLineProduct;

    private InvoiceLineVarious invoiceLineVarious;
    private ProductListPerCustomer plpc = null;
    protected boolean isSettlementActive;
    @SystemSettingValue(settingCode="USETURNOVERGROUP")
    protected boolean isUseTurnoverGroup;
    protected double amount;
    protected boolean filterPLPC;
    protected InvoiceHeader invoiceHeader = null;
    protected boolean isAddMode;
    protected boolean isDuplicateMode;
    private ReasonCodeComboBox cmbBillingAdjReason;
    private JABSTextArea txtRemark;
    protected boolean isAdjust = false;
    protected int lineType;
    protected InquireDeliveryHistoryDialog dlg;
    protected int priceFactor;
    protected boolean forPWBClientInvoice;
    @LicenseModuleAvailable(module=ABSModules.CONTRACTPO)
    private boolean hasContractPo;
    @LicenseModuleAvailable(module=ABSModules.BUDGETPROTECTION)
    private boolean hasBudgetProtection;
    private JTabbedPane mainPanel;
    private int nrOfTabs;
    private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
    private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;

    private void enableDetailTabsByIL(InvoiceLine invoiceLine)
    {
        boolean shouldShowDetailsForUnnaceptedIL = false;
        if (getParentDataEntryForm() instanceof InvoiceLineDialog && ((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel() instanceof InvoiceLineTable)
        {
            if (!((InvoiceLineTable)((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel()).acceptLine(invoiceLine))
            {
                shouldShowDetailsForUnnaceptedIL = ((InvoiceLineTable)((InvoiceLineDialog)getParentDataEntryForm()).getTablePanel()).shouldShowTaxDetailsForUnnaceptedIL(invoiceLine);
            }

            for (int i = 0; i < getComponentCount(); i++)
            {
                mainPanel.setEnabledAt(i, !shouldShowDetailsForUnnaceptedIL);
            }

            mainPanel.setEnabledAt(nrOfTabs, true); //TaxDetails

            mainPanel.setSelectedComponent(!shouldShowDetailsForUnnaceptedIL && !mainPanel.getSelectedComponent().equals(mainPanel.getComponentAt(nrOfTabs)) ? mainPanel.getComponentAt(0) : mainPanel.getComponentAt(nrOfTabs));
        }
    }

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
        InvoiceLine invoiceLine = (InvoiceLine) po;

        invoiceHeader = (InvoiceHeader) getParentObject();
        if (invoiceLine != null && ilt != null)
        {
            isAddMode = getMode() == 1;
            isDuplicateMode = getMode() == 4;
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

            if (hasContractPo && ilt.isIncludePOCheck())
            {
                invoiceLine.setContractPO((ContractPurchaseOrder)cmbContractPurchaseOrder.getSelectedItem());
                invoiceLine.setContractPOLine((ContractPurchaseOrderLine)cmbContractPurchaseOrderLine.getSelectedItem());
            }

            invoiceLine.setInvoiceLineType(ilt);
            invoiceLine.setSubjectToMinimum(ilt.isIncludeInMinimumCalc());

            invoiceLine.setRemark(txtRemark.getText());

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
            if (isAddMode || isDuplicateMode)
            {
                if ((InvoiceLine.isInvoiceLineProduct(lineType) ? 80 : 86) == 86)
                {
                    if (isAddMode)
                    {
                        po = new InvoiceLineVarious();
                    }
                    invoiceLineVarious = (InvoiceLineVarious) po;
                    invoiceLineVarious.setDbFlag('I');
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
                    long itemID = -1;
                    if (ilt.getType() != 3 && ilt.getType() != 4)
                    {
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
}
