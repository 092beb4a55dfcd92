/*
 * Holds a kind of contract amendment as a code and description, which ContractAmendment rows point
 * to; the setters store values without checks.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * A kind of amendment that can be made to a contract.
 */
public class ContractAmendmentType extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;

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

    @Override
    public String toString() {
        // A null code or description appears as null, e.g. A1 - null.
        return code + " - " + description;
    }
}
