/*
 * Models a customer's emblem template: a code, a description, an active flag, four optional
 * prices, and the contract it comes from, if any. The contract ID, code and compliancy rule have
 * no separate setters and change only together through setContract.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A customer's set of emblems put on its wearers' garments, with the prices
 * charged for applying, re-applying and removing it and per week; it may come
 * from a contract, whose compliancy rule then limits its editing.
 */
public class EmblemTemplate extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    /**
     * Until setContract runs, the contract ID is 0, the code is null and the rule is 0, the same
     * value the rule uses for "none".
     */
    private long contractID;
    private String contractCode;
    /** 0 none, 1 only the contract's maintenance group edits, 2 nobody edits. */
    private int contractCompliancyRule;
    private String code;
    private String description;
    /**
     * New templates start active.
     */
    private boolean active = true;
    /**
     * The prices are Double objects, so an unset price is null rather than 0.0. Unboxing a null
     * one into a double throws NullPointerException.
     */
    private Double applicationPrice;
    private Double reapplicationPrice;
    private Double removalPrice;
    private Double weeklyPrice;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public long getContractID() {
        return contractID;
    }

    public String getContractCode() {
        return contractCode;
    }

    public int getContractCompliancyRule() {
        return contractCompliancyRule;
    }

    /**
     * Replaces all three contract fields at once. For example, setContract(12, "C12", 1) leaves
     * editing to the contract's maintenance group under the rule values above, and setContract(0,
     * null, 0) restores the starting values.
     */
    public void setContract(long contractID, String contractCode, int contractCompliancyRule) {
        this.contractID = contractID;
        this.contractCode = contractCode;
        this.contractCompliancyRule = contractCompliancyRule;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Double getApplicationPrice() {
        return applicationPrice;
    }

    public void setApplicationPrice(Double applicationPrice) {
        this.applicationPrice = applicationPrice;
    }

    public Double getReapplicationPrice() {
        return reapplicationPrice;
    }

    public void setReapplicationPrice(Double reapplicationPrice) {
        this.reapplicationPrice = reapplicationPrice;
    }

    public Double getRemovalPrice() {
        return removalPrice;
    }

    public void setRemovalPrice(Double removalPrice) {
        this.removalPrice = removalPrice;
    }

    public Double getWeeklyPrice() {
        return weeklyPrice;
    }

    public void setWeeklyPrice(Double weeklyPrice) {
        this.weeklyPrice = weeklyPrice;
    }
}
