/*
 * Pairs one flex field, described by a Characteristic, with the FlexObject that carries its value;
 * both start null and are set independently, so either one can be present without the other.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.garment.Characteristic;

import java.io.Serializable;

/**
 * A flex field of an object shown in a dialog, with its value.
 */
public class DialogFlexFields implements Serializable {

    private static final long serialVersionUID = 1L;

    private Characteristic characteristic;
    private FlexObject flexObject;

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(Characteristic characteristic) {
        this.characteristic = characteristic;
    }

    public FlexObject getFlexObject() {
        return flexObject;
    }

    public void setFlexObject(FlexObject flexObject) {
        this.flexObject = flexObject;
    }
}
