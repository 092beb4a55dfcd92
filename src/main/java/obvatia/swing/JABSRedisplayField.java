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

    /** Shows the code followed by the name. */
    public void setText(String code, String name) {
        setText(code == null || code.isEmpty() ? (name == null ? "" : name) : name == null || name.isEmpty() ? code : code + " - " + name);
    }

    public void clearField() {
        setText("");
    }
}
