/*
 * Edits one cost centre: it shows the cost centre's customer as text and lets the code and
 * description be typed, with labels from the ERP customer integration bundle. The object is loaded
 * through the customer manager and copied to and from the fields.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

/**
 * A cost centre (department) of a customer: its code and description.
 */
public class JCostCenter extends JABSPresentationObject {

    private final JABSLabel lblCustomer = new JABSLabel();
    /**
     * The fields are package-visible, so other classes in the package can reach them.
     */
    final JABSStringTextField txtCode = new JABSStringTextField(10);
    final JABSTextField txtDescription = new JABSTextField();

    @Override
    protected void initialize() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ErpCustomerIntegration_Res");
        // The code is required and kept in upper case; the description may be left empty.
        txtCode.setNotNull(true);
        txtCode.setUppercase(true);
        txtDescription.setColumns(30);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("colCustomer")), 1, 1);
        panel.addComponent(lblCustomer, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("colCode")), 2, 1);
        panel.addComponent(txtCode, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("colDescription")), 3, 1);
        panel.addFilledComponent(txtDescription, 3, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericLoad(id, CostCenter.class);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        CostCenter cc = (CostCenter) po;
        // A cost centre without a customer shows an empty label instead of throwing.
        lblCustomer.setText(cc.getCustomer() != null ? cc.getCustomer().toString() : "");
        txtCode.setText(cc.getCode());
        // The code can only be typed while the cost centre is new. Once it is stored the code
        // stays as it was, and mapScreenToObject writes the unchanged text back.
        txtCode.setEnabled(cc.isNew());
        txtDescription.setText(cc.getDescription());
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        CostCenter cc = (CostCenter) po;
        cc.setCode(txtCode.getText());
        cc.setDescription(txtDescription.getText());
    }
}
