/*
 * Records one order for new garments. The constructor copies employment, product, size and
 * finishing from a WearerInventory and adds quantity, reason and requested date. With no setters,
 * an order keeps those values here. The open flag starts true, and nothing in this class clears
 * it.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * An order to the plant to issue new garments to a wearer's employment; open until the garments are issued.
 */
public class WorkOrder extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private WearerEmployment wearerEmployment;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    private int quantity;
    private ReasonCode reasonCode;
    private Date requestedDate;
    /**
     * True for every new order, including ones from the no-arg constructor.
     */
    private boolean open = true;

    public WorkOrder() {
    }

    /**
     * wi must not be null, since its getters are called at once. The order refers to the same
     * employment, product, size and finishing objects as the inventory, not to copies.
     */
    public WorkOrder(WearerInventory wi, int quantity, ReasonCode reasonCode, Date requestedDate) {
        this.wearerEmployment = wi.getWearerEmployment();
        this.product = wi.getProduct();
        this.sizeDefinition = wi.getSizeDefinition();
        this.finishingMethod = wi.getFinishingMethod();
        this.quantity = quantity;
        this.reasonCode = reasonCode;
        this.requestedDate = requestedDate;
    }

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }

    public Product getProduct() {
        return product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }

    public int getQuantity() {
        return quantity;
    }

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public Date getRequestedDate() {
        return requestedDate;
    }

    public boolean isOpen() {
        return open;
    }
}
