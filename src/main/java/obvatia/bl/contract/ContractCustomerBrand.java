/*
 * Ties a customer to a brand, holding the brand only as the number brandID (0 until set) and the
 * customer as a reference; ContractBrand keeps these rows in its customer list.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A customer of the contract that a brand covers.
 */
public class ContractCustomerBrand extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long brandID;
    private Customer customer;

    public long getBrandID() {
        return brandID;
    }

    public void setBrandID(long brandID) {
        this.brandID = brandID;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
