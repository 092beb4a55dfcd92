package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * The reasons recorded on an invoice header, such as why it was credited.
 */
public class InvoiceHeaderReason extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private ReasonCode creditReasonCode;

    public void setCreditReasonCode(ReasonCode creditReasonCode) {
        this.creditReasonCode = creditReasonCode;
    }
}
