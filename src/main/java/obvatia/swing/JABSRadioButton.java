package obvatia.swing;

import javax.swing.JRadioButton;

/**
 * The framework's radio button.
 */
public class JABSRadioButton extends JRadioButton {
}
