package obvatia.swing;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The main window's menu bar: one menu per area of the application.
 */
public class JABSMenuBar extends JMenuBar {

    private JMenu loginMenu;

    /** The menu of the sign-in and user access screens. */
    public void setLoginMenu(JMenu loginMenu) {
        this.loginMenu = loginMenu;
    }

    /** Lets the user reach the login menu or not (while the server is about to shut down). */
    public void setEnabledLoginMenu(boolean enabled) {
        if (loginMenu != null)
            loginMenu.setEnabled(enabled);
    }

    public JMenu addMenu(String text) {
        JMenu menu = new JMenu(text);
        add(menu);
        return menu;
    }
}
