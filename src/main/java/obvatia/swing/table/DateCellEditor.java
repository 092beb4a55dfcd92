package obvatia.swing.table;

import obvatia.swing.JABSDateField;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;

/**
 * Edits a date in a cell, typed as its date field takes it; a text that is no
 * date keeps the cell in editing, with a red border.
 */
public class DateCellEditor extends DefaultCellEditor {

    private final JABSDateField field;

    public DateCellEditor(JABSDateField field) {
        super(field);
        this.field = field;
    }

    public static DateCellEditor createDateCellEditor() {
        return new DateCellEditor(new JABSDateField());
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected,
            int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setDate((java.util.Date) value);
        return field;
    }

    /** The date typed, or null. */
    @Override
    public Object getCellEditorValue() {
        return field.getSQLDate();
    }

    @Override
    public boolean stopCellEditing() {
        if (field.getText() != null && field.getSQLDate() == null) {
            field.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        field.setBorder(BorderFactory.createEmptyBorder());
        return super.stopCellEditing();
    }
}
