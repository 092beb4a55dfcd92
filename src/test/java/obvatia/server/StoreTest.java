/*
 * Checks the rules of the in-memory Store and GenericMgr. objectsCrossAsCopies shows that create,
 * load and update exchange copies. An object changed after it was created or loaded leaves the
 * stored one alone until genericUpdate, and a deleted ID then fails both load and delete with
 * NoDataFoundException. criteriaApplyToTheProperties builds three washings of one batch and
 * expects equality, range and IN conditions to narrow them to one. It also expects a child's
 * parent reference to be found both by a batch_id condition and by children.
 */
package obvatia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.PersistentObject;
import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.exceptions.NoDataFoundException;
import obvatia.util.SelectionCriteria;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class StoreTest {

    /** A child that names its parent object, as the business objects do. */
    static class Child extends PersistentObject {
        /**
         * The parent reference the store is expected to match by the batch_id condition and by
         * children(batchID, Child.class).
         */
        CleanroomBatch batch;
    }

    private final Store store = Store.getInstance();
    private final GenericMgr mgr = new GenericMgr();

    @Test
    void objectsCrossAsCopies() throws Exception {
        CleanroomBatch batch = new CleanroomBatch();
        batch.setCleanRoomBatchNumber(9101);
        long id = mgr.genericCreate(batch);
        // Changed after create, yet the loaded object still shows STATUS_OPEN. So create kept its
        // own copy, and a new batch is expected to start open.
        batch.setStatus(CleanroomBatch.STATUS_PACKED);
        CleanroomBatch loaded = (CleanroomBatch) mgr.genericLoad(id, CleanroomBatch.class);
        assertEquals(CleanroomBatch.STATUS_OPEN, loaded.getStatus());
        // Changing the loaded object alone leaves the store's object open; only genericUpdate
        // writes the change.
        loaded.setStatus(CleanroomBatch.STATUS_WASHED);
        assertEquals(CleanroomBatch.STATUS_OPEN, store.get(id, CleanroomBatch.class).getStatus());
        mgr.genericUpdate(loaded);
        assertEquals(CleanroomBatch.STATUS_WASHED, store.get(id, CleanroomBatch.class).getStatus());
        mgr.genericDelete(id, CleanroomBatch.class);
        assertThrows(NoDataFoundException.class, () -> mgr.genericLoad(id, CleanroomBatch.class));
        // A second delete of the same ID fails as well instead of doing nothing.
        assertThrows(NoDataFoundException.class, () -> mgr.genericDelete(id, CleanroomBatch.class));
    }

    @Test
    void criteriaApplyToTheProperties() {
        CleanroomBatch batch = new CleanroomBatch();
        long batchID = store.insert(batch);
        // Three washings of the batch: 10, 12 and 15 January.
        washing(batchID, "WM-A", "2026-01-10 08:00:00");
        washing(batchID, "WM-B", "2026-01-12 08:00:00");
        washing(batchID, "WM-C", "2026-01-15 08:00:00");
        Child child = new Child();
        child.batch = batch;
        store.insert(child);

        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("CLEANROOMBATCH_ID", SelectionCriteria.EQUAL, batchID, 9);
        // From 11 January up to 20 January keeps WM-B and WM-C. The IN list then drops WM-B,
        // leaving only WM-C. The onlyActive condition must still let WM-C through.
        sc.addCondition("startTime", SelectionCriteria.GREATER_OR_EQUAL, Timestamp.valueOf("2026-01-11 00:00:00"), 9);
        sc.addCondition("startTime", SelectionCriteria.LESS_OR_EQUAL, Timestamp.valueOf("2026-01-20 00:00:00"), 9);
        sc.addCondition("washingMachine", SelectionCriteria.IN, List.of("WM-A", "WM-C"), 9);
        sc.addCondition("onlyActive", SelectionCriteria.EQUAL, Boolean.TRUE, 9);
        List<CleanroomBatchWashing> found = store.select(sc, CleanroomBatchWashing.class);
        assertEquals(1, found.size());
        assertEquals("WM-C", found.get(0).getWashingMachine());

        SelectionCriteria byParent = new SelectionCriteria();
        byParent.addCondition("batch_id", SelectionCriteria.EQUAL, batchID, 9);
        assertEquals(1, store.select(byParent, Child.class).size());
        assertEquals(1, store.children(batchID, Child.class).size());
        // An ID 1000 above the batch is expected to have no Child children, so the result is empty
        // rather than null.
        assertTrue(store.children(batchID + 1000, Child.class).isEmpty());
    }

    private void washing(long batchID, String machine, String start) {
        CleanroomBatchWashing w = new CleanroomBatchWashing();
        w.setCleanroomBatchID(batchID);
        w.setWashingMachine(machine);
        w.setStartTime(Timestamp.valueOf(start));
        store.insert(w);
    }
}
