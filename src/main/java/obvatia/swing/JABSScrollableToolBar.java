/*
 * Builds a fixed toolbar that can't be dragged off, holding the given buttons in list order, with
 * more added one at a time.
 */
package obvatia.swing;

import obvatia.swing.button.JABSButton;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A screen's toolbar made of its buttons.
 */
public class JABSScrollableToolBar extends JToolBar {

    public JABSScrollableToolBar() {
        setFloatable(false);
    }

    public JABSScrollableToolBar(List<JABSButton> buttons) {
        // Runs the no-argument constructor first, so this toolbar is fixed as well.
        this();
        for (JABSButton button : buttons)
            add(button);
    }

    public void addButton(JButton button) {
        add(button);
    }
}
