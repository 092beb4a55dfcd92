package obvatia.swing;

import obvatia.swing.button.JABSButton;

import java.util.List;

import javax.swing.JToolBar;

/**
 * A screen's toolbar made of its buttons.
 */
public class JABSScrollableToolBar extends JToolBar {

    public JABSScrollableToolBar(List<JABSButton> buttons) {
        setFloatable(false);
        for (JABSButton button : buttons)
            add(button);
    }
}
