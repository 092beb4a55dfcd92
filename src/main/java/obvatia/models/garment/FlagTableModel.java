package obvatia.models.garment;

import obvatia.util.ABSResourceBundle;

/**
 * The garment flags' texts: the name of each flag type.
 */
public class FlagTableModel {

    /** The name of the flag type: 1 garment, 4 wash and buy (PWB), 5 unique item service. */
    public static String getTypeOfFlag(int type) {
        return ABSResourceBundle.getBundle("Flag_Res").getString("flagType" + type);
    }
}
