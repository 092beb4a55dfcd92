/*
 * Keeps one cost center's billed quantity and amount for an InvoiceLine. The values are set only
 * by the constructor and read afterwards, because the class has no setters.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;

/**
 * The part of an invoice line charged to one cost center.
 */
public class CostCenterInvoiceLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private InvoiceLine invoiceLine;
    private CostCenter costCenter;
    private double billedQty;
    private double amount;

    /**
     * The no-argument form leaves both references null and the quantity and amount at 0.
     */
    public CostCenterInvoiceLine() {
    }

    public CostCenterInvoiceLine(InvoiceLine invoiceLine, CostCenter costCenter, double billedQty, double amount) {
        this.invoiceLine = invoiceLine;
        this.costCenter = costCenter;
        this.billedQty = billedQty;
        this.amount = amount;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public double getBilledQty() {
        return billedQty;
    }

    public double getAmount() {
        return amount;
    }
}
