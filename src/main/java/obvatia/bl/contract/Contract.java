/*
 * Holds a contract's header values (identity, dates, a few behaviour flags and the user group that
 * maintains it) together with its new amendments. Every value goes in and out through plain
 * accessors with no checks or derived state. The amendments list starts empty and
 * getContractAmendments returns that same list object, so callers add amendments to it directly
 * rather than through a setter.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.UserGroup;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * A contract with a customer group: its dates, the rules its products follow and its amendments.
 */
public class Contract extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /**
     * Any int is accepted; no values are defined here.
     */
    private int category;
    /**
     * Both dates may be null; nothing here checks that the start date is on or after the sign
     * date.
     */
    private Date signDate;
    private Date startDate;
    private boolean merchandiseBuyoutCharge;
    /**
     * Kept as an int here, while ContractProductOrderDelivery keeps its customerRelated as a
     * boolean.
     */
    private int customerRelated;
    private boolean allowAutomaticSales;
    private boolean soilCount;
    /** The user group whose users may change what the contract rules. */
    private UserGroup maintenanceGroup;
    /** The amendments made while the contract is new, saved with it. */
    private List<ContractAmendment> contractAmendments = new ArrayList<>();

    public UserGroup getMaintenanceGroup() {
        return maintenanceGroup;
    }

    public void setMaintenanceGroup(UserGroup maintenanceGroup) {
        this.maintenanceGroup = maintenanceGroup;
    }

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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Date getSignDate() {
        return signDate;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean isMerchandiseBuyoutCharge() {
        return merchandiseBuyoutCharge;
    }

    public void setMerchandiseBuyoutCharge(boolean merchandiseBuyoutCharge) {
        this.merchandiseBuyoutCharge = merchandiseBuyoutCharge;
    }

    public int getCustomerRelated() {
        return customerRelated;
    }

    public void setCustomerRelated(int customerRelated) {
        this.customerRelated = customerRelated;
    }

    public boolean isAllowAutomaticSales() {
        return allowAutomaticSales;
    }

    public void setAllowAutomaticSales(boolean allowAutomaticSales) {
        this.allowAutomaticSales = allowAutomaticSales;
    }

    public boolean isSoilCount() {
        return soilCount;
    }

    public void setSoilCount(boolean soilCount) {
        this.soilCount = soilCount;
    }

    public List<ContractAmendment> getContractAmendments() {
        return contractAmendments;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show in the
     * contract; passing null makes getContractAmendments return null.
     */
    public void setContractAmendments(List<ContractAmendment> contractAmendments) {
        this.contractAmendments = contractAmendments;
    }

    @Override
    public String toString() {
        // A null code or description shows as null in the text.
        return code + " - " + description;
    }
}
