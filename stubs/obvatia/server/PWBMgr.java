/*
 * Stand-in for the application server's PWBMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.pwb.CustomerResidentialSettings;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public class PWBMgr extends GenericMgr {

    /** Whether the customer is residential: it has residential settings. */
    public boolean isResidentialCustomer(long customerID) throws ServerArchipelException {
        return !genericLoadAll(customerID, CustomerResidentialSettings.class).isEmpty();
    }

    public CustomerResidentialSettings getCustomerResidentialSettings(long customerID) throws ServerArchipelException {
        ArrayList<CustomerResidentialSettings> settings = genericLoadAll(customerID, CustomerResidentialSettings.class);
        if (settings.isEmpty())
            throw new NoDataFoundException("No residential settings for customer " + customerID);
        return settings.get(0);
    }

    /** Whether the invoice line bills deliveries: its customer had packing notes delivered in the invoiced period. */
    public boolean existsDeliveryHistory(long invoiceLineID) throws ServerArchipelException {
        return store.get(invoiceLineID, InvoiceLine.class) != null && !getDeliveryHistory(invoiceLineID).isEmpty();
    }

    /** The packing notes delivered to the line's customer in the invoiced period, by date. */
    public ArrayList<PackingNote> getDeliveryHistory(long invoiceLineID) throws ServerArchipelException {
        InvoiceLine line = (InvoiceLine) genericLoad(invoiceLineID, InvoiceLine.class);
        InvoiceHeader ih = line.getInvoiceHeader();
        ArrayList<PackingNote> notes = new ArrayList<>();
        for (StandardDelivery sd : genericLoadAll(ih.getCustomer().getID(), StandardDelivery.class)) {
            for (PackingNote note : genericLoadAll(sd.getID(), PackingNote.class)) {
                if (!note.getDeliveryDate().before(ih.getStartDate()) && !note.getDeliveryDate().after(ih.getEndDate()))
                    notes.add(note);
            }
        }
        notes.sort((a, b) -> a.getDeliveryDate().compareTo(b.getDeliveryDate()));
        return notes;
    }
}
