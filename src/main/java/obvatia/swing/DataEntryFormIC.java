package obvatia.swing;

import obvatia.bl.PersistentObject;

/**
 * A form that hosts a presentation object and saves its record.
 */
public interface DataEntryFormIC {

    int getAccessLevel();

    int getMode();

    void setMode(int mode);

    JABSPresentationObject getPresentationObject();

    /** The object that the record shown belongs to: that of the presentation object's parent, or null. */
    default PersistentObject getParentObject() {
        JABSPresentationObject parent = getPresentationObject() == null ? null : getPresentationObject().getParentPresObj();
        return parent == null ? null : parent.getCurrentObject();
    }

    boolean actionSave();

    void actionAfterSave();

    /** Closes the form. */
    void actionClose();
}
