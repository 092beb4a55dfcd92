package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A wash price of a product, valid from its start date until its end date.
 */
public abstract class GenericWashPrice extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** 1 wash, 2 repair, 3 rent (not a wash price). */
    private int priceType = 1;
    private Double price;
    private Date startDate;
    private Date endDate;
    /** 'A' for the price in force, 'B' for the others, when all are listed. */
    private char dbFlag = ' ';

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }
}
