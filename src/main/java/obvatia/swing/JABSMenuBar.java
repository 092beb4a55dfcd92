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

    /** Lets the user reach the menus of the business unit's screens or not (while a long process runs). */
    public void setMenuBUEnabled(boolean enabled) {
        for (int i = 0; i < getMenuCount(); i++) {
            if (getMenu(i) != loginMenu)
                getMenu(i).setEnabled(enabled);
        }
    }

    public JMenu addMenu(String text) {
        JMenu menu = new JMenu(text);
        add(menu);
        return menu;
    }
}
