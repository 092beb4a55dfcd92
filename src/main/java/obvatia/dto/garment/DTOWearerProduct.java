/*
 * Identifies one garment line of a wearer employment by four IDs, set once at construction and
 * never changed.
 */
package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A product, size and finishing method of a wearer's employment.
 */
public class DTOWearerProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long wearerEmploymentID;
    private final long productID;
    private final long sizeID;
    /**
     * By the getter's rule, -1 means any finishing method, so readers test for -1 before looking
     * up an ID.
     */
    private final long finishingMethodID;

    /**
     * All four parameters are long, so a wrong order compiles without error.
     */
    public DTOWearerProduct(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID) {
        this.wearerEmploymentID = wearerEmploymentID;
        this.productID = productID;
        this.sizeID = sizeID;
        this.finishingMethodID = finishingMethodID;
    }

    public long getWearerEmploymentID() {
        return wearerEmploymentID;
    }

    public long getProductID() {
        return productID;
    }

    public long getSizeID() {
        return sizeID;
    }

    /** -1 for any finishing method. */
    public long getFinishingMethodID() {
        return finishingMethodID;
    }
}
