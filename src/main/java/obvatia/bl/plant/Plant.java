/*
 * Holds a plant's code, name and document language as a mutable bean whose setters store values
 * without checks.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/**
 * A laundry plant.
 */
public class Plant extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    /** The language its documents are printed in. */
    private Language language;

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

    /**
     * Null until setLanguage is called, so callers printing documents must allow for a plant with
     * no language.
     */
    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
}
