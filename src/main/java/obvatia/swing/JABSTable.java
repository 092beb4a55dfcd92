package obvatia.swing;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The framework's grid: columns are picked by their model index, and rows are
 * sorted by clicking the header.
 */
public class JABSTable extends JTable {

    private boolean editable = true;

    public JABSTable(TableModel model, TableColumnModel columns) {
        super(model, columns);
        setAutoCreateRowSorter(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            column.setHeaderValue(model.getColumnName(column.getModelIndex()));
        }
    }

    public int convertViewRowToModelRow(int viewRow) {
        return viewRow < 0 ? viewRow : convertRowIndexToModel(viewRow);
    }

    public int convertModelRowToViewRow(int modelRow) {
        return modelRow < 0 ? modelRow : convertRowIndexToView(modelRow);
    }

    /** Selects the rows; a row that the table no longer holds clears the selection. */
    @Override
    public void setRowSelectionInterval(int index0, int index1) {
        if (index0 < 0 || index1 < 0 || index0 >= getRowCount() || index1 >= getRowCount())
            clearSelection();
        else
            super.setRowSelectionInterval(index0, index1);
    }

    public void setCellRenderer(int modelColumn, TableCellRenderer renderer) {
        TableColumn column = columnOf(modelColumn);
        if (column != null)
            column.setCellRenderer(renderer);
    }

    public void setCellEditor(int modelColumn, TableCellEditor editor) {
        TableColumn column = columnOf(modelColumn);
        if (column != null)
            column.setCellEditor(editor);
    }

    public Color getBackgroundAlt() {
        return new Color(240, 240, 245);
    }

    private TableColumn columnOf(int modelColumn) {
        TableColumnModel tcm = getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            if (tcm.getColumn(i).getModelIndex() == modelColumn)
                return tcm.getColumn(i);
        }
        return null;
    }

    /** Whether cells may be edited in place, as far as the model lets them. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editable && super.isCellEditable(row, column);
    }
}
