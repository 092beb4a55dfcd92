/*
 * A customer's drop point, known by a code and a description. StandardDelivery points to one to
 * say where its route delivers.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A customer's distribution point (outlet), where deliveries are dropped.
 */
public class DistributionPoint extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // String concatenation prints a missing value as the text "null", e.g. code "D1" with no
        // description shows as "D1 null".
        return code + " " + description;
    }
}
