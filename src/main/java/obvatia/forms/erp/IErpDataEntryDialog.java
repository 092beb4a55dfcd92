package obvatia.forms.erp;

import obvatia.bl.PersistentObject;

/**
 * A dialog that opens, for a row imported from the ERP system, the object that the row stands for.
 */
public interface IErpDataEntryDialog {

    /** Whether the object saved belongs in the rows of the imported list. */
    boolean corespondsWithSelectionCriteria(PersistentObject po);

    /** The object that the imported row stands for, to be shown and saved. */
    PersistentObject fromGridObjectToPresentationObject(PersistentObject gridObject);
}
