package obvatia.bl;

import obvatia.bl.customer.Language;

import java.io.Serializable;

/**
 * The description of an object in one language; the flag says whether it is
 * to be inserted (I), updated (U) or left (X) when the object is saved.
 */
public class DescriptionObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private char dbFlag;
    private Language language;
    private String description;

    public DescriptionObject(char dbFlag, Language language, String description) {
        this.dbFlag = dbFlag;
        this.language = language;
        this.description = description;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public Language getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
