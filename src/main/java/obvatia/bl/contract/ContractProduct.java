/*
 * Holds one product line of a contract: the product with its size definition and finishing method,
 * who owns the merchandise, the period it runs and the contract values that rule it. All values
 * pass through plain accessors without checks, and ContractProductOrderDelivery extends it with
 * ordering and delivery values for the same row.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.contract.DTOContractForContractProduct;

import java.sql.Date;

/**
 * A product in a size and finishing method that a contract holds, for a period.
 */
public class ContractProduct extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** Who owns the merchandise. */
    public static final int OWNER_LAUNDRY = 1;
    /**
     * The owner field starts at 0, which matches neither constant, and setOwner accepts any int.
     */
    public static final int OWNER_CUSTOMER = 2;

    private Contract contract;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    private int owner;
    /**
     * Either date may be null; nothing here checks that endDate is on or after startDate.
     */
    private Date startDate;
    private Date endDate;
    /** The contract's values that rule the product, handed out by the server. */
    private DTOContractForContractProduct dtoContractForContractProduct;

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public void setSizeDefinition(SizeDefinition sizeDefinition) {
        this.sizeDefinition = sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }

    public void setFinishingMethod(FinishingMethod finishingMethod) {
        this.finishingMethod = finishingMethod;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public DTOContractForContractProduct getDtoContractForContractProduct() {
        return dtoContractForContractProduct;
    }

    public void setDtoContractForContractProduct(DTOContractForContractProduct dtoContractForContractProduct) {
        this.dtoContractForContractProduct = dtoContractForContractProduct;
    }

    @Override
    public String toString() {
        // Builds the product text, a space and the size code, with an empty string for a missing
        // part: product P1 and size M give P1 M, and with both missing the result is a single
        // space.
        return (product == null ? "" : product.toString()) + " " + (sizeDefinition == null ? "" : sizeDefinition.getCode());
    }
}
