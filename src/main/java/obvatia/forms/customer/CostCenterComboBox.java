package obvatia.forms.customer;

import obvatia.bl.customer.CostCenter;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A combo box of a customer's cost centers.
 */
public class CostCenterComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private CostCenterComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static CostCenterComboBox createComboBox() {
        return new CostCenterComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Offers the customer's cost centers; for a customer without any, the empty one (no cost center). */
    public void refresh(long customerID) {
        try {
            ArrayList<CostCenter> costCenters = ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID, CostCenter.class);
            if (costCenters.isEmpty())
                costCenters.add(new CostCenter(null, "", ""));
            model.setDataArray(costCenters);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Offers the customer's cost centers of that group (-1: all). */
    public void refreshForCostCenterGroup(long customerID, long costCenterGroupID) {
        refresh(customerID);
        if (costCenterGroupID == -1L)
            return;
        ArrayList<CostCenter> ofGroup = new ArrayList<>();
        for (Object o : model.getDataArray()) {
            CostCenter cc = (CostCenter) o;
            if (cc.getCostCenterGroup() != null && cc.getCostCenterGroup().getID() == costCenterGroupID)
                ofGroup.add(cc);
        }
        model.setDataArray(ofGroup);
    }

    /** Keeps only that cost center, chosen. */
    public void removeAllExceptOne(CostCenter costCenter) {
        model.setDataArray(Collections.singletonList(costCenter));
        setSelectedItem(costCenter);
    }
}
