package obvatia.dto.garment;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;

import java.io.Serializable;

/**
 * A wearer employment as the invoice lines offer it: with the garment (product,
 * size, finishing method) of one of its inventory rows. Its ID is the employment's.
 */
public class DTOWearerEmployment implements Serializable {

    private static final long serialVersionUID = 1L;

    private final WearerInventory dtoWearerInventorySmall;

    public DTOWearerEmployment(WearerInventory inventory) {
        this.dtoWearerInventorySmall = inventory;
    }

    public long getID() {
        return dtoWearerInventorySmall.getWearerEmployment().getID();
    }

    public WearerEmployment getWearerEmployment() {
        return dtoWearerInventorySmall.getWearerEmployment();
    }

    public WearerInventory getDtoWearerInventorySmall() {
        return dtoWearerInventorySmall;
    }

    @Override
    public String toString() {
        return dtoWearerInventorySmall.getWearerEmployment().getWearer() + " - " + dtoWearerInventorySmall.getProduct();
    }
}
