package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Day;
import obvatia.bl.plant.BusinessUnit;

/**
 * A delivery route of a business unit, driven on one day of the week.
 */
public class Route extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private BusinessUnit businessUnit;
    private int routeNumber;
    private Day drivingDay;

    public Route(BusinessUnit businessUnit, int routeNumber, Day drivingDay) {
        this.businessUnit = businessUnit;
        this.routeNumber = routeNumber;
        this.drivingDay = drivingDay;
    }

    public int getRouteNumber() {
        return routeNumber;
    }

    public Day getDrivingDay() {
        return drivingDay;
    }
}
