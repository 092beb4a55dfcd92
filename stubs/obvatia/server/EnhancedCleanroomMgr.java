/*
 * Stand-in for the application server's EnhancedCleanroomMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

public class EnhancedCleanroomMgr extends GenericMgr {

    /** Moves the batch on to its next status; a packed batch stays packed. */
    public void updateCleanroomBatchStatus(long cleanroomBatchID) throws ServerArchipelException {
        CleanroomBatch batch = store.get(cleanroomBatchID, CleanroomBatch.class);
        if (batch == null)
            throw new NoDataFoundException("Cleanroom batch " + cleanroomBatchID + " not found");
        batch.setStatus(Math.min(batch.getStatus() + 1, CleanroomBatch.STATUS_PACKED));
        store.update(batch);
    }
}
