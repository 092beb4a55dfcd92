/*
 * Keeps the causes in its own list and mirrors them into the combo box elements; setDataArray
 * replaces both, and a null list leaves both empty.
 */
package obvatia.forms.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The contact causes that a combo box offers.
 */
public class ContactCauseComboModel extends DefaultComboBoxModel<Object> {

    private final ArrayList<Object> data = new ArrayList<>();

    public ContactCauseComboModel(List<?> data) {
        setDataArray(data);
    }

    public List<Object> getDataArray() {
        // Returns the live internal list, not a copy.
        return data;
    }

    public void setDataArray(List<?> rows) {
        data.clear();
        if (rows != null)
            data.addAll(rows);
        removeAllElements();
        addAll(data);
    }
}
