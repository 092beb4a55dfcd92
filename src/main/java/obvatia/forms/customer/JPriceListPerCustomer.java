package obvatia.forms.customer;

import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/**
 * A customer's price lists, with the choice of the products they show: all (1),
 * those in use (2), or those owned by the selected contract (3).
 */
public class JPriceListPerCustomer extends JABSPresentationObject {

    private final JABSComboBox cmbProducts = new JABSComboBox(new DefaultComboBoxModel<>());
    private long contractID = -1L;

    @Override
    protected void initialize() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        for (String key : new String[] {"optAllProducts", "optProductsInUse", "optProductsOfContract"})
            ((DefaultComboBoxModel<Object>) cmbProducts.getModel()).addElement(res.getString(key));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(cmbProducts);
    }

    /** The contract whose products the lists may show. */
    public void setContractID(long contractID) {
        this.contractID = contractID;
    }

    /** The products chosen for the list of that price type: the option (1, 2 or 3) and the contract's ID. */
    public ArrayList getProductSelection(int priceType) {
        ArrayList selection = new ArrayList();
        selection.add(Integer.valueOf(cmbProducts.getSelectedIndex() + 1));
        selection.add(Long.valueOf(contractID));
        return selection;
    }
}
