package obvatia.swing;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A text area that holds at most a number of characters.
 */
public class JABSTextArea extends JTextArea {

    private int noOfChars;

    public JABSTextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(BorderFactory.createEtchedBorder());
        setDocument(new JABSTextField.LimitedDocument(() -> noOfChars));
    }

    public void setNoOfChars(int noOfChars) {
        this.noOfChars = noOfChars;
    }
}
