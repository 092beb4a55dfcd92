package obvatia.bl.garment;

/**
 * A flex field of a flex field group, in its place in the group's sequence.
 */
public class CharacteristicsTemplateLine extends Characteristic {

    private static final long serialVersionUID = 1L;

    private CharacteristicsTemplate characteristicsTemplate;
    private int sequenceNumber;

    public CharacteristicsTemplate getCharacteristicsTemplate() {
        return characteristicsTemplate;
    }

    public void setCharacteristicsTemplate(CharacteristicsTemplate characteristicsTemplate) {
        this.characteristicsTemplate = characteristicsTemplate;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
