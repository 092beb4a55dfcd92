package obvatia.util;

import java.util.Calendar;

/**
 * The calendar of the client, at the current date and time.
 */
public final class ABSCalendar {

    private ABSCalendar() {
    }

    public static Calendar getInstance() {
        return Calendar.getInstance();
    }
}
