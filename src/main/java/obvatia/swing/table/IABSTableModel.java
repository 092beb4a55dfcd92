package obvatia.swing.table;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are objects: the framework's tables and combo boxes
 * show and edit them through it.
 */
public interface IABSTableModel<T> extends TableModel {

    Object getObjectAt(int row);

    /** The ID of the persistent object in that row, or -1. */
    long getRowID(int row);

    ArrayList getDataArray();

    void setDataArray(Collection data);

    void populate(Collection data);

    void addObject(Object obj);

    void updateObject(int row, Object obj);

    void removeRow(int row);

    void removeAllRows();
}
