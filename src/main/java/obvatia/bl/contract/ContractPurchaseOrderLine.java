package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A line of a customer's purchase order: the product (size, finishing method) it orders.
 */
public class ContractPurchaseOrderLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private ContractPurchaseOrder contractPurchaseOrder;
    private String lineItem;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;

    /** Whether the line orders that product, size and (-1 any) finishing method. */
    public boolean isFor(long productID, long sizeID, long finishingMethodID) {
        return product != null && product.getID() == productID && (sizeDefinition == null || sizeDefinition.getID() == sizeID)
                && (finishingMethodID == -1L || finishingMethod == null || finishingMethod.getID() == finishingMethodID);
    }

    @Override
    public String toString() {
        return lineItem;
    }
}
