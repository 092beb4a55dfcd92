/*
 * Shows a real number in a field the user can neither edit nor focus, turning it into text and
 * back through the static format and parse of JABSRealTextField.
 */
package obvatia.swing;

/**
 * A field that only shows a real number, with its fraction digits.
 */
public class JABSRealRedisplayField extends JABSRedisplayField {

    private int fractionDigits;

    public JABSRealRedisplayField(int noOfChars, int fractionDigits) {
        this.fractionDigits = fractionDigits;
        setColumns(noOfChars);
        setHorizontalAlignment(RIGHT);
    }

    /**
     * Takes effect only at the next setValue, so the text already shown keeps its old digits.
     */
    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    public double getValue() {
        return JABSRealTextField.parse(getText());
    }

    public void setValue(double value) {
        setText(JABSRealTextField.format(value, fractionDigits));
    }

    public void clearField() {
        setText("");
    }
}
