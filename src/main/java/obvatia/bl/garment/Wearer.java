package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A person of a customer who wears the rented garments.
 */
public class Wearer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String number;
    private String name;

    public Wearer() {
    }

    public Wearer(Customer customer, String number, String name) {
        this.customer = customer;
        this.number = number;
        this.name = name;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return number + " " + name;
    }
}
