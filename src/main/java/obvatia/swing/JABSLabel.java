package obvatia.swing;

import javax.swing.JLabel;

/**
 * The label of a field on the framework's screens.
 */
public class JABSLabel extends JLabel {

    public JABSLabel() {
    }

    public JABSLabel(String text) {
        super(text);
    }
}
