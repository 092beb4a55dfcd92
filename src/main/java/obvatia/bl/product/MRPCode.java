/*
 * Holds an MRP code with its description and an active flag, all settable without checks. toString
 * shows the code and description separated by a space.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A material requirements planning code that groups products.
 */
public class MRPCode extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /**
     * New codes start active until setActive(false) is called.
     */
    private boolean active = true;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        // A null description prints as "null"; for example, code A1 with none gives "A1 null".
        return code + " " + description;
    }
}
