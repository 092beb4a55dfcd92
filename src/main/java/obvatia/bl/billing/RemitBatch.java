/*
 * Carries one batch number alongside the ID, timestamp and flag of a persistent object; nothing
 * here checks or derives its value.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A batch of payments remitted together.
 */
public class RemitBatch extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long batchNumber;

    public long getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(long batchNumber) {
        this.batchNumber = batchNumber;
    }
}
