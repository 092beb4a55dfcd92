/*
 * Shows the lines of an emblem template in twenty-one columns, of which only 0 to 5 and 20 have
 * headers and values; columns 6 to 19 are empty. The column count is derived from
 * COL_EMBROIDERY_COLOR, so the colour always stays the last column.
 */
package obvatia.models.garment;

import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The emblems of an emblem template: code, position, description, text, price,
 * whether active, and (column 20) the embroidery colour.
 */
public class EmblemsTableModel extends ABSPOChildTableModel {

    /** The model index of the embroidery colour. */
    public static final int COL_EMBROIDERY_COLOR = 20;

    private static final String[] COLUMNS = {"colCode", "colPosition", "colDescription", "colEmblemText",
        "colPrice", "colActive"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");

    @Override
    public int getColumnCount() {
        // With the colour at index 20, this gives 21 columns.
        return COL_EMBROIDERY_COLOR + 1;
    }

    @Override
    public String getColumnName(int col) {
        if (col == COL_EMBROIDERY_COLOR)
            return res.getString("colEmbroideryColor");
        // Indices 6 to 19 fall outside COLUMNS and get a null header.
        return col < COLUMNS.length ? res.getString(COLUMNS[col]) : null;
    }

    @Override
    public Object getValueAt(int row, int col) {
        EmblemTemplateLine line = (EmblemTemplateLine) getObjectAt(row);
        if (line == null)
            return null;
        switch (col) {
        case 0:
            return line.getCode();
        case 1:
            return line.getPosition();
        case 2:
            return line.getDescription();
        case 3:
            return line.getEmblemText();
        case 4:
            return line.getPrice();
        case 5:
            return line.isActive();
        // Using the shared constant keeps this case and the header lookup on the same index.
        case COL_EMBROIDERY_COLOR:
            return line.getEmbroideryColor();
        default:
            return null;
        }
    }
}
