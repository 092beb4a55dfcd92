/*
 * Keeps a named form's saved table view: its filter texts and its SelectionCriteria.
 */
package obvatia.bl.applicationaccess;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.util.SelectionCriteria;

/**
 * A saved view of a table of a screen: its filters and its last conditions.
 */
public class GridView extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String formName;
    /**
     * Starts empty rather than null and has no setter; getViewFilters returns this list itself, so
     * callers add or remove filters on it directly.
     */
    private List<String> viewFilters = new ArrayList<>();
    /**
     * Null until setSelectionCriteria is called.
     */
    private SelectionCriteria selectionCriteria;

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public List<String> getViewFilters() {
        return viewFilters;
    }

    public SelectionCriteria getSelectionCriteria() {
        return selectionCriteria;
    }

    public void setSelectionCriteria(SelectionCriteria selectionCriteria) {
        this.selectionCriteria = selectionCriteria;
    }
}
