package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

/**
 * The price and amount of an invoice line in another currency.
 */
public class InvoiceLineCurrency extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private InvoiceLine invoiceLine;
    private Currency currency;
    private double price;
    private double amount;

    public Currency getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }
}
