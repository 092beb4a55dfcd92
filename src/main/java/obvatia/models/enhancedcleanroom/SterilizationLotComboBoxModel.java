package obvatia.models.enhancedcleanroom;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The external sterilization lots that a combo box offers.
 */
public class SterilizationLotComboBoxModel extends DefaultComboBoxModel<Object> {

    public void setDataArray(List<?> data) {
        removeAllElements();
        if (data != null)
            addAll(data);
    }

    public void removeAllRows() {
        removeAllElements();
    }
}
