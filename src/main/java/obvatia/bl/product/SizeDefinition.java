/*
 * Holds a size's code and description, fixed by the constructor since there are no setters.
 * toString shows only the code.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A size that a product comes in, known by its code.
 */
public class SizeDefinition extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

    /**
     * Leaves code and description null, so toString then returns null itself.
     */
    public SizeDefinition() {
    }

    public SizeDefinition(String code, String description) {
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
