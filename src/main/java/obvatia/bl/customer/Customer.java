package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer: delivered to, and billed through its debtor (bill-to customer).
 */
public class Customer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String customerNumber;
    private String name;
    private boolean active = true;
    /** 1 when a purchase order is required on its invoices. */
    private int poRequired;
    private Customer debtor;
    private CustomerBillingInfo customerBillingInfo;
    private Language language;
    private Currency currency;
    /** 1 when its garments are rented under a predefined contract. */
    private int contractUsage;
    private BusinessUnit businessUnit;
    private Date dateActive;
    private Date dateInactive;
    private Chain chain;
    private int consignmentNoteLevel;
    private long transferId = -1L;
    private ArrayList<DialogFlexFields> allDialogFlexFields = new ArrayList<>();
    private Country country;
    /** The currency its invoices are made in, when not the plant's. */
    private Currency invoiceCurrency;
    /** How its purchase orders are kept: 1, 2 and 4 per contract line. */
    private int contractPurchaseOrderType;
    private BusinessUnit defaultBU;
    /** 0 none, 1 repairs, 2 loss, 3 both, 4 residual value, 5 to 7 their combinations. */
    private int garmentInsurance;
    /** 2 one invoice per cost center, 4 per cost center group. */
    private int splitInvoices;
    private boolean taxable = true;
    /** The scheme rows, one a scheme and day: loaded apart, never stored with the customer. */
    private transient List allDeliverySchemes;

    public Customer() {
    }

    public Customer(String customerNumber, String name) {
        this.customerNumber = customerNumber;
        this.name = name;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    /** The customer number as a number (the reports' ranges). */
    public long getNumber() {
        return Long.parseLong(customerNumber.trim());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPoRequired() {
        return poRequired;
    }

    public void setPoRequired(int poRequired) {
        this.poRequired = poRequired;
    }

    /** The bill-to customer; a customer without one is billed itself. */
    public Customer getDebtor() {
        return debtor != null ? debtor : this;
    }

    public void setDebtor(Customer debtor) {
        this.debtor = debtor;
    }

    public CustomerBillingInfo getCustomerBillingInfo() {
        return customerBillingInfo;
    }

    public void setCustomerBillingInfo(CustomerBillingInfo customerBillingInfo) {
        this.customerBillingInfo = customerBillingInfo;
    }

    public CustomerBillingInfo getDTOCustomerBillingInfo() {
        return customerBillingInfo;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
    }

    public Date getDateActive() {
        return dateActive;
    }

    public void setDateActive(Date dateActive) {
        this.dateActive = dateActive;
    }

    public Date getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(Date dateInactive) {
        this.dateInactive = dateInactive;
    }

    /** Active, and on that day past its active date and before its inactive date. */
    public boolean isActiveAlsoConsideringDates(Date date) {
        return active && (dateActive == null || dateActive.toString().compareTo(date.toString()) <= 0)
                && (dateInactive == null || dateInactive.toString().compareTo(date.toString()) > 0);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public int getContractUsage() {
        return contractUsage;
    }

    public void setContractUsage(int contractUsage) {
        this.contractUsage = contractUsage;
    }

    public Chain getChain() {
        return chain;
    }

    /** 0 when the customer takes no consignment notes. */
    public int getConsignmentNoteLevel() {
        return consignmentNoteLevel;
    }

    public void setConsignmentNoteLevel(int consignmentNoteLevel) {
        this.consignmentNoteLevel = consignmentNoteLevel;
    }

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public ArrayList<DialogFlexFields> getAllDialogFlexFields() {
        return allDialogFlexFields;
    }

    public void setAllDialogFlexFields(ArrayList<DialogFlexFields> allDialogFlexFields) {
        this.allDialogFlexFields = allDialogFlexFields;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Currency getInvoiceCurrency() {
        return invoiceCurrency;
    }

    public void setInvoiceCurrency(Currency invoiceCurrency) {
        this.invoiceCurrency = invoiceCurrency;
    }

    public int getContractPurchaseOrderType() {
        return contractPurchaseOrderType;
    }

    public BusinessUnit getDefaultBU() {
        return defaultBU;
    }

    public int getGarmentInsurance() {
        return garmentInsurance;
    }

    public int getSplitInvoices() {
        return splitInvoices;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public List getAllDeliverySchemes() {
        return allDeliverySchemes;
    }

    public void setAllDeliverySchemes(List allDeliverySchemes) {
        this.allDeliverySchemes = allDeliverySchemes;
    }

    @Override
    public String toString() {
        return customerNumber + " " + name;
    }
}
