package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.customer.CustomerPrepCharge;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;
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
import obvatia.models.billing.InvoiceLineSubTypeComboModel;
import obvatia.models.garment.ReasonCodeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;

public class JInvoiceLine extends JABSPresentationObject {
  
  private transient ABSResourceBundle res;
  private InvoiceLineTypeComboBox cmbInvoiceLineType;
  private JLabel lblPrice;
  private JABSRealTextField txtPrice;
  private JABSProductSearchField srfProduct;
  private ProductComboBox cmbProduct;

  private SizeDefinitionComboBox cmbSizeDefinition;
  private FinishingMethodComboBox cmbFinishingMethod;
  private ContractPurchaseOrderComboBox cmbContractPurchaseOrder;
  private ContractPurchaseOrderLineComboBox cmbContractPurchaseOrderLine;
  private WearerEmploymentComboBox cmbWearerEmployment;
  private WeighingCategoryComboBox cmbWeighingCategory;
  private TaxGroupComboBox cmbTaxGroup;
  private TurnoverGroupComboBox cmbTurnoverGroup;
  private CostCenterComboBox cmbCostCenter;
  private JABSStringTextField txtEmblemDescription;
  private InvoiceLineSubTypeComboBox cmbInvoiceLineSubType;
  private ReasonCodeComboBox cmbReasonCode;
  private InvoiceLineType ilt;

  private ProductListPerCustomer plpc = null;
  private WeighingCategoryPerCustomer wcatpc = null;
  private CustomerPrepCharge customerPrepCharge = null;

  protected boolean isSettlementActive;
  @SystemSettingValue(settingCode = "USETURNOVERGROUP")
  protected boolean isUseTurnoverGroup;
  protected boolean filterPLPC;
  protected InvoiceHeader invoiceHeader = null;
  protected boolean isAddMode;
  protected boolean isDuplicateMode;

  protected boolean isAdjust = false;
  
  protected int priceFactor;
  
  protected boolean forPWBClientInvoice;

  @LicenseModuleAvailable(module = ABSModules.CONTRACTPO)
  private boolean hasContractPo;
  
  @LicenseModuleAvailable(module = ABSModules.BUDGETPROTECTION)
  private boolean hasBudgetProtection;
  
  private MaintainInvoiceSpecialOrderUtils maintainInvSpecOrderUtils;
  
  private List<ReasonCode> reasonCodesForStockroomType; 
  private List<CustomerPrepCharge> customerAllPrepCharge; 
  private List<BusinessUnit> buProcessFromCustActivities;
  private InvoiceLineSubTypeComboBox cmbOveruseInvoiceLineSubType;
  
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
              cmbOveruseInvoiceLineSubType.removeAll();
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
          
          boolean reasonIndependent = customerAllPrepCharge.stream().filter(elem -> elem.getReasonCode() != null && elem.getReasonCode().getID() > 0).findFirst()
              .orElse(null) == null;

          if (ils != null) {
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
    
    private void onOveruseProductChanges(Product product) {
      
      if (hasBudgetProtection && ilt.getType() == 11) {
        if (cmbSizeDefinition.getSelectedItem() != null && cmbFinishingMethod.getSelectedItem() != null) {
          
          cmbOveruseInvoiceLineSubType.refreshForOveruse(invoiceHeader.getCustomer().getID(), product.getID(),
              ((SizeDefinition) cmbSizeDefinition.getSelectedItem()).getID(),
              ((FinishingMethod) cmbFinishingMethod.getSelectedItem()).getID(),
              ABSSettings.getCurrentLanguage().getID());
          
          List<InvoiceLineSubType> currentSubTypes = ((InvoiceLineSubTypeComboModel)cmbOveruseInvoiceLineSubType.getModel()).getDataArray();
          cmbInvoiceLineSubType.setSelectedItem(currentSubTypes.stream().findFirst().orElse(null));
        } else {
          ((InvoiceLineSubTypeComboModel)cmbOveruseInvoiceLineSubType.getModel()).setDataArray(new ArrayList<InvoiceLineSubType>());
        }
      }
      
    }

    // maps an overuse invoice line sub type to its budget protection type
    private int getBudgetProtectionType(int currentInvoiceLineSubType) {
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

  private void refreshSpecialChargePriceAndAmountFields() {
    if (maintainInvSpecOrderUtils.getRbSpecialChargeType().getSelectedValue() == 0 && maintainInvSpecOrderUtils.getCmbSpecialCharge().getSelectedItem() != null) {
      txtPrice.setValue(maintainInvSpecOrderUtils.findCustSpecialChargePrice(invoiceHeader.getCustomer(), invoiceHeader.getInvoiceDate()));
    } else {
      txtPrice.setValue(0.0);
    }
    calculateAmount();
  }
  
}
