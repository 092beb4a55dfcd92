package obvatia.swing.button;

import javax.swing.JButton;

/**
 * A button of the framework; a toolbar button shows its text under its icon.
 */
public class JABSButton extends JButton {

    public JABSButton() {
        this(false);
    }

    public JABSButton(boolean toolbarButton) {
        if (toolbarButton) {
            setVerticalTextPosition(BOTTOM);
            setHorizontalTextPosition(CENTER);
            setFocusable(false);
        }
    }

    /** Whether the Tab key moves the focus to this button. */
    public void setTABTraverseable(boolean traverseable) {
        setFocusable(traverseable);
    }
}
