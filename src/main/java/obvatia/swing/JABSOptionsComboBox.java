package obvatia.swing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the options of a model; the option chosen is known by its value.
 * Options may be hidden; a required one must have an option chosen.
 */
public class JABSOptionsComboBox extends JABSComboBox {

    private final ABSRBBtnGroupModel options;
    private final List<Integer> shownValues = new ArrayList<>();
    private final Set<Integer> hiddenValues = new HashSet<>();
    private boolean notNull;

    public JABSOptionsComboBox(ABSRBBtnGroupModel options) {
        super(new DefaultComboBoxModel<Object>(options.getOptionText()));
        this.options = options;
        for (int value : options.getOptionValues())
            shownValues.add(value);
    }

    /** The value of the chosen option, 0 when none is chosen. */
    public int getSelectedOption() {
        int index = getSelectedIndex();
        return index < 0 ? 0 : shownValues.get(index);
    }

    /** Chooses the option of that value; a value that is not offered leaves none chosen. */
    public void setSelectedOption(int value) {
        setSelectedIndex(shownValues.indexOf(value));
    }

    public boolean isOptionVisible(int value) {
        return shownValues.contains(value);
    }

    /** Offers the option of that value or not; a hidden option chosen leaves none chosen. */
    public void setOptionVisible(int value, boolean visible) {
        if (visible == isOptionVisible(value))
            return;
        int chosen = getSelectedIndex() < 0 ? -1 : getSelectedOption();
        if (visible)
            hiddenValues.remove(value);
        else
            hiddenValues.add(value);
        shownValues.clear();
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        for (int i = 0; i < options.getOptionValues().length; i++) {
            if (!hiddenValues.contains(options.getOptionValues()[i])) {
                shownValues.add(options.getOptionValues()[i]);
                model.addElement(options.getOptionText()[i]);
            }
        }
        model.setSelectedItem(null);
        setModel(model);
        setSelectedOption(chosen);
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }
}
