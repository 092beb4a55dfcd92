/*
 * Edits one embroidery colour (code, thread number, description) of the customer whose ID is
 * passed at construction. Loading, creating and updating use the garment manager's generic calls.
 * Before a save, mapScreenToObject fetches the customer by that ID when the colour has none yet.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * An embroidery colour of a customer: code, thread number and description.
 */
public class JEmbroideryColor extends JABSPresentationObject {

    /**
     * Used only to attach a customer to a colour that has none; the form never shows it.
     */
    private final long customerID;
    private transient ABSResourceBundle res;
    private JABSTextField txtCode;
    private JABSTextField txtThreadNumber;
    private JABSTextField txtDescription;

    public JEmbroideryColor(long customerID) {
        this.customerID = customerID;
        setCurrentObject(new EmbroideryColor());
    }

    @Override
    protected void jbInit() {
        // Shares the EmblemTemplate_Res bundle with the emblem template form.
        res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        txtCode = new JABSTextField();
        txtCode.setName("txtCode");
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(10);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        txtThreadNumber = new JABSTextField();
        txtThreadNumber.setName("txtThreadNumber");
        txtThreadNumber.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtDescription = new JABSTextField();
        txtDescription.setName("txtDescription");
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCode")), 1, 1);
        panel.addComponent(txtCode, 1, 2);
        panel.addComponent(new JLabel(res.getString("lblThreadNumber")), 2, 1);
        panel.addComponent(txtThreadNumber, 2, 2);
        panel.addComponent(new JLabel(res.getString("lblDescription")), 3, 1);
        panel.addComponent(txtDescription, 3, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, EmbroideryColor.class);
    }

    @Override
    public void create() throws Exception {
        // The ID the server returns is kept on the colour, so the next save goes through store.
        getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(getCurrentObject()));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().genericUpdate(getCurrentObject());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        EmbroideryColor color = (EmbroideryColor) po;
        txtCode.setText(color.getCode());
        txtThreadNumber.setText(color.getThreadNumber());
        txtDescription.setText(color.getDescription());
        // In mode 3 all three fields are read-only; in any other mode all are editable.
        for (JABSTextField field : new JABSTextField[] {txtCode, txtThreadNumber, txtDescription})
            field.setEditable(getMode() != 3);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        EmbroideryColor color = (EmbroideryColor) po;
        try {
            // The customer is fetched only for a colour without one, so an existing colour keeps
            // its own.
            if (color.getCustomer() == null)
                color.setCustomer((Customer) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(customerID, Customer.class));
        } catch (Exception e) {
            // A failed fetch is rethrown unchecked with the customer ID, leaving the method before
            // any field is copied.
            throw new IllegalStateException("Customer " + customerID + " not found", e);
        }
        color.setCode(txtCode.getText());
        color.setThreadNumber(txtThreadNumber.getText());
        color.setDescription(txtDescription.getText());
    }
}
