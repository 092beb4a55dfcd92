package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/**
 * How a residential (pick/wash/burn) customer is served: whether its clients rent.
 */
public class CustomerResidentialSettings extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    /** 1 when its clients rent garments (client rent lines), else 0. */
    private int rentForClients;

    public Customer getCustomer() {
        return customer;
    }

    public int getRentForClients() {
        return rentForClients;
    }
}
