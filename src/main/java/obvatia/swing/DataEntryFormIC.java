package obvatia.swing;

/**
 * A form that hosts a presentation object and saves its record.
 */
public interface DataEntryFormIC {

    int getAccessLevel();

    int getMode();

    void setMode(int mode);

    JABSPresentationObject getPresentationObject();

    boolean actionSave();

    void actionAfterSave();

    /** Closes the form. */
    void actionClose();
}
