package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The price of a general prep charge (the reason code it is charged for) from a date on.
 */
public class PricePrepCharge extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private ReasonCode reasonCode;
    private Date validFrom;
    private Double price;

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(ReasonCode reasonCode) {
        this.reasonCode = reasonCode;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
