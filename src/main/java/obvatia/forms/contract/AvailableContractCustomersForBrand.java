/*
 * Offers the contract's customers that the brand's current rows do not already hold, matched by
 * customer ID, in an AvailableDialog. Each customer picked there becomes a new
 * ContractCustomerBrand row carrying this brand's ID.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractCustomerBrand;
import obvatia.bl.customer.Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers of the contract that a brand does not cover yet, to be picked for it.
 */
public class AvailableContractCustomersForBrand extends ContractChildComponentTable.AvailableDialog<ContractCustomerBrand> {

    private final long brandID;

    public AvailableContractCustomersForBrand(int accessLevel, JABSTablePanel parentTable, long brandID, long contractID,
            List<ContractCustomerBrand> current) {
        // available is static because it runs while the superclass arguments are built, before
        // this object is set up.
        super(accessLevel, ABSResourceBundle.getBundle("Contract_Res").getString("titleAvailableCustomers"), available(contractID, current));
        // A negative brand ID is stored as 0, so -1 becomes 0.
        this.brandID = Math.max(brandID, 0);
    }

    private static List<Customer> available(long contractID, List<ContractCustomerBrand> current) {
        List<Customer> result = new ArrayList<>();
        try {
            for (Customer customer : ProxyAppServer.getInstance().getContractMgr().getContractCustomers(contractID)) {
                // With no current rows, every customer of the contract is offered; a customer
                // already in a row is left out.
                if (current.stream().noneMatch(ccb -> ccb.getCustomer().getID() == customer.getID()))
                    result.add(customer);
            }
        } catch (Exception e) {
            // On failure the error is shown, and the customers gathered so far are still returned.
            ExceptionHandler.handle(e);
        }
        return result;
    }

    @Override
    protected ContractCustomerBrand toRow(Object available) {
        ContractCustomerBrand row = new ContractCustomerBrand();
        // Every row created here carries the brand ID kept by the constructor.
        row.setBrandID(brandID);
        row.setCustomer((Customer) available);
        return row;
    }
}
