package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A category of linen billed by weight (soil or clean weight).
 */
public class WeighingCategory extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

    public WeighingCategory() {
    }

    public WeighingCategory(String code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + " - " + description;
    }
}
