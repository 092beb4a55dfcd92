package obvatia.forms.garment;

import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.models.garment.WearerEmploymentComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.Collections;
import java.util.List;

/**
 * A combo box of a customer's wearer employments, each with a garment it holds.
 */
public class WearerEmploymentComboBox extends JABSComboBox {

    private final WearerEmploymentComboModel model;

    private WearerEmploymentComboBox(WearerEmploymentComboModel model) {
        super(model);
        this.model = model;
    }

    public static WearerEmploymentComboBox createComboBox() {
        return new WearerEmploymentComboBox(new WearerEmploymentComboModel(null));
    }

    /** Offers the employments of all the customer's wearers. */
    public void refreshWearersForSelectedCustomer(long customerID) {
        refreshWearersForProdList(customerID, null);
    }

    /** Offers the customer's employments holding that product. */
    public void refreshWearersForSelectedProd(long customerID, long productID) {
        refreshWearersForProdList(customerID, Collections.singletonList(productID));
    }

    /** Offers the customer's employments holding one of those products (null: any). */
    public void refreshWearersForProdList(long customerID, List<Long> productIDs) {
        try {
            List<DTOWearerEmployment> rows = ProxyAppServer.getInstance().getGarmentMgr().getWearerEmployments(customerID, productIDs);
            model.setDataArray(rows);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }
}
