package obvatia.server;

import obvatia.bl.customer.StandardDeliveryLine;

import java.util.ArrayList;

/**
 * Stand-in for the application server's ContractMgr: its calls done on the in-memory store.
 */
public class ContractMgr extends GenericMgr {

    /** The standard delivery lines of a product of a customer's list, past and present. */
    public ArrayList<StandardDeliveryLine> getAllStandardDeliveryLinesForPLPC(long plpcID) {
        ArrayList<StandardDeliveryLine> lines = new ArrayList<>();
        for (StandardDeliveryLine line : store.all(StandardDeliveryLine.class)) {
            if (line.getPlpcID() == plpcID)
                lines.add(line);
        }
        return lines;
    }
}
