package obvatia.forms.contract;

import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A combo box of a customer's purchase orders; one no longer valid is shown greyed.
 */
public class ContractPurchaseOrderComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;
    private boolean highlightUnavailableObject;
    private java.util.Date validOn;

    private ContractPurchaseOrderComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    /** An empty combo box; withEmpty is whether it may be left empty (the chosen row removable). */
    public static ContractPurchaseOrderComboBox createEmptyComboBox(boolean withEmpty) {
        ContractPurchaseOrderComboBox combo = new ContractPurchaseOrderComboBox(new POCodeMLDescriptionTableModel());
        combo.setNotNull(!withEmpty);
        return combo;
    }

    public void setHighlightUnavailableObject(boolean highlight) {
        this.highlightUnavailableObject = highlight;
    }

    @Override
    protected boolean shouldAppearHightlighted(Object obj) {
        return highlightUnavailableObject && validOn != null && obj != null && !((ContractPurchaseOrder) obj).isValidOn(validOn);
    }

    /** Offers only that purchase order, chosen. */
    public void refresh(ContractPurchaseOrder po) {
        model.setDataArray(Collections.singletonList(po));
        setSelectedItem(po);
    }

    /** Adds that purchase order to those offered when missing, and chooses it. */
    public void refreshExtraObjectAndSelect(ContractPurchaseOrder po) {
        if (po != null && !model.getDataArray().contains(po))
            model.addObject(po);
        setSelectedItem(po);
    }

    /** Offers the customer's purchase orders valid on the invoice date. */
    public void refreshForInvoice(long customerID, long productID, java.util.Date invoiceDate, int lineType) {
        validOn = invoiceDate;
        ArrayList<ContractPurchaseOrder> valid = new ArrayList<>();
        try {
            for (ContractPurchaseOrder po : ProxyAppServer.getInstance().getContractMgr().genericLoadAll(customerID,
                    ContractPurchaseOrder.class)) {
                if (po.isValidOn(invoiceDate))
                    valid.add(po);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(valid);
    }
}
