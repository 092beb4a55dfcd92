package obvatia.models.billing;

import obvatia.util.ABSResourceBundle;

/**
 * The ways a payment of the accounts receivable is made: 1 cheque, 2 cash, 3 bank
 * transfer, 4 direct debit, 5 credit card.
 */
public class ARTransactionPaymentTypeOptions {

    private static final int COUNT = 5;

    private final ABSResourceBundle res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");

    /** The text of the payment type; empty for none. */
    public String getOptionText(int paymentType) {
        return paymentType >= 1 && paymentType <= COUNT ? res.getString("optPaymentType" + paymentType) : "";
    }
}
