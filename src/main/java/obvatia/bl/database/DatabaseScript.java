package obvatia.bl.database;

import obvatia.bl.PersistentObject;

/**
 * A script kept in the database that may be run on the invoices of a customer.
 */
public class DatabaseScript extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long customerID;
    private String name;
    private String script;

    public DatabaseScript() {
    }

    public DatabaseScript(long customerID, String name, String script) {
        this.customerID = customerID;
        this.name = name;
        this.script = script;
    }

    public long getCustomerID() {
        return customerID;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
