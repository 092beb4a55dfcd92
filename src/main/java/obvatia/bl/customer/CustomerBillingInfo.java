/*
 * Holds how one customer is invoiced: the channel code, the local print flag, whether invoices are
 * consolidated, and the e-mail and fax to send them to. The full constructor passes the customer's
 * ID to setID, so this billing record is keyed by its customer's own ID rather than a separate
 * one. Fax is not part of that constructor and is only filled afterwards through setFax.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How a (bill-to) customer is invoiced; it has the ID of its customer.
 */
public class CustomerBillingInfo extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** 0 post, 1 fax, 2 e-mail, 3 EDI. */
    private int sendInvoiceBy;
    /** 1 when the invoice is printed locally. */
    private int printInvoice;
    private boolean consolidatedInvoice;
    private String email;
    private String fax;

    public CustomerBillingInfo() {
    }

    public CustomerBillingInfo(long customerID, int sendInvoiceBy, int printInvoice, boolean consolidatedInvoice, String email) {
        setID(customerID);
        this.sendInvoiceBy = sendInvoiceBy;
        this.printInvoice = printInvoice;
        this.consolidatedInvoice = consolidatedInvoice;
        this.email = email;
    }

    public int getSendInvoiceBy() {
        return sendInvoiceBy;
    }

    public int getPrintInvoice() {
        return printInvoice;
    }

    public boolean isConsolidatedInvoice() {
        return consolidatedInvoice;
    }

    /**
     * Reads the same field as isConsolidatedInvoice, so either name gives one and the same value.
     */
    public boolean isConsolidateInvoice() {
        return consolidatedInvoice;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
