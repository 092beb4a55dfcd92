package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * The price a customer pays to have an emblem prepared from a date, for one reason or for any (no reason).
 */
public class CustomerPrepCharge extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private ReasonCode reasonCode;
    private java.sql.Date startDate;
    private double price;

    public CustomerPrepCharge() {
    }

    public CustomerPrepCharge(Customer customer, ReasonCode reasonCode, java.sql.Date startDate, double price) {
        this.customer = customer;
        this.reasonCode = reasonCode;
        this.startDate = startDate;
        this.price = price;
    }

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public double getPrice() {
        return price;
    }
}
