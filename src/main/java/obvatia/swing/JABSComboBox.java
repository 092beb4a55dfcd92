package obvatia.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The framework's combo box: shows the rows of its model.
 */
public class JABSComboBox extends JComboBox<Object> {

    private boolean notNull;

    public JABSComboBox(ComboBoxModel model) {
        super(model);
    }

    /** Whether a row must be chosen. */
    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }
}
