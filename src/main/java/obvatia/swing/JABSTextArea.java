package obvatia.swing;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text area that holds at most a number of characters.
 */
public class JABSTextArea extends JTextArea {

    private int noOfChars;

    public JABSTextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(BorderFactory.createEtchedBorder());
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && noOfChars > 0 && getLength() + str.length() > noOfChars)
                    str = str.substring(0, Math.max(0, noOfChars - getLength()));
                super.insertString(offs, str, a);
            }
        });
    }

    public void setNoOfChars(int noOfChars) {
        this.noOfChars = noOfChars;
    }
}
