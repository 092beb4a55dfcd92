package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.util.ArrayList;

/**
 * A modification made to a garment (shortened sleeves, name tag, ...), with its description per language.
 */
public class Modification extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private ArrayList<DescriptionObject> descriptions = new ArrayList<DescriptionObject>();

    public Modification() {
    }

    public Modification(String code, String description) {
        this.code = code;
        descriptions.add(new DescriptionObject('X', null, description));
    }

    public String getCode() {
        return code;
    }

    /** The description in that language, or in none when it has none in that one. */
    public DescriptionObject getDescription(Language language) {
        return DescriptionObject.find(descriptions, language);
    }

    @Override
    public String toString() {
        return code;
    }
}
