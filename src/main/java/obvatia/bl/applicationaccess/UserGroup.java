/*
 * Holds a group code and two permission flags, all set only by the three-argument constructor.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A group of system users and what its members are allowed to do.
 */
public class UserGroup extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private boolean allowCredits;
    private boolean allowInvoicePeriodCloseDate;

    /**
     * Leaves the code null and both permissions false, so a group made this way allows neither
     * credits nor the invoice period close date.
     */
    public UserGroup() {
    }

    public UserGroup(String code, boolean allowCredits, boolean allowInvoicePeriodCloseDate) {
        this.code = code;
        this.allowCredits = allowCredits;
        this.allowInvoicePeriodCloseDate = allowInvoicePeriodCloseDate;
    }

    public String getCode() {
        return code;
    }

    public boolean isAllowCredits() {
        return allowCredits;
    }

    public boolean isAllowInvoicePeriodCloseDate() {
        return allowInvoicePeriodCloseDate;
    }
}
