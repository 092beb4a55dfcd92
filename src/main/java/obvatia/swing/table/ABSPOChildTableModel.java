package obvatia.swing.table;

/**
 * A table model of the child objects of one parent object, one a row.
 */
public abstract class ABSPOChildTableModel extends ABSPOTableModel {
}
