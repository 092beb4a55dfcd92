package obvatia.bl.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.RouteStop;

import java.util.ArrayList;

/**
 * A customer's delivery scheme: the days of the week it is delivered on, every
 * few weeks, and the route stops that serve it. The server hands it out as one
 * row a day ({@link #getDay()}), carrying that day's route stops.
 */
public class CustomerDeliveryScheme extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private String code;
    private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
    private int frequency = 1;
    private int offsetWeek;
    private boolean active = true;
    /** Delivered by exchange carts. */
    private boolean exchangeCart;
    private ArrayList<Day> allDays = new ArrayList<>();
    private ArrayList<RouteStop> allRoutes = new ArrayList<>();
    private Day day;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<DescriptionObject> getAllDescriptions() {
        return allDescriptions;
    }

    public void setAllDescriptions(ArrayList<DescriptionObject> allDescriptions) {
        this.allDescriptions = allDescriptions;
    }

    /** Delivered every that many weeks. */
    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getOffsetWeek() {
        return offsetWeek;
    }

    public void setOffsetWeek(int offsetWeek) {
        this.offsetWeek = offsetWeek;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isExchangeCart() {
        return exchangeCart;
    }

    public void setExchangeCart(boolean exchangeCart) {
        this.exchangeCart = exchangeCart;
    }

    public ArrayList<Day> getAllDays() {
        return allDays;
    }

    public void setAllDays(ArrayList<Day> allDays) {
        this.allDays = allDays;
    }

    public ArrayList<RouteStop> getAllRoutes() {
        return allRoutes;
    }

    public void setAllRoutes(ArrayList<RouteStop> allRoutes) {
        this.allRoutes = allRoutes;
    }

    /** The day of this row. */
    public Day getDay() {
        return day;
    }

    public void setDay(Day day) {
        this.day = day;
    }
}
