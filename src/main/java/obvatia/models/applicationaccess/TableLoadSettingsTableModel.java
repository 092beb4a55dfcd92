/*
 * Shows each data warehouse table's load settings in six columns and lets the grid change three of
 * them: full load and load active as check boxes, and load order as a number. An accepted edit
 * writes into the row's settings object, flags it 'U' and repaints that row; the other columns are
 * read only.
 */
package obvatia.models.applicationaccess;

import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The load settings of the data warehouse tables; the load order, the full load and
 * whether a table loads at all may be changed in the grid, which marks the row changed.
 */
public class TableLoadSettingsTableModel extends ABSPOChildTableModel {

    /**
     * Column headers come from the keys col0 to col5 in this bundle.
     */
    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("DataWarehouseSettings_Res");

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("col" + col);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Boolean makes the table render and edit columns 2 and 3 as check boxes; Integer gives
        // column 5 a numeric editor.
        return col == 2 || col == 3 ? Boolean.class : col == 5 ? Integer.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == 2 || col == 3 || col == 5;
    }

    @Override
    public Object getValueAt(int row, int col) {
        DwhSettingsPerTable s = (DwhSettingsPerTable) getObjectAt(row);
        if (s == null)
            return null;
        switch (col) {
        case 0:
            return s.getTableName();
        case 1:
            return s.getDescription();
        case 2:
            return s.isFullLoad();
        case 3:
            return s.isLoadActive();
        case 4:
            return s.getLastLoadTimestamp();
        case 5:
            return s.getLoadOrder();
        default:
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        DwhSettingsPerTable s = (DwhSettingsPerTable) getObjectAt(row);
        // A null value, such as from a cleared number cell, is ignored, so no setter receives
        // null.
        if (s == null || value == null)
            return;
        // The load order is cast to Number rather than Integer, so any numeric editor value works;
        // intValue truncates, so 2.7 becomes 2.
        if (col == 2)
            s.setFullLoad((Boolean) value);
        else if (col == 3)
            s.setLoadActive((Boolean) value);
        else if (col == 5)
            s.setLoadOrder(((Number) value).intValue());
        else
            return;
        // Reached only after one of the three setters has run. The early return above keeps other
        // columns from setting the 'U' flag.
        s.setDbFlag('U');
        fireTableRowsUpdated(row, row);
    }
}
