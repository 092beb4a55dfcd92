package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A route run on a date that invoices are assigned to, to be delivered by the driver.
 */
public class RouteControl extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String routeCode;
    private java.sql.Date routeDate;
    /** 1 once downloaded to the driver's hand-held (route accounting). */
    private int pocketPCStatus;

    public RouteControl() {
    }

    public RouteControl(String routeCode, java.sql.Date routeDate, int pocketPCStatus) {
        this.routeCode = routeCode;
        this.routeDate = routeDate;
        this.pocketPCStatus = pocketPCStatus;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public int getPocketPCStatus() {
        return pocketPCStatus;
    }

    @Override
    public String toString() {
        return routeCode + " " + routeDate;
    }
}
