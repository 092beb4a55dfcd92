/*
 * Carries the report's selections from its dialog to the code that runs the report, as plain
 * serializable fields. The fields are ranges of business unit, route, customer and date, a
 * weekday, a language code and three switches. No setter checks its value, so a minimum above its
 * maximum, or a null date, is passed on as it is.
 */
package obvatia.bl.scan;

import java.io.Serializable;
import java.sql.Date;

/**
 * The selections of the scanning reconciliation report.
 */
public class ReportScanningReconParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String minBUCode;
    /**
     * Route and customer bounds are primitives, so a bound never set reads 0 rather than null.
     */
    private int minRoute;
    private int maxRoute;
    private long minCustomerNo;
    private long maxCustomerNo;
    /**
     * Defaults to 0, so a weekday never set selects all days, by the getter's rule.
     */
    private int dayNr;
    /**
     * Both dates stay null until set.
     */
    private Date minDate;
    private Date maxDate;
    private String languageCode;
    /**
     * The three switches default to false when the dialog leaves them unset.
     */
    private boolean discrepancy;
    private boolean selections;
    private boolean preview;

    public String getMinBUCode() {
        return minBUCode;
    }

    public void setMinBUCode(String minBUCode) {
        this.minBUCode = minBUCode;
    }

    public int getMinRoute() {
        return minRoute;
    }

    public void setMinRoute(int minRoute) {
        this.minRoute = minRoute;
    }

    public int getMaxRoute() {
        return maxRoute;
    }

    public void setMaxRoute(int maxRoute) {
        this.maxRoute = maxRoute;
    }

    public long getMinCustomerNo() {
        return minCustomerNo;
    }

    public void setMinCustomerNo(long minCustomerNo) {
        this.minCustomerNo = minCustomerNo;
    }

    public long getMaxCustomerNo() {
        return maxCustomerNo;
    }

    public void setMaxCustomerNo(long maxCustomerNo) {
        this.maxCustomerNo = maxCustomerNo;
    }

    /** The day of the week, 0 for all days. */
    public int getDayNr() {
        return dayNr;
    }

    public void setDayNr(int dayNr) {
        this.dayNr = dayNr;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isDiscrepancy() {
        return discrepancy;
    }

    public void setDiscrepancy(boolean discrepancy) {
        this.discrepancy = discrepancy;
    }

    public boolean isSelections() {
        return selections;
    }

    public void setSelections(boolean selections) {
        this.selections = selections;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }
}
