package obvatia.swing;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The main window's menu bar: one menu per area of the application.
 */
public class JABSMenuBar extends JMenuBar {

    public JMenu addMenu(String text) {
        JMenu menu = new JMenu(text);
        add(menu);
        return menu;
    }
}
