package obvatia.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Date helpers of the client.
 */
public final class ABSDateUtils {

    private ABSDateUtils() {
    }

    /** The date as milliseconds, as dates cross to the server; -1 for no date. */
    public static long fromDateToLong(java.util.Date date) {
        return date == null ? -1L : date.getTime();
    }

    /** The time of day as milliseconds; -1 for no time. */
    public static long fromTimeToLong(java.sql.Time time) {
        return time == null ? -1L : time.getTime();
    }

    /** Whether today lies from the active date on and before the inactive date (none: no end). */
    public static boolean isActive(java.util.Date dateActive, java.util.Date dateInactive) {
        java.util.Date today = new java.util.Date();
        return (dateActive == null || compareSQLDates(dateActive, today) <= 0)
                && (dateInactive == null || compareSQLDates(dateInactive, today) > 0);
    }

    public static java.sql.Date getDatePlusDays(java.util.Date date, int days) {
        return java.sql.Date.valueOf(new java.sql.Date(date.getTime()).toLocalDate().plusDays(days));
    }

    public static java.sql.Date getDatePlusMonths(java.util.Date date, int months) {
        return java.sql.Date.valueOf(new java.sql.Date(date.getTime()).toLocalDate().plusMonths(months));
    }

    /** Compares the days of two dates; a null date has no end: later than any date. */
    public static int compareSQLDates(java.util.Date d1, java.util.Date d2) {
        if (d1 == null || d2 == null)
            return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
        return new java.sql.Date(d1.getTime()).toLocalDate().compareTo(new java.sql.Date(d2.getTime()).toLocalDate());
    }

    /** The number of days from the first date to the second. */
    public static int getNoDaysInBetween(java.util.Date from, java.util.Date to) {
        return (int) ChronoUnit.DAYS.between(new java.sql.Date(from.getTime()).toLocalDate(),
                new java.sql.Date(to.getTime()).toLocalDate());
    }

    /** Today, without the time of day. */
    public static java.sql.Date getTruncSysdate() {
        return java.sql.Date.valueOf(LocalDate.now());
    }

    /** Compares two timestamps; a missing one comes before any time when nullsFirst, else after. */
    public static int compareTimestamps(java.sql.Timestamp t1, java.sql.Timestamp t2, boolean nullsFirst) {
        if (t1 == null || t2 == null)
            return t1 == t2 ? 0 : (t1 == null) == nullsFirst ? -1 : 1;
        return t1.compareTo(t2);
    }

    /** The later of two dates; a null date counts as none. */
    public static java.sql.Date getMaxDate(java.util.Date d1, java.util.Date d2) {
        java.util.Date max = d1 == null ? d2 : d2 == null || d1.after(d2) ? d1 : d2;
        return max == null ? null : new java.sql.Date(max.getTime());
    }

    /** The date that stands for "no end": 9999-12-31. */
    public static java.sql.Date getABSMaxDate() {
        return java.sql.Date.valueOf("9999-12-31");
    }
}
