package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A tax that an invoice line is charged, in one jurisdiction (US taxes).
 */
public class InvoiceLineTaxDetail extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private InvoiceLine invoiceLine;
    private String jurisdiction;
    private double rate;
    private double taxAmount;

    public String getJurisdiction() {
        return jurisdiction;
    }

    public double getRate() {
        return rate;
    }

    public double getTaxAmount() {
        return taxAmount;
    }
}
