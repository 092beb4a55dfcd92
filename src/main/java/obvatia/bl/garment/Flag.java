package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A flag set on a wearer or a garment (quit, inactive customer, ...); on the one it
 * is set on, it holds the date it was set from.
 */
public class Flag extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private Date startDate;

    public Flag() {
    }

    public Flag(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        return code + " " + description;
    }
}
