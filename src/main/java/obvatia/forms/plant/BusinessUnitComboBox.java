package obvatia.forms.plant;

import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.SelectionCriteria;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the business units of a plant.
 */
public class BusinessUnitComboBox extends JABSComboBox {

    public BusinessUnitComboBox() {
        super(new DefaultComboBoxModel<Object>());
    }

    /** Lists the business units of that plant. */
    public void refresh(long plantID) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("PLANT_ID", plantID);
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
        for (Object bu : ProxyAppServer.getInstance().getAppServerMgr().genericGetAll(sc, BusinessUnit.class))
            model.addElement(bu);
        setModel(model);
    }
}
