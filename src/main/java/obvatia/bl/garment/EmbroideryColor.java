/*
 * Holds one embroidery colour of a customer as a mutable bean whose setters store values without
 * checks, and whose toString joins code and description for display.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * A colour of a customer's emblem embroidery: its code, the thread it is sewn with and a description.
 */
public class EmbroideryColor extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;
    private String threadNumber;
    private String description;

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

    public String getThreadNumber() {
        return threadNumber;
    }

    public void setThreadNumber(String threadNumber) {
        this.threadNumber = threadNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Each part is concatenated as it is, so a null part prints as the text "null"; for
        // example, code R1 with no description gives "R1 null".
        return code + " " + description;
    }
}
