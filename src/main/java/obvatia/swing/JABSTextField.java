package obvatia.swing;

import java.util.function.IntSupplier;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that may be required and may hold at most a number of characters,
 * and tells its property change listeners ("value") of each edit; its text is null when it is empty.
 */
public class JABSTextField extends JTextField {

    private boolean notNull;
    private int noOfChars;

    public JABSTextField() {
        setDocument(new LimitedDocument(() -> noOfChars));
    }

    /** Tells the property change listeners ("value") of each edit of the text. */
    @Override
    public void setDocument(Document doc) {
        super.setDocument(doc);
        doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                firePropertyChange("value", null, getText());
            }

            public void removeUpdate(DocumentEvent e) {
                firePropertyChange("value", null, getText());
            }

            public void changedUpdate(DocumentEvent e) {
                firePropertyChange("value", null, getText());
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

    /** A document that takes at most the number of characters that its limit gives, when that is above 0. */
    static class LimitedDocument extends PlainDocument {

        private final IntSupplier limit;

        LimitedDocument(IntSupplier limit) {
            this.limit = limit;
        }

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            int max = limit.getAsInt();
            if (str != null && max > 0 && getLength() + str.length() > max)
                str = str.substring(0, Math.max(0, max - getLength()));
            super.insertString(offs, str, a);
        }
    }
}
