/*
 * Fills a combo box of weighing categories, either all of them or those on one customer's list,
 * filtered by kind of weight. The box stays empty until one of the refresh methods runs. When a
 * load fails, the error is handled: refresh() keeps the previous list, while the customer refresh
 * shows whatever was read before the failure.
 */
package obvatia.forms.product;

import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.product.WeighingCategory;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

/**
 * A combo box of weighing categories: all, or a customer's.
 */
public class WeighingCategoryComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private WeighingCategoryComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static WeighingCategoryComboBox createEmptyComboBox() {
        return new WeighingCategoryComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Offers all weighing categories. */
    public void refresh() {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, WeighingCategory.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Offers the customer's weighing categories billed by clean and/or soil weight. */
    public void refresh(long customerID, boolean cleanWeight, boolean soilWeight) {
        ArrayList<WeighingCategory> categories = new ArrayList<>();
        try {
            for (WeighingCategoryPerCustomer wcpc : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID,
                    WeighingCategoryPerCustomer.class)) {
                // A category is kept when any requested kind matches. With clean true and soil
                // false, entries that are billed only by soil weight stay out; with both false,
                // the list is empty.
                if ((cleanWeight && wcpc.isCleanWeight()) || (soilWeight && wcpc.isSoilWeight()))
                    categories.add(wcpc.getWeighingCategory());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(categories);
    }
}
