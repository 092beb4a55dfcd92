package obvatia.forms.plant;

import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.models.plant.BusinessUnitComboModel;
import obvatia.swing.ABSSettings;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * A combo box of the business units of a plant.
 */
public class BusinessUnitComboBox extends JABSComboBox {

    public BusinessUnitComboBox() {
        super(new BusinessUnitComboModel(null));
    }

    /** Lists the business units the customer is served from: its own and its default one, else the client's. */
    public void refreshForRentBU(long customerID) {
        ArrayList<BusinessUnit> units = new ArrayList<BusinessUnit>();
        try {
            Customer customer = (Customer) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(customerID, Customer.class);
            for (BusinessUnit bu : new BusinessUnit[] {customer.getBusinessUnit(), customer.getDefaultBU()}) {
                if (bu != null && !units.contains(bu))
                    units.add(bu);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        if (units.isEmpty())
            units.add(ABSSettings.getCurrentBusinessUnit());
        ((BusinessUnitComboModel) getModel()).setDataArray(units);
    }

    /** Lists the business units of that plant. */
    public void refresh(long plantID) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("PLANT_ID", plantID);
        ((BusinessUnitComboModel) getModel()).setDataArray(ProxyAppServer.getInstance().getAppServerMgr().genericGetAll(sc, BusinessUnit.class));
    }
}
