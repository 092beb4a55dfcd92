package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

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

    public Customer() {
    }

    public Customer(String customerNumber, String name) {
        this.customerNumber = customerNumber;
        this.name = name;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getNumber() {
        return customerNumber;
    }

    public String getName() {
        return name;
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

    @Override
    public String toString() {
        return customerNumber + " " + name;
    }
}
