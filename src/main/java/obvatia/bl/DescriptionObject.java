package obvatia.bl;

import obvatia.bl.customer.Language;

import java.io.Serializable;
import java.util.List;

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

    /** The description in that language out of a list, else the first one, else null. */
    public static DescriptionObject find(List descriptions, Language language) {
        if (descriptions == null || descriptions.isEmpty())
            return null;
        for (Object o : descriptions) {
            DescriptionObject d = (DescriptionObject) o;
            if (language != null && d.language != null && d.language.getID() == language.getID())
                return d;
        }
        return (DescriptionObject) descriptions.get(0);
    }
}
