/*
 * Carries the parameters of one packing note generation run as a plain serializable bean: three
 * dates as epoch milliseconds, the route controls, a range of packing department codes with a min
 * and a max end, and a set of run options. Each field has one getter and one setter that store and
 * return the value as given. There are no checks and no derived state, so the fields can be filled
 * in any order.
 */
package obvatia.bl.delivery;

import obvatia.bl.billing.RouteControl;

import java.io.Serializable;
import java.util.List;

/**
 * What the server needs to generate the packing notes: the dates (as milliseconds),
 * the routes, the range of packing departments and the options of the run.
 */
public class DTOGeneratePackingNote implements Serializable {

    /**
     * Instances are Java-serialized, so this value must stay the same while objects written with
     * it are still read back; changing it makes deserialization reject them with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These are milliseconds since the epoch rather than date objects, and an unset field reads 0,
     * which is the epoch instant itself rather than "no date".
     */
    private long ldeliveryDate;
    private long lproductionDate;
    private long lpackDeadlineDate;
    /**
     * This is null until setRouteControls runs. The setter keeps the caller's list reference, so
     * later changes to that list show through the getter.
     */
    private List<RouteControl> routeControls;
    /**
     * The two ends of the department range are independent strings, and nothing here checks that
     * either is set or that the min does not sort after the max.
     */
    private String minPackingDepartmentCode;
    private String maxPackingDepartmentCode;
    private boolean skipDepartments;
    private String dialogCode;
    private int ssRestrictGeneratePN;
    private boolean fromExchangeCart;
    private boolean splitByReference;
    private boolean generatePrePackingNotes;
    private long servicedPlantID;

    public long getLdeliveryDate() {
        return ldeliveryDate;
    }

    public void setLdeliveryDate(long ldeliveryDate) {
        this.ldeliveryDate = ldeliveryDate;
    }

    public long getLproductionDate() {
        return lproductionDate;
    }

    public void setLproductionDate(long lproductionDate) {
        this.lproductionDate = lproductionDate;
    }

    public long getLpackDeadlineDate() {
        return lpackDeadlineDate;
    }

    public void setLpackDeadlineDate(long lpackDeadlineDate) {
        this.lpackDeadlineDate = lpackDeadlineDate;
    }

    public List<RouteControl> getRouteControls() {
        return routeControls;
    }

    public void setRouteControls(List<RouteControl> routeControls) {
        this.routeControls = routeControls;
    }

    public String getMinPackingDepartmentCode() {
        return minPackingDepartmentCode;
    }

    public void setMinPackingDepartmentCode(String minPackingDepartmentCode) {
        this.minPackingDepartmentCode = minPackingDepartmentCode;
    }

    public String getMaxPackingDepartmentCode() {
        return maxPackingDepartmentCode;
    }

    public void setMaxPackingDepartmentCode(String maxPackingDepartmentCode) {
        this.maxPackingDepartmentCode = maxPackingDepartmentCode;
    }

    public boolean isSkipDepartments() {
        return skipDepartments;
    }

    public void setSkipDepartments(boolean skipDepartments) {
        this.skipDepartments = skipDepartments;
    }

    public String getDialogCode() {
        return dialogCode;
    }

    public void setDialogCode(String dialogCode) {
        this.dialogCode = dialogCode;
    }

    public int getSsRestrictGeneratePN() {
        return ssRestrictGeneratePN;
    }

    public void setSsRestrictGeneratePN(int ssRestrictGeneratePN) {
        this.ssRestrictGeneratePN = ssRestrictGeneratePN;
    }

    public boolean isFromExchangeCart() {
        return fromExchangeCart;
    }

    public void setFromExchangeCart(boolean fromExchangeCart) {
        this.fromExchangeCart = fromExchangeCart;
    }

    public boolean isSplitByReference() {
        return splitByReference;
    }

    public void setSplitByReference(boolean splitByReference) {
        this.splitByReference = splitByReference;
    }

    public boolean isGeneratePrePackingNotes() {
        return generatePrePackingNotes;
    }

    public void setGeneratePrePackingNotes(boolean generatePrePackingNotes) {
        this.generatePrePackingNotes = generatePrePackingNotes;
    }

    public long getServicedPlantID() {
        return servicedPlantID;
    }

    public void setServicedPlantID(long servicedPlantID) {
        this.servicedPlantID = servicedPlantID;
    }
}
