/*
 * Gives each contract part a numeric contract ID, a code and description, and two lists of rows
 * whose types the subclass picks: C for customer rows and P for product rows, as ContractBrand
 * does with ContractCustomerBrand and ContractProductBrand. Both lists start empty and their
 * getters return the live lists, so callers fill them in place.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a contract known by a code that is unique in the contract, grouping some of the
 * contract's customers and products.
 */
public abstract class ContractChildGeneric<C extends PersistentObject, P extends PersistentObject> extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * Held as a number, not a Contract reference; it stays 0 until set.
     */
    private long contractID;
    private String code;
    private String description;
    private List<C> contractCustomers = new ArrayList<>();
    private List<P> contractProducts = new ArrayList<>();

    public long getContractID() {
        return contractID;
    }

    public void setContractID(long contractID) {
        this.contractID = contractID;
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

    public List<C> getContractCustomers() {
        return contractCustomers;
    }

    public void setContractCustomers(List<C> contractCustomers) {
        this.contractCustomers = contractCustomers;
    }

    public List<P> getContractProducts() {
        return contractProducts;
    }

    public void setContractProducts(List<P> contractProducts) {
        this.contractProducts = contractProducts;
    }
}
