package obvatia.swing;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field of a real number: at most that many digits, shown with its fraction
 * digits; an empty field's value is 0. What is typed stays at most its maximum when positive, at least its minimum when negative.
 */
public class JABSRealTextField extends JABSTextField {

    private int fractionDigits;
    private boolean fixedFractionDigits;
    private Double minValue;
    private Double maxValue;

    public JABSRealTextField() {
        // 15 characters, 2 fraction digits.
        this(15, 2);
    }

    public JABSRealTextField(int noOfChars) {
        this(noOfChars, 2);
    }

    public JABSRealTextField(int noOfChars, int fractionDigits) {
        setNoOfChars(noOfChars);
        this.fractionDigits = fractionDigits;
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                // Inserts go through replace, so every edit is checked the same way.
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                // Checks the whole text as it would be after the edit. A refused edit leaves the
                // field unchanged; a null text is a removal.
                if (accepts(now.substring(0, offset) + (text == null ? "" : text) + now.substring(offset + length)))
                    super.replace(fb, offset, length, text, attrs);
            }
        });
    }

    /** Whether the text is a number (or the start of one) within the fraction digits, not above the maximum when positive nor below the minimum when negative. */
    private boolean accepts(String text) {
        // Empty text and a lone minus are steps toward a number.
        if (text.isEmpty() || text.equals("-"))
            return true;
        // A point or a comma is the separator, at most one; "12." passes.
        if (!text.matches("-?\\d*([.,]\\d*)?"))
            return false;
        int point = Math.max(text.indexOf('.'), text.indexOf(','));
        // Only with fixed fraction digits. With 2 digits, "3,145" has 3 after the comma and is
        // refused.
        if (fixedFractionDigits && point >= 0 && text.length() - point - 1 > fractionDigits)
            return false;
        double value = parse(text);
        // The sign decides which bound applies. With a maximum of 100, "150" is refused, while
        // "-150" passes unless a minimum stops it.
        return text.startsWith("-") ? minValue == null || value >= minValue : maxValue == null || value <= maxValue;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    /** Holds the fraction digits to their number. */
    public void useFixedFractionDigits(boolean fixed) {
        this.fixedFractionDigits = fixed;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    /** The number typed, 0 when empty or not a number. */
    public double getValue() {
        return parse(getText());
    }

    public void setValue(double value) {
        // setText goes through the filter, so a value outside the bounds leaves the old text.
        setText(format(value, fractionDigits));
    }

    public void clearField() {
        setText("");
    }

    static double parse(String text) {
        try {
            // A comma reads as a point. Null or unparseable text gives 0.
            return text == null ? 0 : Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String format(double value, int fractionDigits) {
        // Locale.ROOT always writes a point, whatever the default locale. With 2 digits, 3.1 gives
        // "3.10".
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        return format.format(value);
    }
}
