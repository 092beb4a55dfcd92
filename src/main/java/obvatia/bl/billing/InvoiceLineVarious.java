package obvatia.bl.billing;

/**
 * An invoice line of no product: a miscellaneous charge, a special charge, a down payment...
 */
public class InvoiceLineVarious extends InvoiceLine {

    private static final long serialVersionUID = 1L;
}
