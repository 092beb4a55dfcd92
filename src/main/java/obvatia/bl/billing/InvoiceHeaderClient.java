package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.pwb.Client;

/**
 * The client a client invoice (document type 3) is made out to.
 */
public class InvoiceHeaderClient extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Client client;

    public Client getClient() {
        return client;
    }
}
