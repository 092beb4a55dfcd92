package obvatia.swing.table;

import java.awt.Color;

/**
 * A table model that gives the background colour of its cells.
 */
public interface IABSBackColourCellTableModel {

    /** The background of that cell, or null for the table's own. */
    Color getBackgroundColorForRowColumn(int modelRow, int modelColumn);
}
