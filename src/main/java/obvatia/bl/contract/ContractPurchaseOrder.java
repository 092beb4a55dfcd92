package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A purchase order of a customer that its invoice lines refer to, valid between two dates.
 */
public class ContractPurchaseOrder extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String purchaseOrderNumber;
    private java.sql.Date startDate;
    private java.sql.Date endDate;

    public Customer getCustomer() {
        return customer;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    /** Whether the order is valid on that date (no dates: always). */
    public boolean isValidOn(java.util.Date date) {
        // The start is compared to the millisecond, the end by calendar day. With an end date of
        // the 10th, 18:00 on the 10th is still valid. The date must not be null when either bound
        // is set.
        return (startDate == null || !date.before(startDate)) && (endDate == null || !new java.sql.Date(date.getTime()).toLocalDate().isAfter(endDate.toLocalDate()));
    }

    @Override
    public String toString() {
        // Lists and combo boxes show the order number, which may be null.
        return purchaseOrderNumber;
    }
}
