/*
 * Keeps a sorting code with per-language descriptions that getDescription searches and
 * setDescription fills, adding an entry flagged 'I' for a new language or changing the text of the
 * existing entry.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A code that sorts contacts (category, cause or resolution): its descriptions by
 * language, whether it is the default one, and the user who saved it last.
 */
public abstract class ContactCategoryCode extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    /**
     * Final and never replaced, so setDescription always edits this one list.
     */
    private final List<DescriptionObject> descriptions = new ArrayList<>();
    private boolean defaultCode;
    private long systemUserID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The description in that language, or null. */
    public DescriptionObject getDescription(Language language) {
        // Matches by language ID only; a null language, or an entry without a language, never
        // matches, and the method then returns null.
        for (DescriptionObject d : descriptions) {
            if (d.getLanguage() != null && language != null && d.getLanguage().getID() == language.getID())
                return d;
        }
        return null;
    }

    public void setDescription(Language language, String text) {
        DescriptionObject d = getDescription(language);
        // With a null language no entry matches, so each such call adds another entry instead of
        // updating one.
        if (d == null)
            descriptions.add(new DescriptionObject('I', language, text));
        else
            d.setDescription(text);
    }

    public boolean isDefaultCode() {
        return defaultCode;
    }

    public void setDefaultCode(boolean defaultCode) {
        this.defaultCode = defaultCode;
    }

    public long getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(long systemUserID) {
        this.systemUserID = systemUserID;
    }

    @Override
    public String toString() {
        // Uses the first description whatever its language, e.g. code "TEL" with first text
        // "Phone" gives "TEL - Phone", and with no descriptions just "TEL".
        DescriptionObject d = descriptions.isEmpty() ? null : descriptions.get(0);
        return d == null ? code : code + " - " + d.getDescription();
    }
}
