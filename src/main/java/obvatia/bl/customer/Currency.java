package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A currency that customers are invoiced in, with the number of decimals its amounts show.
 */
public class Currency extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private int decimals;

    public Currency() {
    }

    public Currency(String code, int decimals) {
        this.code = code;
        this.decimals = decimals;
    }

    public String getCode() {
        return code;
    }

    public int getDecimals() {
        return decimals;
    }

    /** The decimals of the amounts invoiced in it. */
    public int getInvoiceAmountDecimals() {
        return decimals;
    }

    @Override
    public String toString() {
        return code;
    }
}
