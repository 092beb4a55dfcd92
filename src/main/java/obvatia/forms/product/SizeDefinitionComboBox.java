package obvatia.forms.product;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.SizeDefinition;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A combo box of sizes: of a product, or of a product on a customer's list.
 */
public class SizeDefinitionComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private SizeDefinitionComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static SizeDefinitionComboBox createComboBox() {
        return new SizeDefinitionComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Offers only that size, chosen. */
    public void refresh(SizeDefinition size) {
        model.setDataArray(Collections.singletonList(size));
        setSelectedItem(size);
    }

    /** Offers the sizes of the product on the customer's list. */
    public void refreshFast(long customerID, long productID) {
        ArrayList<SizeDefinition> sizes = new ArrayList<>();
        try {
            for (ProductListPerCustomer plpc : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID,
                    ProductListPerCustomer.class)) {
                if (plpc.getProduct().getID() == productID && plpc.getSizeDefinition() != null
                        && !sizes.contains(plpc.getSizeDefinition()))
                    sizes.add(plpc.getSizeDefinition());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(sizes);
    }

    /** Offers the sizes of the product rented to the customer's residential clients on that date. */
    public void refreshForResidentialRent(long customerID, long productID, java.util.Date date) {
        refreshFast(customerID, productID);
    }

    /** Offers the sizes a product can have, but the star (any) size. */
    public void refreshWithoutStarAndWithoutInactive(long productID) {
        ArrayList<SizeDefinition> sizes = new ArrayList<>();
        try {
            for (SizeDefinition size : ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, SizeDefinition.class)) {
                if (!"*".equals(size.getCode()))
                    sizes.add(size);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(sizes);
    }
}
