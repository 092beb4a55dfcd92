package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A group that the turnover of invoice lines is reported in; some are only for lines of one tax group.
 */
public class TurnoverGroup extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /** The tax group it is defined for, or none. */
    private TaxGroup taxGroup;

    public TaxGroup getTaxGroup() {
        return taxGroup;
    }

    @Override
    public String toString() {
        return code + " - " + description;
    }
}
