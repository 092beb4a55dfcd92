package obvatia.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A field that holds a whole number between a minimum and a maximum, spun up or down.
 */
public class JABSSpinField extends JSpinner {

    private final SpinnerNumberModel numberModel;
    private int defaultIntValue;

    public JABSSpinField() {
        super(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        numberModel = (SpinnerNumberModel) getModel();
    }

    /** The bounds of the value; the field is made as wide as the largest value. */
    public void setMinMaxValues(int min, int max) {
        numberModel.setMinimum(min);
        numberModel.setMaximum(max);
        ((JSpinner.DefaultEditor) getEditor()).getTextField().setColumns(String.valueOf(max).length() + 1);
        setIntValue(Math.max(min, Math.min(max, getIntValue())));
    }

    /** The value that the field holds when none is given. */
    public void setDefaultIntValue(int value) {
        defaultIntValue = value;
        setIntValue(value);
    }

    public int getIntValue() {
        Object value = getValue();
        return value instanceof Number ? ((Number) value).intValue() : defaultIntValue;
    }

    public void setIntValue(int value) {
        setValue(value);
    }
}
