package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A way a garment is finished (folded, on hanger, ...), known by its code.
 */
public class FinishingMethod extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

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

    @Override
    public String toString() {
        return code;
    }
}
