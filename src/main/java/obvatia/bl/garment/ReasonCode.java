package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A reason code, of a type (e.g. CREDIT for the reasons an invoice is credited).
 */
public class ReasonCode extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** The type of the reasons that a general prep charge is priced for. */
    public static final String GENERAL_PREP_CHARGE = "PREPCHARGE";

    private String code;
    private String description;
    private String reasonType;

    public ReasonCode() {
    }

    public ReasonCode(String code, String description, String reasonType) {
        this.code = code;
        this.description = description;
        this.reasonType = reasonType;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getReasonType() {
        return reasonType;
    }

    @Override
    public String toString() {
        return code + " | " + description;
    }
}
