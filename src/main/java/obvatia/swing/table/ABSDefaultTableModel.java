package obvatia.swing.table;

import java.util.ArrayList;

/**
 * A table model of objects whose columns are declared with addColumn and whose
 * cells a subclass gives, one row an object, with mapObjectToRow.
 */
public abstract class ABSDefaultTableModel extends ABSPOTableModel {

    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<String> headers = new ArrayList<String>();
    private final ArrayList<Class> classes = new ArrayList<Class>();
    private final ArrayList<Boolean> editable = new ArrayList<Boolean>();
    private final ArrayList<Object> emptyValues = new ArrayList<Object>();

    /**
     * Declares the next column.
     * @param emptyValue what the cell shows when its row holds nothing there
     */
    public void addColumn(String name, String header, Class cls, boolean isEditable, Object emptyValue) {
        names.add(name);
        headers.add(header);
        classes.add(cls);
        editable.add(isEditable);
        emptyValues.add(emptyValue);
    }

    /** The cells of the object's row, in the order of the columns. */
    protected abstract ArrayList mapObjectToRow(Object obj);

    @Override
    public int getColumnCount() {
        return names.size();
    }

    @Override
    public String getColumnName(int col) {
        return headers.get(col);
    }

    @Override
    public Class getColumnClass(int col) {
        return classes.get(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return editable.get(col);
    }

    /** The value of a column that the table does not show. */
    public Object getValueAtForNotVisibleColumn(int row, int col) {
        return getValueAt(row, col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        ArrayList cells = mapObjectToRow(getObjectAt(row));
        Object value = col < cells.size() ? cells.get(col) : null;
        return value != null ? value : emptyValues.get(col);
    }
}
