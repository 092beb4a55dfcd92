/*
 * Gives a text field whose document filter turns typed or pasted text to upper case while the
 * uppercase flag is on, and whose getText returns an empty string instead of null.
 */
package obvatia.swing;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for a string, that may turn what is typed to upper case.
 */
public class JABSStringTextField extends JABSTextField {

    private boolean uppercase;

    /**
     * The filter reads the flag at each edit, so switching it on later changes only the text
     * entered afterwards, not the text already in the field.
     */
    public JABSStringTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                // A null text is passed on unchanged, so the flag never causes a call on null.
                super.insertString(fb, offset, uppercase && text != null ? text.toUpperCase() : text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                super.replace(fb, offset, length, uppercase && text != null ? text.toUpperCase() : text, attrs);
            }
        });
    }

    public JABSStringTextField(int columns) {
        this();
        setColumns(columns);
    }

    /** The text typed, empty when none. */
    @Override
    public String getText() {
        String text = super.getText();
        // A blank required field then reads as empty text, never as null.
        return text == null ? "" : text;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void clearField() {
        setText("");
    }
}
