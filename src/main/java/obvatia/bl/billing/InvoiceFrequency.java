/*
 * Pairs a frequency number with its description; both are set by the constructor and only read
 * afterwards.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * How often a customer is invoiced: 0 direct, 200 consolidated, other numbers periodical.
 */
public class InvoiceFrequency extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private int invoiceFrequencyNumber;
    private String description;

    public InvoiceFrequency() {
    }

    public InvoiceFrequency(int invoiceFrequencyNumber, String description) {
        this.invoiceFrequencyNumber = invoiceFrequencyNumber;
        this.description = description;
    }

    public int getInvoiceFrequencyNumber() {
        return invoiceFrequencyNumber;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Shows only the description, so two frequencies with the same description look alike in a
        // list, and a null description gives null.
        return description;
    }
}
