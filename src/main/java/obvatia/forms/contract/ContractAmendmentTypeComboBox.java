/*
 * Fills a combo box with the contract amendment types fetched from the contract manager, and
 * selects one of them by its ID. The constructor leaves the model empty, so refresh must run
 * before setSelectedItemByID can find anything.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import javax.swing.DefaultComboBoxModel;

/**
 * Picks one of the stored contract amendment types.
 */
public class ContractAmendmentTypeComboBox extends JABSComboBox {

    /**
     * Private, so createComboBox is the only way to get an instance, always with a
     * DefaultComboBoxModel.
     */
    private ContractAmendmentTypeComboBox() {
        super(new DefaultComboBoxModel<Object>());
    }

    public static ContractAmendmentTypeComboBox createComboBox() {
        return new ContractAmendmentTypeComboBox();
    }

    /** Lists the amendment types that the server holds. */
    public void refresh() {
        // The cast holds because the constructor installed a DefaultComboBoxModel.
        DefaultComboBoxModel<Object> model = (DefaultComboBoxModel<Object>) getModel();
        model.removeAllElements();
        try {
            for (Object type : ProxyAppServer.getInstance().getContractMgr().genericGetAll(null, ContractAmendmentType.class))
                model.addElement(type);
        } catch (Exception e) {
            // If fetching fails, the list keeps whatever types were added before the failure.
            ExceptionHandler.handle(e, this);
        }
        // This runs after success and after failure alike, so no type is ever preselected after a
        // refresh.
        setSelectedItem(null);
    }

    public void setSelectedItemByID(long id) {
        for (int i = 0; i < getItemCount(); i++) {
            // Items are compared by ID. For example, with items of IDs 5 and 7, asking for ID 7
            // selects index 1 and stops.
            if (((PersistentObject) getItemAt(i)).getID() == id) {
                setSelectedIndex(i);
                return;
            }
        }
        // No item has that ID (for example 0), so the selection is cleared rather than left on an
        // earlier item.
        setSelectedItem(null);
    }
}
