package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A chain of customers that share a general price list.
 */
public class Chain extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }
}
