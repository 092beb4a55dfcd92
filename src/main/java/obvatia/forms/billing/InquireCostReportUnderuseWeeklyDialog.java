package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLine;

import java.awt.Frame;

/**
 * The cost report of an underuse line billed per week: the cost centers' parts of it.
 */
public class InquireCostReportUnderuseWeeklyDialog extends InquireCostReportDialog {

    public InquireCostReportUnderuseWeeklyDialog(Frame frame, InvoiceLine invoiceLine, int decimals) {
        super(frame, invoiceLine, decimals);
    }
}
