package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that may be required and may hold at most a number of characters;
 * its text is null when it is empty.
 */
public class JABSTextField extends JTextField {

    private boolean notNull;
    private int noOfChars;

    public JABSTextField() {
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null && noOfChars > 0 && getLength() + str.length() > noOfChars)
                    str = str.substring(0, Math.max(0, noOfChars - getLength()));
                super.insertString(offs, str, a);
            }
        });
    }

    @Override
    public String getText() {
        String text = super.getText();
        return text == null || text.trim().isEmpty() ? null : text;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public void setNoOfChars(int noOfChars) {
        this.noOfChars = noOfChars;
    }
}
