package obvatia.bl.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/**
 * A saved view of a table of a screen: its filters.
 */
public class GridView extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String formName;
    private List<String> viewFilters = new ArrayList<>();

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public List<String> getViewFilters() {
        return viewFilters;
    }
}
