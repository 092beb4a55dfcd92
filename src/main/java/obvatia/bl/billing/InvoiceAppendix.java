/*
 * Names an appendix by code and description and links it to the report that prints it; the values
 * are set only by the constructor.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * An appendix printed with invoices: a report (e.g. deliveries of the period).
 */
public class InvoiceAppendix extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private String reportName;

    public InvoiceAppendix() {
    }

    public InvoiceAppendix(String code, String description, String reportName) {
        this.code = code;
        this.description = description;
        this.reportName = reportName;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getReportName() {
        return reportName;
    }

    @Override
    public String toString() {
        // Joins code and description with a space, e.g. "D1" and "Deliveries" give "D1
        // Deliveries".
        return code + " " + description;
    }
}
