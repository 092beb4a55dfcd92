package obvatia.swing;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons whose value is the index of the one selected, -1 for none.
 */
public class ABSRBBtnGroup extends JPanel {

    private final JRadioButton[] buttons;
    private final ButtonGroup group = new ButtonGroup();

    public ABSRBBtnGroup(String[] texts, boolean horizontal) {
        setLayout(horizontal ? new FlowLayout(FlowLayout.LEFT) : new GridLayout(texts.length, 1));
        buttons = new JRadioButton[texts.length];
        for (int i = 0; i < texts.length; i++) {
            buttons[i] = new JRadioButton(texts[i]);
            group.add(buttons[i]);
            add(buttons[i]);
        }
    }

    public JRadioButton getRBButton(int index) {
        return buttons[index];
    }

    public int getSelectedValue() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected())
                return i;
        }
        return -1;
    }

    /** Selects the button of that value; none for a value without button. */
    public void setSelectedValue(int value) {
        if (value >= 0 && value < buttons.length)
            buttons[value].setSelected(true);
        else
            group.clearSelection();
    }

    public void setSelectedValueNone() {
        group.clearSelection();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JRadioButton button : buttons)
            button.setEnabled(enabled);
    }
}
