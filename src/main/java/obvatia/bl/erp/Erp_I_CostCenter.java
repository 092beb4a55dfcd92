/*
 * Holds one cost centre row imported from the ERP. The customer number, code, description and
 * import date are fixed at construction and have no setters. Three further fields are filled by
 * the server while listing the row: whether the customer exists, its name, and whether the cost
 * centre already exists.
 */
package obvatia.bl.erp;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A cost centre as imported from the ERP system, waiting to be taken over as a real one.
 */
public class Erp_I_CostCenter extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * The customer number is kept as a String exactly as imported, not as a customer reference, so
     * the row does not depend on a matching customer object.
     */
    private String customerNumber;
    private String code;
    private String description;
    private Date importDate;
    /** Set by the server when it lists the row. */
    private boolean customerExists;
    private String customerName;
    private boolean costCenterExists;

    public Erp_I_CostCenter(String customerNumber, String code, String description, Date importDate) {
        this.customerNumber = customerNumber;
        this.code = code;
        this.description = description;
        this.importDate = importDate;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Date getImportDate() {
        return importDate;
    }

    public boolean isCustomerExists() {
        return customerExists;
    }

    public void setCustomerExists(boolean customerExists) {
        this.customerExists = customerExists;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isCostCenterExists() {
        return costCenterExists;
    }

    public void setCostCenterExists(boolean costCenterExists) {
        this.costCenterExists = costCenterExists;
    }
}
