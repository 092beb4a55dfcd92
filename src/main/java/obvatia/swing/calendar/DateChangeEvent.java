package obvatia.swing.calendar;

import java.util.Date;
import java.util.EventObject;

/**
 * The date of a date field changed.
 */
public class DateChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Date date;

    public DateChangeEvent(Object source, Date date) {
        super(source);
        this.date = date;
    }

    /** The new date, or null when the field was cleared. */
    public Date getDate() {
        return date;
    }
}
