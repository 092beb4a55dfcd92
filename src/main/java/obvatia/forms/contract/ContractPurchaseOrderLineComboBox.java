package obvatia.forms.contract;

import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

/**
 * A combo box of the lines of a purchase order that order a product.
 */
public class ContractPurchaseOrderLineComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private ContractPurchaseOrderLineComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static ContractPurchaseOrderLineComboBox createEmptyComboBox() {
        return new ContractPurchaseOrderLineComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Offers the order's lines of that product and size, of any finishing method. */
    public void refresh(long purchaseOrderID, long productID, long sizeID) {
        refresh(purchaseOrderID, productID, sizeID, -1L);
    }

    /** Offers the order's lines of that product, size and finishing method (-1: any). */
    public void refresh(long purchaseOrderID, long productID, long sizeID, long finishingMethodID) {
        ArrayList<ContractPurchaseOrderLine> lines = new ArrayList<>();
        try {
            for (ContractPurchaseOrderLine line : ProxyAppServer.getInstance().getContractMgr().genericLoadAll(purchaseOrderID,
                    ContractPurchaseOrderLine.class)) {
                if (line.isFor(productID, sizeID, finishingMethodID))
                    lines.add(line);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(lines);
    }

    /** Adds that line to those offered when missing, and chooses it. */
    public void refreshExtraObjectAndSelect(ContractPurchaseOrderLine line) {
        if (line != null && !model.getDataArray().contains(line))
            model.addObject(line);
        setSelectedItem(line);
    }
}
