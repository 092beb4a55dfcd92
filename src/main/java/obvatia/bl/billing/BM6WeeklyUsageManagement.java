/*
 * Holds one product's delivery quantities for each day of a week, plus texts on standard delivery,
 * last route and outlet, as a bean filled through setters. getTotalWeek adds up the seven day
 * quantities on every call, so it always reflects the current array.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The weekly usage of one billing method 6 product of a customer: the quantities
 * delivered each day of the week and how they are delivered. Made by the server.
 */
public class BM6WeeklyUsageManagement extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long plpcId;
    private boolean variableDel;
    private String productCode;
    private int week;
    /** Quantities from Monday (0) to Sunday (6). */
    private int[] quantities = new int[7];
    private String stdDlvDescription;
    private String lastRouteDetails;
    private String outletDetails;

    public long getPlpcId() {
        return plpcId;
    }

    public void setPlpcId(long plpcId) {
        // Setting plpcId also sets the persistent ID to the same number, so both change together
        // through this setter.
        this.plpcId = plpcId;
        setID(plpcId);
    }

    public boolean isVariableDel() {
        return variableDel;
    }

    public void setVariableDel(boolean variableDel) {
        this.variableDel = variableDel;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Returns the array itself, so changing one of its elements changes the object and the next
     * getTotalWeek.
     */
    public int[] getQuantities() {
        return quantities;
    }

    public void setQuantities(int[] quantities) {
        this.quantities = quantities;
    }

    public int getTotalWeek() {
        // For example quantities {10, 0, 5, 0, 0, 0, 0} give 15; a null array set through
        // setQuantities makes this throw NullPointerException.
        int total = 0;
        for (int q : quantities)
            total += q;
        return total;
    }

    public String getStdDlvDescription() {
        return stdDlvDescription;
    }

    public void setStdDlvDescription(String stdDlvDescription) {
        this.stdDlvDescription = stdDlvDescription;
    }

    public String getLastRouteDetails() {
        return lastRouteDetails;
    }

    public void setLastRouteDetails(String lastRouteDetails) {
        this.lastRouteDetails = lastRouteDetails;
    }

    public String getOutletDetails() {
        return outletDetails;
    }

    public void setOutletDetails(String outletDetails) {
        this.outletDetails = outletDetails;
    }
}
