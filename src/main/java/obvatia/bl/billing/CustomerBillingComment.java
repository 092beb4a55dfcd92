/*
 * Holds one customer comment together with the period it applies to; all fields are set by the
 * constructor and only read afterwards.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A remark put on a customer's invoices while its period runs.
 */
public class CustomerBillingComment extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    /**
     * The period bounds are java.sql.Date values; nothing here checks that either one is set or
     * that the start lies before the end.
     */
    private java.sql.Date startDate;
    private java.sql.Date endDate;
    private String description;

    /**
     * Leaves every field null.
     */
    public CustomerBillingComment() {
    }

    public CustomerBillingComment(Customer customer, java.sql.Date startDate, java.sql.Date endDate, String description) {
        this.customer = customer;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
    }

    public Customer getCustomer() {
        return customer;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public java.sql.Date getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }
}
