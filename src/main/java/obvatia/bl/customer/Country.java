/*
 * Holds a country as a code and a name with plain accessors; States, TaxGroup and Customer point
 * to it, and nothing here lists its states or tax groups.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A country, with its states and tax groups.
 */
public class Country extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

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
}
