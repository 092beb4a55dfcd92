/*
 * Gathers one delivery scheme into a single row for the whole week. Callers merge its daily rows
 * by calling addDay for each day and addRoutes for that day's route stops, so both lists grow as
 * the rows are folded in. The scheme's name for a given language is looked up in its descriptions
 * through DescriptionObject.find.
 */
package obvatia.bl.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A delivery scheme as one row of the week: its days and their route stops gathered.
 */
public class CustomerDeliverySchemePerWeek extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();
    private int frequency;
    private int offsetWeek;
    private boolean customerDeliverySchemeActive;
    /**
     * Both lists are raw: addDay puts Day objects into allDays, and addRoutes copies in whatever
     * the given collection holds, with no check on element type.
     */
    private ArrayList allDays = new ArrayList();
    private ArrayList allRoutes = new ArrayList();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAllDescriptions(ArrayList<DescriptionObject> allDescriptions) {
        this.allDescriptions = allDescriptions;
    }

    public DescriptionObject getDescription(Language language) {
        return DescriptionObject.find(allDescriptions, language);
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setOffsetWeek(int offsetWeek) {
        this.offsetWeek = offsetWeek;
    }

    public boolean isCustomerDeliverySchemeActive() {
        return customerDeliverySchemeActive;
    }

    public void setCustomerDeliverySchemeActive(boolean active) {
        this.customerDeliverySchemeActive = active;
    }

    public ArrayList getAllDays() {
        return allDays;
    }

    public void addDay(Day day) {
        allDays.add(day);
    }

    public ArrayList getAllRoutes() {
        return allRoutes;
    }

    /**
     * A null collection is skipped rather than throwing. Duplicates are kept, so adding the same
     * day's stops twice lists them twice.
     */
    public void addRoutes(Collection routes) {
        if (routes != null)
            allRoutes.addAll(routes);
    }
}
