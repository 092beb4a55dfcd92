/*
 * Ties a contract product to a brand, holding the brand only as the number brandID (0 until set)
 * and the product as a ContractProduct reference; ContractBrand keeps these rows in its product
 * list.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A product of the contract that a brand covers.
 */
public class ContractProductBrand extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long brandID;
    private ContractProduct contractProduct;

    public long getBrandID() {
        return brandID;
    }

    public void setBrandID(long brandID) {
        this.brandID = brandID;
    }

    public ContractProduct getContractProduct() {
        return contractProduct;
    }

    public void setContractProduct(ContractProduct contractProduct) {
        this.contractProduct = contractProduct;
    }
}
