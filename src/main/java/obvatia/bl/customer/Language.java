/*
 * A print language with a code, a description and a flag saying whether descriptions are
 * translated into it. This is the value the package's per-language lookups, such as Day.getCode,
 * pass to DescriptionObject.find to choose a text.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A language that documents are printed in.
 */
public class Language extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /** Whether descriptions are translated into this language. */
    private boolean translateDescription;

    public Language() {
    }

    public Language(String code, String description, boolean translateDescription) {
        this.code = code;
        this.description = description;
        this.translateDescription = translateDescription;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isTranslateDescription() {
        return translateDescription;
    }

    @Override
    public String toString() {
        // Shows the description so that a list or selection box displays the language's name. It
        // is null for an object made with the empty constructor.
        return description;
    }
}
