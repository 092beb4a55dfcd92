/*
 * Holds a wearer of a customer. Number and name are set only in the constructor, while customer,
 * flag and inactive date can be changed later. getWearerNumber and getFullName return the same
 * fields as getNumber and getName.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A person of a customer who wears the rented garments.
 */
public class Wearer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String number;
    private String name;
    private Flag flag;
    /**
     * Null until setDateInactive is called, and nothing here keeps it in step with the flag.
     */
    private Date dateInactive;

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
        // For example, number 12 and name Lee give "12 Lee". A wearer built with the no-arg
        // constructor prints "null null".
        return number + " " + name;
    }

    public String getWearerNumber() {
        return number;
    }

    public String getFullName() {
        return name;
    }

    /** The flag set on the wearer (e.g. quit), or null. */
    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public Date getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(Date dateInactive) {
        this.dateInactive = dateInactive;
    }
}
