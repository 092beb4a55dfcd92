package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * One of the values offered by a list flex field; the flag says whether it is
 * to be inserted (I) or updated (U) when the field is saved.
 */
public class CharacteristicPredefValue extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long characteristicID;
    private int sequenceNumber;
    private String value;
    private boolean defaultValue;
    private char dbFlag;

    public long getCharacteristicID() {
        return characteristicID;
    }

    public void setCharacteristicID(long characteristicID) {
        this.characteristicID = characteristicID;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }

    @Override
    public String toString() {
        return value;
    }
}
