package obvatia.swing;

import java.text.DateFormat;
import java.util.Date;

/**
 * A field that only shows a date, in a DateFormat style (SHORT 3, MEDIUM 2...).
 */
public class JABSRedisplayDate extends JABSRedisplayField {

    private final int style;

    /** Shows the date in full, with its day of the week. */
    public JABSRedisplayDate() {
        this(DateFormat.FULL);
    }

    public JABSRedisplayDate(int style) {
        this.style = style;
    }

    public void setDate(Date date) {
        setText(date == null ? "" : DateFormat.getDateInstance(Math.min(style, DateFormat.SHORT)).format(date));
    }

    /** Shows the date of that field, again each time it changes. */
    public void setRedisplayFor(JABSDateField field) {
        field.addDateChangeListener(e -> setDate(e.getDate()));
        setDate(field.getDate());
    }
}
