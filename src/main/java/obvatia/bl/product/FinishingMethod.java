package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A way a garment is finished (folded, on hanger, ...), known by its code.
 */
public class FinishingMethod extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /** The price of a garment finished this way is for that many pieces. */
    private int priceFactor = 1;

    public FinishingMethod() {
    }

    public FinishingMethod(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getPriceFactor() {
        return priceFactor;
    }

    public void setPriceFactor(int priceFactor) {
        this.priceFactor = priceFactor;
    }

    @Override
    public String toString() {
        return code;
    }
}
