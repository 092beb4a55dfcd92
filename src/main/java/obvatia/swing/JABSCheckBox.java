/*
 * A Swing check box, built blank or with its text; it adds no behaviour.
 */
package obvatia.swing;

import javax.swing.JCheckBox;

/**
 * The framework's check box.
 */
public class JABSCheckBox extends JCheckBox {

    public JABSCheckBox() {
    }

    public JABSCheckBox(String text) {
        super(text);
    }
}
