package obvatia.dto.invgen;

import java.io.Serializable;

import obvatia.bl.billing.InvoiceHeader;

/**
 * What the user chose in the credit flow of an invoice: the remarks of the
 * credit invoice, whether to cancel it, and whether to apply cash to it.
 */
public class CreditFlowDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String creditRemark;
    private String internalRemark;
    private boolean cancelAction;
    private boolean applyOrOpenCashApplicationSelected;
    private InvoiceHeader creditInvoiceHeader;

    public CreditFlowDTO(String creditRemark, String internalRemark, boolean cancelAction,
            boolean applyOrOpenCashApplicationSelected) {
        this.creditRemark = creditRemark;
        this.internalRemark = internalRemark;
        this.cancelAction = cancelAction;
        this.applyOrOpenCashApplicationSelected = applyOrOpenCashApplicationSelected;
    }

    public String getCreditRemark() {
        return creditRemark;
    }

    public String getInternalRemark() {
        return internalRemark;
    }

    public boolean isCancelAction() {
        return cancelAction;
    }

    public boolean isApplyOrOpenCashApplicationSelected() {
        return applyOrOpenCashApplicationSelected;
    }

    public InvoiceHeader getCreditInvoiceHeader() {
        return creditInvoiceHeader;
    }

    public void setCreditInvoiceHeader(InvoiceHeader creditInvoiceHeader) {
        this.creditInvoiceHeader = creditInvoiceHeader;
    }
}
