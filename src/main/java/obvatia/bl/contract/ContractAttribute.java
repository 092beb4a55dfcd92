package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A group of contract fields that the customers of a contract can be held to comply with.
 */
public class ContractAttribute extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String internalName;
    private String description;

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
