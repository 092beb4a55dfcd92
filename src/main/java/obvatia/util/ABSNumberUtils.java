package obvatia.util;

/**
 * Number helpers of the client.
 */
public final class ABSNumberUtils {

    private ABSNumberUtils() {
    }

    /** The value rounded (half up) to that many decimals. */
    public static double round(double value, int decimals) {
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** The whole number that the text holds, or the default when it holds none. */
    public static int toInt(String text, int defaultValue) {
        if (text == null)
            return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
