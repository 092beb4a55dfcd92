package obvatia.swing;

import java.text.DateFormat;
import java.util.Date;

/**
 * A field that only shows a date, in a DateFormat style (SHORT 3, MEDIUM 2...).
 */
public class JABSRedisplayDate extends JABSRedisplayField {

    private final int style;

    public JABSRedisplayDate(int style) {
        this.style = style;
    }

    public void setDate(Date date) {
        setText(date == null ? "" : DateFormat.getDateInstance(Math.min(style, DateFormat.SHORT)).format(date));
    }
}
