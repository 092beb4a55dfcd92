/*
 * Holds a cost center of a customer by code and description, optionally in a cost center group,
 * with the user ID that made it and a transfer ID. Its only constructor needs the customer, code
 * and description, while the group and system user ID have no setters here and stay null and 0 in
 * an object built by that constructor.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A cost centre (department) of a customer, that its garments and invoice lines are booked on.
 */
public class CostCenter extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;
    private String description;
    private CostCenterGroup costCenterGroup;
    /** -999 for a cost center made by the system, not by a user. */
    private long systemUserID;
    /**
     * Starts at -1 until setTransferId is called.
     */
    private long transferId = -1L;

    public CostCenter(Customer customer, String code, String description) {
        this.customer = customer;
        this.code = code;
        this.description = description;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public CostCenterGroup getCostCenterGroup() {
        return costCenterGroup;
    }

    public long getSystemUserID() {
        return systemUserID;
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

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    @Override
    public String toString() {
        // A null or empty code gives an empty string whatever the description; code 100 with
        // description Kitchen gives 100 - Kitchen.
        return code == null || code.isEmpty() ? "" : code + " - " + description;
    }
}
