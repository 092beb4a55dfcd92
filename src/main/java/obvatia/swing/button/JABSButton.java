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

    /** Lets go of the button's listeners when its screen closes. */
    public void actionDestroy() {
        for (java.awt.event.ActionListener l : getActionListeners())
            removeActionListener(l);
    }

    /** Shows the button's text also as its tool tip, after the text changed. */
    public void setABSText() {
        setToolTipText(getText());
    }

    /** Whether the Tab key moves the focus to this button. */
    public void setTABTraverseable(boolean traverseable) {
        setFocusable(traverseable);
    }
}
