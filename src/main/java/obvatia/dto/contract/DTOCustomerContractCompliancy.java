/*
 * Pairs a customer with the names of the fields whose values differ from its contract, and reports
 * compliance as that list being empty.
 */
package obvatia.dto.contract;

import java.io.Serializable;
import java.util.List;

/**
 * A customer of a contract product and the fields where its own values differ from the contract's.
 */
public class DTOCustomerContractCompliancy implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String customerNumber;
    private final String customerName;
    /**
     * Kept as passed, not copied, so later changes the caller makes to the list show here.
     */
    private final List<String> deviatingFields;

    public DTOCustomerContractCompliancy(String customerNumber, String customerName, List<String> deviatingFields) {
        this.customerNumber = customerNumber;
        this.customerName = customerName;
        this.deviatingFields = deviatingFields;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<String> getDeviatingFields() {
        return deviatingFields;
    }

    /**
     * True for an empty list; a null list throws NullPointerException, since the constructor
     * accepts it unchecked.
     */
    public boolean isCompliant() {
        return deviatingFields.isEmpty();
    }
}
