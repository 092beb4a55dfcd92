package obvatia.bl.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A flex field: a value of one data type that a screen holds beside its own
 * fields, described in each language; a list field offers predefined values.
 */
public class Characteristic extends PersistentObject {

    private static final long serialVersionUID = 1L;

    public static final int NUMBER = 1;
    public static final int TEXT = 2;
    public static final int DATE = 3;
    public static final int YES_NO = 4;
    public static final int LIST = 5;

    private int datatype = TEXT;
    private boolean mandatory;
    private Double defNumberValue;
    private String defStringValue;
    private final ArrayList<DescriptionObject> descriptions = new ArrayList<>();
    private String description;

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public Double getDefNumberValue() {
        return defNumberValue;
    }

    public void setDefNumberValue(Double defNumberValue) {
        this.defNumberValue = defNumberValue;
    }

    public String getDefStringValue() {
        return defStringValue;
    }

    public void setDefStringValue(String defStringValue) {
        this.defStringValue = defStringValue;
    }

    public List<DescriptionObject> getAllDescriptions() {
        return descriptions;
    }

    /** The description in that language, or null. */
    public DescriptionObject getDescription(Language language) {
        for (DescriptionObject d : descriptions) {
            if (language != null && d.getLanguage() != null && d.getLanguage().getID() == language.getID())
                return d;
        }
        return null;
    }

    /** Sets the description in that language, adding it when the field has none yet. */
    public void addDescription(DescriptionObject description) {
        DescriptionObject old = getDescription(description.getLanguage());
        if (old != null)
            descriptions.remove(old);
        descriptions.add(description);
    }

    /** The description shown in the lists (in the user's language). */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
