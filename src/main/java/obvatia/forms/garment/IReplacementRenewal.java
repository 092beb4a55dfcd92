package obvatia.forms.garment;

import obvatia.bl.scan.UniqueItem;
import obvatia.dto.garment.DTOWoReplacement;

/**
 * A screen that replaces garments through the work order form: it completes the
 * replacement asked and starts it.
 */
public interface IReplacementRenewal {

    /** Adds what the screen decides to the replacement asked. */
    void fillDTO(DTOWoReplacement dto);

    /** Starts the replacement of the garments chosen in the screen. */
    void startReplace(DTOWoReplacement dto);

    /** The unique item the replacement is for, when the form chose one. */
    void setUniqueItem(UniqueItem uniqueItem);
}
