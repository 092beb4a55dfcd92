/*
 * Keeps the rows in one list and reports each change to the table through the matching
 * AbstractTableModel event, so the view repaints only the rows touched. The constructors and
 * setDataArray replace null with an empty list.
 */
package obvatia.swing.table;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of persistent objects, one a row; subclasses give the columns.
 */
public abstract class ABSPOTableModel extends AbstractTableModel implements IABSTableModel {

    /**
     * Shared with callers: getDataArray returns this list itself, and the one-argument constructor
     * keeps the list it is given.
     */
    protected ArrayList data;

    public ABSPOTableModel() {
        this(new ArrayList());
    }

    public ABSPOTableModel(ArrayList data) {
        this.data = data != null ? data : new ArrayList();
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getObjectAt(int row) {
        // Out-of-range rows, e.g. -1, give null instead of throwing.
        return row >= 0 && row < data.size() ? data.get(row) : null;
    }

    @Override
    public long getRowID(int row) {
        Object obj = getObjectAt(row);
        return obj instanceof PersistentObject ? ((PersistentObject) obj).getID() : -1L;
    }

    @Override
    public ArrayList getDataArray() {
        return data;
    }

    @Override
    public void setDataArray(Collection data) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // table.
        this.data = data != null ? new ArrayList(data) : new ArrayList();
        fireTableDataChanged();
    }

    @Override
    public void populate(Collection data) {
        setDataArray(data);
    }

    @Override
    public void addObject(Object obj) {
        data.add(obj);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    @Override
    public void updateObject(int row, Object obj) {
        data.set(row, obj);
        fireTableRowsUpdated(row, row);
    }

    @Override
    public void removeRow(int row) {
        data.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public void removeAllRows() {
        data.clear();
        fireTableDataChanged();
    }
}
