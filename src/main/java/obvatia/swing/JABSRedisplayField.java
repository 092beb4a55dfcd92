package obvatia.swing;

import javax.swing.JTextField;

/**
 * A field that only shows a value: the user can't change it.
 */
public class JABSRedisplayField extends JTextField {

    public JABSRedisplayField() {
        setEditable(false);
        setFocusable(false);
    }
}
