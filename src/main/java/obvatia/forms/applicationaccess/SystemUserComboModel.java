package obvatia.forms.applicationaccess;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The system users that a combo box offers; for a search (systemUserSearch not 0)
 * the list starts with an empty entry, that leaves the user open.
 */
public class SystemUserComboModel extends DefaultComboBoxModel<Object> {

    private final int systemUserSearch;

    public SystemUserComboModel(List<?> data, int systemUserSearch) {
        this.systemUserSearch = systemUserSearch;
        setDataArray(data);
    }

    public void setDataArray(List<?> rows) {
        removeAllElements();
        if (systemUserSearch != 0)
            addElement(null);
        if (rows != null)
            addAll(rows);
    }
}
