package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A group of cost centers of a customer, invoiced together.
 */
public class CostCenterGroup extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;

    public String getCode() {
        return code;
    }
}
