package obvatia.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A field for a whole number between a minimum and a maximum: it takes only
 * digits and keeps the number within the bounds. Empty, its text is the empty string.
 */
public class JABSNumberTextField extends JABSTextField {

    private Long minValue;
    private Long maxValue;

    public JABSNumberTextField() {
        setHorizontalAlignment(RIGHT);
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null)
                    return;
                String text = getText(0, getLength());
                String next = text.substring(0, offs) + str + text.substring(offs);
                if (!next.matches("-?\\d*") || (minValue != null && minValue >= 0 && next.startsWith("-")))
                    return;
                if (maxValue != null && next.matches("-?\\d+") && Long.parseLong(next) > maxValue)
                    return;
                super.insertString(offs, str, a);
            }
        });
    }

    public void setMinValue(Long minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public String getText() {
        String text = super.getText();
        return text == null ? "" : text;
    }

    /** The number in the field; 0 when it is empty. */
    public int getValue() {
        try {
            return Integer.parseInt(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the field holds a number above zero. */
    public boolean isPositive() {
        return getValue() > 0;
    }

    public void clearField() {
        setText("");
    }
}
