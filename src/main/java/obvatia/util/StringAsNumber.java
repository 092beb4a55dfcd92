/*
 * Wraps a text code so that numeric codes compare by value and precede all other codes, which
 * compare as text.
 */
package obvatia.util;

/**
 * A code shown as text that sorts as a number when it is one ("9" before "10"), numbers before other codes.
 */
public class StringAsNumber implements Comparable<StringAsNumber> {

    private final String value;

    public StringAsNumber(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(StringAsNumber other) {
        try {
            // Both codes are whole numbers: compares their values, so "9" comes before "10".
            return Long.compare(Long.parseLong(value.trim()), Long.parseLong(other.value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            // Else a number goes first ("10" before "1A"), and two other codes compare as text,
            // null as "null".
            int numbersFirst = Boolean.compare(other.isNumber(), isNumber());
            return numbersFirst != 0 ? numbersFirst : String.valueOf(value).compareTo(String.valueOf(other.value));
        }
    }

    private boolean isNumber() {
        try {
            Long.parseLong(value.trim());
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
