package obvatia.swing.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Edits a cell by picking one of the items of a combo box.
 */
public class MyComboBoxCellEditor extends DefaultCellEditor {

    public MyComboBoxCellEditor(JComboBox<?> comboBox) {
        super(comboBox);
    }
}
