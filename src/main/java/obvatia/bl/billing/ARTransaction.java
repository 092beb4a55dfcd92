/*
 * Stores one receivable transaction as a bean filled through setters, with no check of one field
 * against another. A payment and the transactions it is applied to share this class and are linked
 * through the payment field. appliedAmount and totalAppliedAmount are set from outside, not summed
 * here.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Currency;

import java.util.Date;

/**
 * A transaction of the accounts receivable: a payment received, or an invoice or
 * debit that a payment is applied to.
 */
public class ARTransaction extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** The payment applied to this transaction: its parent link, first of the links. */
    private ARTransaction payment;
    /**
     * Amounts are doubles, so a sum of parts can differ from a total by a tiny fraction, e.g. 0.1
     * + 0.2 gives 0.30000000000000004; compare amounts with a tolerance.
     */
    private double appliedAmount;
    private String documentNumber;
    private String remitIdentification;
    /**
     * A java.util.Date, which carries a time of day as well as the date.
     */
    private Date artransactionDate;
    private Currency currency;
    private double amount;
    private double totalAppliedAmount;
    private RemitBatch remitBatch;
    /** How a payment was made, one of ARTransactionPaymentTypeOptions; 0 for other transactions. */
    private int paymenttype;

    public ARTransaction getPayment() {
        return payment;
    }

    public void setPayment(ARTransaction payment) {
        this.payment = payment;
    }

    public double getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(double appliedAmount) {
        this.appliedAmount = appliedAmount;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getRemitIdentification() {
        return remitIdentification;
    }

    public void setRemitIdentification(String remitIdentification) {
        this.remitIdentification = remitIdentification;
    }

    public Date getArtransactionDate() {
        return artransactionDate;
    }

    public void setArtransactionDate(Date artransactionDate) {
        this.artransactionDate = artransactionDate;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTotalAppliedAmount() {
        return totalAppliedAmount;
    }

    public void setTotalAppliedAmount(double totalAppliedAmount) {
        this.totalAppliedAmount = totalAppliedAmount;
    }

    public RemitBatch getRemitBatch() {
        return remitBatch;
    }

    public void setRemitBatch(RemitBatch remitBatch) {
        this.remitBatch = remitBatch;
    }

    public int getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(int paymenttype) {
        this.paymenttype = paymenttype;
    }

    @Override
    public String toString() {
        // Prefers the remit identification and falls back to the document number, then appends the
        // amount, e.g. no remit identification, document "4711" and amount 250.0 give "4711
        // 250.0"; with both texts null it begins with "null".
        return (remitIdentification != null ? remitIdentification : documentNumber) + " " + amount;
    }
}
