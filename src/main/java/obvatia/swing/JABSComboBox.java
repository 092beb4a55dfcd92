package obvatia.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The framework's combo box: shows the rows of its model.
 */
public class JABSComboBox extends JComboBox<Object> {

    public JABSComboBox(ComboBoxModel model) {
        super(model);
    }
}
