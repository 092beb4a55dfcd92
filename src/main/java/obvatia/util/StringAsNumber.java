package obvatia.util;

/**
 * A code shown as text that sorts as a number when it is one ("9" before "10").
 */
public class StringAsNumber implements Comparable<StringAsNumber> {

    private final String value;

    public StringAsNumber(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(StringAsNumber other) {
        try {
            return Long.compare(Long.parseLong(value.trim()), Long.parseLong(other.value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return String.valueOf(value).compareTo(String.valueOf(other.value));
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
