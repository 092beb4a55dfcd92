package obvatia.bl.ors;

import obvatia.bl.PersistentObject;

/**
 * A batch of cleanroom garments processed together; its status moves on as the
 * batch is washed and packed.
 */
public class CleanroomBatch extends PersistentObject {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_OPEN = 1;
    public static final int STATUS_WASHING = 2;
    public static final int STATUS_WASHED = 3;
    public static final int STATUS_PACKED = 4;

    private long cleanRoomBatchNumber;
    private int status = STATUS_OPEN;

    public long getCleanRoomBatchNumber() {
        return cleanRoomBatchNumber;
    }

    public void setCleanRoomBatchNumber(long cleanRoomBatchNumber) {
        this.cleanRoomBatchNumber = cleanRoomBatchNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
