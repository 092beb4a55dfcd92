/*
 * Holds the predefined values of a list flex field, one CharacteristicPredefValue per row, and
 * lets the user edit them in place: setValueAt writes the typed text or the default tick back into
 * the row object, and getValueAt reads them out.
 */
package obvatia.models.garment;

import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The values a list flex field offers, typed in the grid: sequence, value and
 * whether it is the default.
 */
public class FlexFieldPredefValuesTableModel extends ABSPOTableModel {

    private static final String[] COLUMNS = {"colSequence", "colValue", "colDefault"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return col == 2 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The sequence in column 0 is read-only; only the value and the default can be edited.
        return col > 0;
    }

    @Override
    public Object getValueAt(int row, int col) {
        CharacteristicPredefValue value = (CharacteristicPredefValue) getObjectAt(row);
        if (value == null)
            return null;
        switch (col) {
        case 0:
            return value.getSequenceNumber();
        case 1:
            return value.getValue();
        case 2:
            return value.isDefaultValue();
        default:
            return null;
        }
    }

    /** Takes the value typed; one value only is the default. */
    @Override
    public void setValueAt(Object aValue, int row, int col) {
        CharacteristicPredefValue value = (CharacteristicPredefValue) getObjectAt(row);
        if (col == 1)
            value.setValue(aValue == null || aValue.toString().trim().isEmpty() ? null : aValue.toString().trim());
        if (col == 2) {
            // Clearing every row before ticking this one keeps at most one default. Unticking a
            // box leaves no default at all.
            for (Object other : getDataArray())
                ((CharacteristicPredefValue) other).setDefaultValue(false);
            value.setDefaultValue(Boolean.TRUE.equals(aValue));
        }
        // Repaints every row, since setting a new default may have cleared the tick in other rows.
        fireTableRowsUpdated(0, getRowCount() - 1);
    }
}
