package obvatia.forms.customer;

import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;

/**
 * The departments (cost centres) of a customer.
 */
public final class DepartmentForm {

    private DepartmentForm() {
    }

    /**
     * The customer as the departments dialog shows it.
     * @param usePwb the installation works with PWB (residential customers), whose settings the server keeps with the customer
     */
    public static Customer loadCustomerInfoForDepartmentsDialog(long customerId, boolean usePwb) throws Exception {
        return (Customer) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(customerId, Customer.class);
    }
}
