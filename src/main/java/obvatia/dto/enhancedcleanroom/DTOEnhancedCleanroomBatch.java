/*
 * Holds one cleanroom batch for display as four values set once by the constructor and never
 * changed.
 */
package obvatia.dto.enhancedcleanroom;

import java.io.Serializable;

/**
 * What the screens show of a cleanroom batch: its number and its customer.
 */
public class DTOEnhancedCleanroomBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The record's ID, distinct from batchNumber.
     */
    private final long cleanroomBatchID;
    private final long batchNumber;
    private final long customerNumber;
    /**
     * May be null; nothing checks it.
     */
    private final String customerName;

    /**
     * Three longs in a row, so passing them in the wrong order compiles without error.
     */
    public DTOEnhancedCleanroomBatch(long cleanroomBatchID, long batchNumber, long customerNumber, String customerName) {
        this.cleanroomBatchID = cleanroomBatchID;
        this.batchNumber = batchNumber;
        this.customerNumber = customerNumber;
        this.customerName = customerName;
    }

    public long getCleanroomBatchID() {
        return cleanroomBatchID;
    }

    public long getBatchNumber() {
        return batchNumber;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public String getCustomerName() {
        return customerName;
    }
}
