/*
 * Groups flex fields for one client screen. It holds the dialog it belongs to, a code, a
 * description, a sequence number and an active flag. Its template lines are present only when the
 * server has loaded them.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;

import java.util.ArrayList;

/**
 * A group of flex fields (characteristics) shown on one screen of the client.
 */
public class CharacteristicsTemplate extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Dialogs dialog;
    private String code;
    private String description;
    private int sequenceNumber;
    /**
     * New groups start active.
     */
    private boolean active = true;
    /** Filled by the server when the group is asked for with its flex fields. */
    private ArrayList<CharacteristicsTemplateLine> characteristicsTemplateLines;

    public Dialogs getDialog() {
        return dialog;
    }

    public void setDialog(Dialogs dialog) {
        this.dialog = dialog;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * This returns null, not an empty list, when the group was loaded without its flex fields, so
     * callers must check before iterating.
     */
    public ArrayList<CharacteristicsTemplateLine> getCharacteristicsTemplateLines() {
        return characteristicsTemplateLines;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through the getter.
     */
    public void setCharacteristicsTemplateLines(ArrayList<CharacteristicsTemplateLine> characteristicsTemplateLines) {
        this.characteristicsTemplateLines = characteristicsTemplateLines;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
