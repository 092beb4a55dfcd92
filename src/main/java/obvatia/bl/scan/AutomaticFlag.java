package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;

/**
 * A flag that the system sets itself, known by its number (8 wearer quit, 18 customer
 * inactive, 24 wearer inventory ended, ...).
 */
public class AutomaticFlag extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Flag flag;
    private int flagNumber;

    public AutomaticFlag() {
    }

    public AutomaticFlag(Flag flag, int flagNumber) {
        this.flag = flag;
        this.flagNumber = flagNumber;
    }

    public Flag getFlag() {
        return flag;
    }

    public int getFlagNumber() {
        return flagNumber;
    }
}
