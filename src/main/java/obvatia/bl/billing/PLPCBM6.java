package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * The billing method 6 settings of a product of a customer's list: known by the same ID.
 */
public class PLPCBM6 extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private boolean variableDeliveryQuantity;

    public PLPCBM6() {
    }

    public PLPCBM6(long plpcID) {
        setID(plpcID);
    }

    public boolean isVariableDeliveryQuantity() {
        return variableDeliveryQuantity;
    }

    public void setVariableDeliveryQuantity(boolean variableDeliveryQuantity) {
        this.variableDeliveryQuantity = variableDeliveryQuantity;
    }
}
