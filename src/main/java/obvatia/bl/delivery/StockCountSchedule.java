/*
 * Models one customer's stock count schedule, identified by a code and a description. It holds its
 * consumption points as a list of entries, each pairing a distribution point with a sequence
 * number.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.util.ArrayList;

/**
 * A customer's schedule for counting the stock at its consumption points, in a set order.
 */
public class StockCountSchedule extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;
    private String description;
    /**
     * The list starts empty rather than null. The getter hands out this same list, so adding to it
     * changes the schedule, while the setter swaps in the caller's list, which may even be null.
     */
    private ArrayList<StockCountScheduleDist> allConsumptionPoints = new ArrayList<>();

    public StockCountSchedule(Customer customer, String code, String description) {
        this.customer = customer;
        this.code = code;
        this.description = description;
    }

    public Customer getCustomer() {
        return customer;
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

    public ArrayList<StockCountScheduleDist> getAllConsumptionPoints() {
        return allConsumptionPoints;
    }

    public void setAllConsumptionPoints(ArrayList<StockCountScheduleDist> allConsumptionPoints) {
        this.allConsumptionPoints = allConsumptionPoints;
    }

    @Override
    public String toString() {
        // This is the display text: code "W1" with description "Weekly" gives "W1 Weekly", and a
        // null part prints as "null".
        return code + " " + description;
    }
}
