/*
 * Serves one list of objects both as a one-column table model and as a mutable combo box model, so
 * a table and a combo box can share rows and selection. Row storage and table events come from the
 * superclass. Table change events reach fireTableChanged, which clears a selection no longer among
 * the rows and then tells the combo box listeners. Edits copy the data list before changing it.
 */
package obvatia.models;

import obvatia.swing.table.ABSPOTableModel;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;

/**
 * The rows of a combo box of objects shown by their code and description: a table
 * model of them that is also the combo box's model; the chosen row stays chosen
 * while it is among the rows. A change makes a new list of rows: a list given out
 * by getDataArray keeps its rows.
 */
public class POCodeMLDescriptionTableModel extends ABSPOTableModel implements MutableComboBoxModel<Object> {

    /**
     * The combo box's current choice. It need not be one of the rows when set, but it is dropped
     * on the next table change if it is not among them.
     */
    private Object selectedItem;
    private final ArrayList<ListDataListener> listeners = new ArrayList<>();

    public POCodeMLDescriptionTableModel() {
    }

    public POCodeMLDescriptionTableModel(Collection data) {
        setDataArray(data);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // String.valueOf shows the object's own toString text, or the word null for a null object.
        return String.valueOf(getObjectAt(row));
    }

    @Override
    public int getSize() {
        return getRowCount();
    }

    @Override
    public Object getElementAt(int index) {
        return getObjectAt(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        selectedItem = item;
        // Only the combo box listeners are told; table listeners get no event, because the rows
        // have not changed.
        fireContentsChanged();
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void addObject(Object obj) {
        // Copying before the superclass appends leaves a list obtained earlier from getDataArray
        // unchanged.
        data = new ArrayList(data);
        super.addObject(obj);
    }

    @Override
    public void removeRow(int row) {
        data = new ArrayList(data);
        super.removeRow(row);
    }

    @Override
    public void removeAllRows() {
        setDataArray(null);
    }

    @Override
    public void addElement(Object item) {
        addObject(item);
    }

    @Override
    public void removeElement(Object item) {
        // indexOf matches by equals, so only the first equal row is removed, and an absent item is
        // ignored.
        int i = data.indexOf(item);
        if (i >= 0)
            removeRow(i);
    }

    @Override
    public void insertElementAt(Object item, int index) {
        // Copies first for the same reason as addObject. An index outside 0..size throws from
        // ArrayList.add before any event fires.
        data = new ArrayList(data);
        data.add(index, item);
        fireTableRowsInserted(index, index);
    }

    @Override
    public void removeElementAt(int index) {
        removeRow(index);
    }

    @Override
    public void fireTableChanged(TableModelEvent e) {
        super.fireTableChanged(e);
        // Runs after the table listeners. For example, removing the selected row leaves
        // getSelectedItem returning null.
        if (selectedItem != null && !data.contains(selectedItem))
            selectedItem = null;
        fireContentsChanged();
    }

    private void fireContentsChanged() {
        // The indexes -1, -1 signal that the whole list may have changed rather than a range of
        // it.
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (ListDataListener l : new ArrayList<>(listeners))
            l.contentsChanged(event);
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }
}
