package obvatia.bl.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A day of the week (1 Monday .. 7 Sunday), with its name in each language.
 */
public class Day extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private int dayNumber;
    private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

    public Day(int dayNumber, String name) {
        this.dayNumber = dayNumber;
        allDescriptions.add(new DescriptionObject('X', null, name));
    }

    public int getDayNumber() {
        return dayNumber;
    }

    /** The day's name in that language. */
    public DescriptionObject getCode(Language language) {
        return DescriptionObject.find(allDescriptions, language);
    }

    @Override
    public String toString() {
        return getCode(null).getDescription();
    }
}
