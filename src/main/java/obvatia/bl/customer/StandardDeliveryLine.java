/*
 * One product line of a standard delivery, giving a quantity for each weekday between the dates
 * the line is active and inactive. The product on the customer's list is held only by its ID, not
 * as an object.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The quantities of a product of the customer's list delivered each day of the week by a standard delivery, while active.
 */
public class StandardDeliveryLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private StandardDelivery standardDelivery;
    private long plpcID;
    private Date dateActive;
    private Date dateInactive;
    /** Quantities from Monday (0) to Sunday (6). */
    private int[] quantities = new int[7];

    public StandardDelivery getStandardDelivery() {
        return standardDelivery;
    }

    public void setStandardDelivery(StandardDelivery standardDelivery) {
        this.standardDelivery = standardDelivery;
    }

    public long getPlpcID() {
        return plpcID;
    }

    public void setPlpcID(long plpcID) {
        this.plpcID = plpcID;
    }

    public Date getDateActive() {
        return dateActive;
    }

    public void setDateActive(Date dateActive) {
        this.dateActive = dateActive;
    }

    public Date getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(Date dateInactive) {
        this.dateInactive = dateInactive;
    }

    public int getQuantity(int day) {
        // The day index runs from 0 for Monday to 6 for Sunday, unlike Day numbers, which run from
        // 1 to 7. An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return quantities[day];
    }

    public void setQuantity(int day, int quantity) {
        quantities[day] = quantity;
    }

    public int[] getQuantities() {
        // Returns a copy, so changing the returned array does not alter the line; write quantities
        // with setQuantity instead.
        return quantities.clone();
    }
}
