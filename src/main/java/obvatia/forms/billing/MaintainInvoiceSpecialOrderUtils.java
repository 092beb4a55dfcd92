package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.forms.customer.CostCenterComboBox;
import obvatia.forms.garment.WearerEmploymentComboBox;
import obvatia.forms.plant.BusinessUnitComboBox;
import obvatia.models.billing.SpecialChargeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.JABSComboBox;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JLabel;

/**
 * What the invoice line screen needs for its special charge (debtor special) lines:
 * the business unit and special charge fields, the customer's and all special charges
 * and their prices; and the filters of the customer's products.
 */
public class MaintainInvoiceSpecialOrderUtils {

    private final ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    private JLabel lblBusinessUnit;
    private BusinessUnitComboBox cmbBusinessUnit;
    private JLabel lblSpecialCharge;
    private JABSComboBox cmbSpecialCharge;
    private ABSRBBtnGroup rbSpecialChargeType;
    private ABSGridBagPanel panelServiceCharge;
    private List<SpecialCharge> customerSpecialCharges = new ArrayList<>();
    private List<SpecialCharge> allSpecialCharges = new ArrayList<>();
    private long customerID;

    public void initializePanelBusinessUnit() {
        lblBusinessUnit = new JLabel(res.getString("lblBusinessUnit_Text"));
        lblBusinessUnit.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        cmbBusinessUnit = new BusinessUnitComboBox();
        cmbBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblBusinessUnit.setLabelFor(cmbBusinessUnit);
    }

    /** Makes the special charge fields: the choice of the customer's or all charges, and the charge. */
    public void initializePanelServiceCharge(String label, boolean withBusinessUnit) {
        lblSpecialCharge = new JLabel(label);
        lblSpecialCharge.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        cmbSpecialCharge = new JABSComboBox(new SpecialChargeComboModel(null));
        cmbSpecialCharge.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        lblSpecialCharge.setLabelFor(cmbSpecialCharge);
        rbSpecialChargeType = new ABSRBBtnGroup(new int[] {0, 1},
                new String[] {res.getString("rbSpecialChargePerCust"), res.getString("rbAllSpecialCharge")}, true);
        rbSpecialChargeType.setSelectedValue(0);
    }

    /** Lays the business unit out on that line of the panel. */
    public void jbInitBusinessUnit(int line, ABSGridBagPanel panel) {
        panel.addComponent(lblBusinessUnit, line, 1);
        panel.addFilledComponent(cmbBusinessUnit, line, 2, 6, 1, GridBagConstraints.HORIZONTAL);
    }

    public void jbInitPanelServiceCharge(boolean withBusinessUnit) {
        panelServiceCharge = new ABSGridBagPanel();
        panelServiceCharge.addFilledComponent(rbSpecialChargeType, 1, 2, 5, 1, GridBagConstraints.HORIZONTAL);
        panelServiceCharge.addComponent(lblSpecialCharge, 2, 1);
        panelServiceCharge.addFilledComponent(cmbSpecialCharge, 2, 2, 5, 1, GridBagConstraints.HORIZONTAL);
    }

    public ABSGridBagPanel getPanelServiceCharge() {
        return panelServiceCharge;
    }

    public JLabel getLblBusinessUnit() {
        return lblBusinessUnit;
    }

    public BusinessUnitComboBox getCmbBusinessUnit() {
        return cmbBusinessUnit;
    }

    public JABSComboBox getCmbSpecialCharge() {
        return cmbSpecialCharge;
    }

    public ABSRBBtnGroup getRbSpecialChargeType() {
        return rbSpecialChargeType;
    }

    public List<SpecialCharge> getCustomerSpecialCharges() {
        return customerSpecialCharges;
    }

    public List<SpecialCharge> getAllSpecialCharges() {
        return allSpecialCharges;
    }

    /** Shows the price label: per piece, or per that many pieces. */
    public void displayPriceLbl(ABSResourceBundle res, ABSResourceBundle res2, JLabel lblPrice, int priceFactor) {
        lblPrice.setText(priceFactor > 1 ? res.getString("lblPrice_Text") + " / " + priceFactor : res.getString("lblPrice_Text"));
    }

    /** Shows the frequency label of a garment (1 cloth: changes per week) or of linen by weight. */
    public void displayFrequencyLbl(int typeOfMerchandise, JLabel lblFrequency) {
        lblFrequency.setText(res.getString(typeOfMerchandise == 1 ? "lblFrequencyGarments_Text" : "lblFrequencyNonGarments_Text"));
    }

    public void cleanSpecialChargesLists() {
        customerSpecialCharges = new ArrayList<>();
        allSpecialCharges = new ArrayList<>();
    }

    /** Reads the customer's special charges and the general ones. */
    public void refreshSpecialChargeLists(long customerID) {
        this.customerID = customerID;
        try {
            for (SpecialCharge sc : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, SpecialCharge.class)) {
                if (sc.getCustomer() == null)
                    allSpecialCharges.add(sc);
                else if (sc.getCustomer().getID() == customerID)
                    customerSpecialCharges.add(sc);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** The customer's products under image care (custImageCare) and those replaced after their life time (custSrcMethod). */
    public Map<String, ArrayList<ProductListPerCustomer>> getPlpcFilteredForCustomer(long customerID) {
        Map<String, ArrayList<ProductListPerCustomer>> map = new HashMap<>();
        map.put("custImageCare", new ArrayList<>());
        map.put("custSrcMethod", new ArrayList<>());
        try {
            for (ProductListPerCustomer plpc : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID,
                    ProductListPerCustomer.class)) {
                if (plpc.isImageCare())
                    map.get("custImageCare").add(plpc);
                if (plpc.getSrcMethod() == 4)
                    map.get("custSrcMethod").add(plpc);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return map;
    }

    /** Those of the products that are on one of the product list rows. */
    public List<Product> filterProducts(List<ProductListPerCustomer> plpcs, List<Product> products) {
        List<Long> ids = plpcs == null ? new ArrayList<>() : plpcs.stream().map(p -> p.getProduct().getID()).collect(Collectors.toList());
        return products.stream().filter(p -> ids.contains(p.getID())).collect(Collectors.toCollection(ArrayList::new));
    }

    public WearerEmployment populateSelectedWearerEmployment(DTOWearerEmployment dto) {
        return dto == null ? null : dto.getWearerEmployment();
    }

    /** The types of merchandise of the products a line of that type may bill (1 cloth, 2 garment, 3 mat, 4 emblem). */
    public ArrayList<Integer> putAllowedMerchandizeTypes(int lineType) {
        if (lineType == 30 || lineType == 35)
            return new ArrayList<>(Arrays.asList(1));
        if (lineType == 6)
            return new ArrayList<>(Arrays.asList(2));
        if (lineType == 2 || lineType == 5 || lineType == 12)
            return new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        if (lineType == 1 || (lineType >= 7 && lineType <= 11))
            return new ArrayList<>(Arrays.asList(1, 2));
        return new ArrayList<>(Arrays.asList(1, 2, 3));
    }

    /** Offers the business unit of the chosen special charge, when it names one. */
    public void refreshBUForSpecialCharge() {
        SpecialCharge sc = (SpecialCharge) cmbSpecialCharge.getSelectedItem();
        ArrayList<BusinessUnit> units = new ArrayList<>();
        if (sc != null && sc.getBusinessUnit() != null)
            units.add(sc.getBusinessUnit());
        ((obvatia.models.plant.BusinessUnitComboModel) cmbBusinessUnit.getModel()).setDataArray(units);
    }

    /** Offers the business units of the chosen charge, else those the customer is served from; one is chosen for the user. */
    public void refreshSpecialChargeFields(List<BusinessUnit> buFromActivities) {
        refreshBUForSpecialCharge();
        if (cmbBusinessUnit.getItemCount() == 0)
            ((obvatia.models.plant.BusinessUnitComboModel) cmbBusinessUnit.getModel()).setDataArray(buFromActivities);
        if (cmbBusinessUnit.getItemCount() == 1)
            cmbBusinessUnit.setSelectedIndex(0);
    }

    /** Chooses the tax group of the chosen special charge. */
    public void refreshTaxGroupforSpecialCharge(TaxGroupComboBox cmbTaxGroup) {
        SpecialCharge sc = (SpecialCharge) cmbSpecialCharge.getSelectedItem();
        if (sc != null && sc.getTaxGroup() != null)
            cmbTaxGroup.setSelectedItem(sc.getTaxGroup());
    }

    /** Chooses the turnover group of the chosen special charge (none when the groups are not used). */
    public void refreshTurnoverGroupforSpecialCharge(TurnoverGroupComboBox cmbTurnoverGroup) {
        SpecialCharge sc = (SpecialCharge) cmbSpecialCharge.getSelectedItem();
        if (cmbTurnoverGroup != null && sc != null)
            cmbTurnoverGroup.setSelectedItem(sc.getTurnoverGroup());
    }

    /** The price of the chosen special charge agreed with the customer, when it started by that date; else 0. */
    public double findCustSpecialChargePrice(Customer customer, java.util.Date date) {
        SpecialCharge sc = (SpecialCharge) cmbSpecialCharge.getSelectedItem();
        if (sc == null || sc.getCustomer() == null || sc.getCustomer().getID() != customer.getID())
            return 0;
        return sc.getStartDate() == null || !sc.getStartDate().after(date) ? sc.getPrice() : 0;
    }

    /** The customer's garment insurance price on that date: its special charge GI, 0 when none. */
    public double getCustomerInsurancePrice(long customerID, java.util.Date date) {
        try {
            for (SpecialCharge sc : ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(customerID, SpecialCharge.class)) {
                if ("GI".equals(sc.getCode()) && (sc.getStartDate() == null || !sc.getStartDate().after(date)))
                    return sc.getPrice();
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return 0;
    }

    /** Chooses the cost center of the chosen wearer's employment and locks it; else the only one offered, or lets the user choose. */
    public void setCostCenterComboFromWearerEmp(CostCenterComboBox cmbCostCenter, WearerEmploymentComboBox cmbWearerEmployment) {
        DTOWearerEmployment dto = (DTOWearerEmployment) cmbWearerEmployment.getSelectedItem();
        if (dto == null || dto.getWearerEmployment().getCostCenter() == null) {
            cmbCostCenter.setEnabled(cmbCostCenter.getItemCount() != 1);
            if (cmbCostCenter.getItemCount() == 1)
                cmbCostCenter.setSelectedIndex(0);
            return;
        }
        cmbCostCenter.setSelectedItem(dto.getWearerEmployment().getCostCenter());
        cmbCostCenter.setEnabled(false);
    }

    /** Whether none of the lines is a special charge (type 16) added by hand. */
    public static boolean isNoInvLineManualSpecialCharge(List<InvoiceLine> lines) {
        if (lines == null)
            return true;
        for (InvoiceLine line : lines) {
            if (line.getInvoiceLineType() != null && line.getInvoiceLineType().getType() == 16)
                return false;
        }
        return true;
    }
}
