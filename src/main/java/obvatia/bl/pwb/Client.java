package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A client of a residential customer, invoiced on its own.
 */
public class Client extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long clientNumber;
    private String name;

    public long getClientNumber() {
        return clientNumber;
    }

    public String getName() {
        return name;
    }
}
