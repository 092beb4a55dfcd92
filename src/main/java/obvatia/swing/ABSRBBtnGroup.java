package obvatia.swing;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons, one an option's value; its value is the selected one's,
 * -1 for none. Its property change listeners hear "selectedValue" when it changes.
 */
public class ABSRBBtnGroup extends JPanel {

    private final int[] values;
    private final JRadioButton[] buttons;
    private final ButtonGroup group = new ButtonGroup();
    private int selectedValue = -1;

    public ABSRBBtnGroup(int[] values, String[] texts, boolean horizontal) {
        setLayout(horizontal ? new FlowLayout(FlowLayout.LEFT) : new GridLayout(texts.length, 1));
        this.values = values;
        buttons = new JRadioButton[texts.length];
        for (int i = 0; i < texts.length; i++) {
            JRadioButton button = new JRadioButton(texts[i]);
            button.addItemListener(e -> selectionChanged());
            buttons[i] = button;
            group.add(button);
            add(button);
        }
    }

    /** The radio button of that value, null for a value without button. */
    public JRadioButton getRBButton(int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value)
                return buttons[i];
        }
        return null;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    /** Selects the button of that value; none for a value without button. */
    public void setSelectedValue(int value) {
        JRadioButton button = getRBButton(value);
        if (button != null)
            button.setSelected(true);
        else
            group.clearSelection();
    }

    public void setSelectedValueNone() {
        group.clearSelection();
    }

    private void selectionChanged() {
        int value = -1;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected())
                value = values[i];
        }
        int old = selectedValue;
        selectedValue = value;
        firePropertyChange("selectedValue", old, value);
    }

    /** The listener hears the changes of the selected value only. */
    @Override
    public void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        super.addPropertyChangeListener("selectedValue", listener);
    }

    @Override
    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        super.removePropertyChangeListener("selectedValue", listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JRadioButton button : buttons)
            button.setEnabled(enabled);
    }
}
