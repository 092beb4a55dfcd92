package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.ReasonCode;

/**
 * A batch of cleanroom garments of a customer processed together, for a reason, from
 * a packing note; its status moves on as the batch is washed and packed.
 */
public class CleanroomBatch extends PersistentObject {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_OPEN = 1;
    public static final int STATUS_WASHING = 2;
    public static final int STATUS_WASHED = 3;
    public static final int STATUS_PACKED = 4;

    private long cleanRoomBatchNumber;
    private int status = STATUS_OPEN;
    private Customer customer;
    private ReasonCode reasonCode;
    private PackingNote packingNote;
    /** The number of labels printed for the batch. */
    private int noOfLabels;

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

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(ReasonCode reasonCode) {
        this.reasonCode = reasonCode;
    }

    public PackingNote getPackingNote() {
        return packingNote;
    }

    public void setPackingNote(PackingNote packingNote) {
        this.packingNote = packingNote;
    }

    public int getNoOfLabels() {
        return noOfLabels;
    }

    public void setNoOfLabels(int noOfLabels) {
        this.noOfLabels = noOfLabels;
    }
}
