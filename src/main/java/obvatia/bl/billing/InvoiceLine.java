package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A line of an invoice: what was billed, how many, at what price.
 */
public class InvoiceLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private InvoiceHeader invoiceHeader;
    private String code;
    private String description;
    private double billedQty;
    private double price;
    private double amount;
    /** Whether this line was credited on its own (a line credit). */
    private boolean credit;
    /** The tax area (jurisdiction) the line is taxed in, when taxes are computed per area. */
    private String taxArea;

    public InvoiceLine() {
    }

    public InvoiceLine(InvoiceHeader invoiceHeader, String code, String description, double billedQty, double price) {
        this.invoiceHeader = invoiceHeader;
        this.code = code;
        this.description = description;
        this.billedQty = billedQty;
        this.price = price;
        this.amount = billedQty * price;
    }

    public InvoiceHeader getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public double getBilledQty() {
        return billedQty;
    }

    public void setBilledQty(double billedQty) {
        this.billedQty = billedQty;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isCredit() {
        return credit;
    }

    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public String getTaxArea() {
        return taxArea;
    }
}
