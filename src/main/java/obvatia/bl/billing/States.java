/*
 * Holds a state of a country as a code and a name, each set through plain setters with no checks;
 * tax groups are tied to a state by TaxDefinition rows, not by this class.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Country;

/**
 * A state (or province) of a country, with the tax groups that apply in it.
 */
public class States extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Country country;
    private String code;
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // A null code or name shows as the text null.
        return code + " - " + name;
    }
}
