package obvatia.models.garment;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The flag types that a combo box offers.
 */
public class FlagTypeComboModel extends DefaultComboBoxModel<Object> {

    public void setDataArray(List<FlagType> data) {
        removeAllElements();
        if (data != null)
            addAll(data);
    }

    public void removeAllRows() {
        removeAllElements();
    }
}
