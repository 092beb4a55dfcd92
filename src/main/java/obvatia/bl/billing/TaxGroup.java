/*
 * Holds a tax group of a country by code, description and rate, with setters that store values
 * without checks; TaxDefinition links a group to a state and TurnoverGroup may point at one.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;

/**
 * A group of taxes of a country, applied in the states that choose it.
 */
public class TaxGroup extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Country country;
    private String code;
    private String description;
    /** Its tax percentage. */
    private double rate;

    public double getRate() {
        return rate;
    }

    /**
     * Any double is accepted, including zero or a negative value.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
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

    @Override
    public String toString() {
        // A null code or description shows as null, e.g. code V1 without a description gives V1 -
        // null.
        return code + " - " + description;
    }
}
