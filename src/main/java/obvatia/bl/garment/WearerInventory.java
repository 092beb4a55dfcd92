/*
 * Holds one inventory line of a wearer's employment: the product, size and finishing it covers,
 * plus the maximum and circulating counts. The constructor fixes all of these. Only the two
 * plant-loss fields can change afterwards, so a plant-loss run records its state here while the
 * rest stays as constructed. WorkOrder copies its employment, product, size and finishing from an
 * instance of this class.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * The garments of one product, size and finishing that a wearer's employment is
 * entitled to: the maximum and the circulating inventory. A plant loss asks for
 * new garments to replace ones the plant lost.
 */
public class WearerInventory extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private WearerEmployment wearerEmployment;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    /**
     * Both counts are stored as given; nothing here checks that circInventory stays within
     * maxInventory.
     */
    private int maxInventory;
    private int circInventory;
    private Date dateInActive;
    /**
     * Zero until set, and setPlantLossOrderedQty overwrites the value rather than adding to it.
     */
    private int plantLossOrderedQty;
    /**
     * False until setPlantLossProcess(true) is called.
     */
    private boolean plantLossProcess;

    /**
     * Leaves every reference null, so toString on such an instance throws a NullPointerException.
     */
    public WearerInventory() {
    }

    public WearerInventory(WearerEmployment wearerEmployment, Product product, SizeDefinition sizeDefinition,
            FinishingMethod finishingMethod, int maxInventory, int circInventory, Date dateInActive) {
        this.wearerEmployment = wearerEmployment;
        this.product = product;
        this.sizeDefinition = sizeDefinition;
        this.finishingMethod = finishingMethod;
        this.maxInventory = maxInventory;
        this.circInventory = circInventory;
        this.dateInActive = dateInActive;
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

    public int getMaxInventory() {
        return maxInventory;
    }

    public int getCircInventory() {
        return circInventory;
    }

    public Date getDateInActive() {
        return dateInActive;
    }

    public int getPlantLossOrderedQty() {
        return plantLossOrderedQty;
    }

    public void setPlantLossOrderedQty(int plantLossOrderedQty) {
        this.plantLossOrderedQty = plantLossOrderedQty;
    }

    public boolean isPlantLossProcess() {
        return plantLossProcess;
    }

    public void setPlantLossProcess(boolean plantLossProcess) {
        this.plantLossProcess = plantLossProcess;
    }

    @Override
    public String toString() {
        // Calls getCode on product, size and finishing, so all three and wearerEmployment must be
        // non-null. For example, wearer "12 Lee", product P1, size M and finishing F give "12 Lee
        // - P1 M F".
        return wearerEmployment.getWearer() + " - " + product.getCode() + " " + sizeDefinition.getCode() + " "
                + finishingMethod.getCode();
    }
}
