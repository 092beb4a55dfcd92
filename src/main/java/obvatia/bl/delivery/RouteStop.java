package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A customer's stop on a route, valid from its active date until its inactive date.
 */
public class RouteStop extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Route route;
    private int stopNumber;
    private Date activeDate;
    private Date inactiveDate;
    /** 'D' when the stop is flagged as deleted. */
    private char dbFlag = ' ';

    public RouteStop(Route route, int stopNumber, Date activeDate, Date inactiveDate) {
        this.route = route;
        this.stopNumber = stopNumber;
        this.activeDate = activeDate;
        this.inactiveDate = inactiveDate;
    }

    public Route getRoute() {
        return route;
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public Date getActiveDate() {
        return activeDate;
    }

    public Date getInactiveDate() {
        return inactiveDate;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }

    /** Active today: started and not yet ended. */
    public boolean isActive() {
        String today = new Date(System.currentTimeMillis()).toString();
        return (activeDate == null || activeDate.toString().compareTo(today) <= 0)
                && (inactiveDate == null || inactiveDate.toString().compareTo(today) > 0);
    }

    /** Starts after today. */
    public boolean isActiveFuture() {
        return activeDate != null && activeDate.toString().compareTo(new Date(System.currentTimeMillis()).toString()) > 0;
    }
}
