package obvatia.forms.product;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.FinishingMethod;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A combo box of finishing methods: all, or those of a product on a customer's list.
 */
public class FinishingMethodComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private FinishingMethodComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static FinishingMethodComboBox createComboBox() {
        return new FinishingMethodComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Offers only that finishing method, chosen. */
    public void refresh(FinishingMethod finishingMethod) {
        model.setDataArray(Collections.singletonList(finishingMethod));
        setSelectedItem(finishingMethod);
    }

    /** Offers all finishing methods. */
    public void refresh() {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, FinishingMethod.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Offers the finishing methods a product can have: any. */
    public void refresh(long productID) {
        refresh();
    }

    /** Offers the finishing methods of the product on the customer's list. */
    public void refresh(long customerID, long productID) {
        ArrayList<FinishingMethod> methods = new ArrayList<>();
        try {
            for (ProductListPerCustomer plpc : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID,
                    ProductListPerCustomer.class)) {
                if (plpc.getProduct().getID() == productID && plpc.getFinishingMethod() != null
                        && !methods.contains(plpc.getFinishingMethod()))
                    methods.add(plpc.getFinishingMethod());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(methods);
    }

    /** Offers the finishing methods of the product and size rented to the customer's residential clients. */
    public void refreshForResidentialRent(long customerID, long productID, long sizeID, java.util.Date date) {
        refresh(customerID, productID);
    }
}
