package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A screen of the client that flex fields can be defined for (e.g. Customer, Wearer).
 */
public class Dialogs extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;

    public Dialogs() {
    }

    public Dialogs(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
