/*
 * Shows a general price list of wash prices read-only: initialize lays out label pairs, load
 * fetches the list by ID through the customer manager, and mapObjectToScreen writes its code,
 * description and chain code into the three value labels.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

/**
 * A general price list of wash prices: its code, description and the chain it is for.
 */
public class JGeneralPriceListWash extends JABSPresentationObject {

    private final JABSLabel lblCode = new JABSLabel();
    private final JABSLabel lblDescription = new JABSLabel();
    private final JABSLabel lblChain = new JABSLabel();

    @Override
    protected void initialize() {
        // Captions come from the price-list-per-customer bundle.
        ABSResourceBundle res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("lblCode")), 1, 1);
        panel.addComponent(lblCode, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("Description")), 2, 1);
        panel.addComponent(lblDescription, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("lblChain")), 3, 1);
        panel.addComponent(lblChain, 3, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // The loaded price list itself becomes the current object, which mapObjectToScreen casts
        // back.
        return ProxyAppServer.getInstance().getCustomerMgr().genericLoad(id, GeneralPriceList.class);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        GeneralPriceList gpl = (GeneralPriceList) po;
        lblCode.setText(gpl.getCode());
        lblDescription.setText(gpl.getDescription());
        // A price list with no chain shows an empty chain field.
        lblChain.setText(gpl.getChain() != null ? gpl.getChain().getCode() : "");
    }
}
