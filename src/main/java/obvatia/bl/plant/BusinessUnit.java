package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A business unit of a plant; invoices belong to one.
 */
public class BusinessUnit extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private Plant plant;
    /** Invoices starting on or before this date are in a closed period. */
    private java.sql.Date invoicePeriodCloseDate;

    public BusinessUnit() {
    }

    public BusinessUnit(long id) {
        setID(id);
    }

    public BusinessUnit(String code, Plant plant) {
        this.code = code;
        this.plant = plant;
    }

    public String getCode() {
        return code;
    }

    public Plant getPlant() {
        return plant;
    }

    public java.sql.Date getInvoicePeriodCloseDate() {
        return invoicePeriodCloseDate;
    }

    public void setInvoicePeriodCloseDate(java.sql.Date invoicePeriodCloseDate) {
        this.invoicePeriodCloseDate = invoicePeriodCloseDate;
    }

    @Override
    public String toString() {
        return code;
    }
}
