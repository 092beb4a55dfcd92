package obvatia.swing;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the options of a model; the option chosen is known by its value.
 */
public class JABSOptionsComboBox extends JABSComboBox {

    private final ABSRBBtnGroupModel options;

    public JABSOptionsComboBox(ABSRBBtnGroupModel options) {
        super(new DefaultComboBoxModel<Object>(options.getOptionText()));
        this.options = options;
    }

    /** The value of the chosen option, 0 when none is chosen. */
    public int getSelectedOption() {
        int index = getSelectedIndex();
        return index < 0 ? 0 : options.getOptionValues()[index];
    }

    /** Chooses the option of that value; a value that is not offered leaves the choice. */
    public void setSelectedOption(int value) {
        for (int i = 0; i < options.getOptionValues().length; i++) {
            if (options.getOptionValues()[i] == value)
                setSelectedIndex(i);
        }
    }
}
