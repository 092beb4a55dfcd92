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
}
