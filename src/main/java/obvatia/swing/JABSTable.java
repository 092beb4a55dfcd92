package obvatia.swing;

import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSBackColourCellTableModel;
import obvatia.swing.table.IABSDynTableModel;
import obvatia.util.IndexValidator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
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
    private IndexValidator indexValidator;
    private IntPredicate boldRows;
    private final List<RowSorter.SortKey> sortKeys = new ArrayList<>();

    private java.awt.Component compFocusWhenEditStop;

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

    /** Forgets the sort columns; refresh shows the rows unsorted now. */
    public void clearSortColumns(boolean refresh) {
        sortKeys.clear();
        if (refresh)
            getRowSorter().setSortKeys(null);
    }

    /** Sorts also by that model column; refresh sorts the rows now. */
    public void addSortCriteria(int modelColumn, boolean ascending, boolean refresh) {
        sortKeys.add(new RowSorter.SortKey(modelColumn, ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
        if (refresh)
            getRowSorter().setSortKeys(new ArrayList<>(sortKeys));
    }

    /** Tells the listeners of the "text" property the value that a cell was given. */
    @Override
    public void editingStopped(ChangeEvent e) {
        Object value = getCellEditor() == null ? null : getCellEditor().getCellEditorValue();
        super.editingStopped(e);
        firePropertyChange("text", null, value);
        if (compFocusWhenEditStop != null)
            compFocusWhenEditStop.requestFocusInWindow();
    }

    /** The component that gets the focus when the typing in a cell ends. */
    public void setCompFocusWhenEditStop(java.awt.Component component) {
        this.compFocusWhenEditStop = component;
    }

    /** Whether a click on a column header sorts the rows. */
    public void setSortingAllowed(boolean allowed) {
        if (allowed)
            setAutoCreateRowSorter(true);
        else
            setRowSorter(null);
    }

    /** Sorts the rows of a model that sorts itself (ABSTableSorter) by its sorting columns, else by the sort columns added. */
    public void sort() {
        if (getModel() instanceof ABSTableSorter)
            ((ABSTableSorter) getModel()).sort();
        else
            getRowSorter().setSortKeys(new ArrayList<>(sortKeys));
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

    /** Whether Enter moves on to the next row (the default), or only ends the typing in a cell. */
    public void setNextRowOnEnter(boolean nextRowOnEnter) {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                nextRowOnEnter ? "selectNextRowCell" : "none");
    }

    /** The view rows shown in bold. */
    public void setBoldRows(IntPredicate boldRows) {
        this.boldRows = boldRows;
    }

    /** A cell of a model that gives each cell's class is shown as its class is, unless its column has a renderer. */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getColumnModel().getColumn(column).getCellRenderer() == null && getModel() instanceof IABSDynTableModel)
            return getDefaultRenderer(((IABSDynTableModel) getModel()).getCellClass(convertRowIndexToModel(row),
                    convertColumnIndexToModel(column)));
        return super.getCellRenderer(row, column);
    }

    /** Each cell starts from the table's colours; the model may colour it, and rows may be bold. */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer) renderer).setBackground(null);
        Component c = super.prepareRenderer(renderer, row, column);
        if (!isRowSelected(row) && getModel() instanceof IABSBackColourCellTableModel) {
            Color color = ((IABSBackColourCellTableModel) getModel()).getBackgroundColorForRowColumn(
                    convertRowIndexToModel(row), convertColumnIndexToModel(column));
            c.setBackground(color != null ? color : getBackground());
        }
        if (boldRows != null && boldRows.test(row))
            c.setFont(c.getFont().deriveFont(Font.BOLD));
        return c;
    }

    /** Whether cells may be edited in place, as far as the model lets them. */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editable && super.isCellEditable(row, column);
    }

    /** Only the rows that the validator accepts can be selected. */
    public void setIndexValidator(IndexValidator indexValidator) {
        this.indexValidator = indexValidator;
    }

    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        if (indexValidator == null || row < 0 || indexValidator.validate(convertViewRowToModelRow(row)))
            super.changeSelection(row, column, toggle, extend);
    }
}
