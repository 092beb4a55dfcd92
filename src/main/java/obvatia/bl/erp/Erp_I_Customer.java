/*
 * Holds one customer row imported from the ERP for takeover. The address data are given at
 * construction, and the business unit and currency codes are set as a pair. The bill-to and master
 * account numbers are optional, and flex field values sit in their own list. Three flags tell
 * whether the customer, its debtor and its master account already exist; they default to false and
 * are set together through one call.
 */
package obvatia.bl.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A customer as imported from the ERP system, with its bill-to customer (debtor)
 * and master account, waiting to be taken over as a real one.
 */
public class Erp_I_Customer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String customerNumber;
    private String name;
    private String street;
    private String city;
    private String zipCode;
    private String businessUnitCode;
    private String currencyCode;
    private Date importDate;
    private String billToCustomerNumber;
    private String masterAccountNumber;
    /**
     * The list starts empty and has no setter, and the getter returns this same list, so callers
     * add flex field values to it directly.
     */
    private ArrayList<DialogFlexFields> flexFields = new ArrayList<>();
    /** Set by the server when it lists the row. */
    private boolean customerExists;
    /**
     * These flags are false until setExists runs, so a freshly built row reports that none of the
     * three exists.
     */
    private boolean debtorExists;
    private boolean masterAccountExists;

    public Erp_I_Customer(String customerNumber, String name, String street, String city, String zipCode) {
        this.customerNumber = customerNumber;
        this.name = name;
        this.street = street;
        this.city = city;
        this.zipCode = zipCode;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getBusinessUnitCode() {
        return businessUnitCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Sets both codes at once, and until this is called both getters return null.
     */
    public void setCodes(String businessUnitCode, String currencyCode) {
        this.businessUnitCode = businessUnitCode;
        this.currencyCode = currencyCode;
    }

    public Date getImportDate() {
        return importDate;
    }

    public void setImportDate(Date importDate) {
        this.importDate = importDate;
    }

    /** Null when the customer is its own debtor. */
    public String getBillToCustomerNumber() {
        return billToCustomerNumber;
    }

    public void setBillToCustomerNumber(String billToCustomerNumber) {
        this.billToCustomerNumber = billToCustomerNumber;
    }

    /** Null when the customer has no master account. */
    public String getMasterAccountNumber() {
        return masterAccountNumber;
    }

    public void setMasterAccountNumber(String masterAccountNumber) {
        this.masterAccountNumber = masterAccountNumber;
    }

    public ArrayList<DialogFlexFields> getFlexFields() {
        return flexFields;
    }

    public boolean isCustomerExists() {
        return customerExists;
    }

    public boolean isDebtorExists() {
        return debtorExists;
    }

    public boolean isMasterAccountExists() {
        return masterAccountExists;
    }

    /**
     * All three flags are overwritten in one call. A caller changing only one must pass the
     * current values of the others, e.g. setExists(true, isDebtorExists(),
     * isMasterAccountExists()).
     */
    public void setExists(boolean customer, boolean debtor, boolean masterAccount) {
        this.customerExists = customer;
        this.debtorExists = debtor;
        this.masterAccountExists = masterAccount;
    }
}
