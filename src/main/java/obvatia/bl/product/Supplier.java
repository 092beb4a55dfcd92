/*
 * Holds a supplier's code and name as a mutable bean whose setters store values without checks.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A supplier of garments, whose catalogue of products can be imported.
 */
public class Supplier extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Joins code and name with a space; for example, S01 and Textile give "S01 Textile".
        return code + " " + name;
    }
}
