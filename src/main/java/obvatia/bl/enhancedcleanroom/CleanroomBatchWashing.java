package obvatia.bl.enhancedcleanroom;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * One washing of a cleanroom batch: the machine it ran in, when it started and ended.
 */
public class CleanroomBatchWashing extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long cleanroomBatchID;
    private String washingMachine;
    private Timestamp startTime;
    private Timestamp endTime;

    public long getCleanroomBatchID() {
        return cleanroomBatchID;
    }

    public void setCleanroomBatchID(long cleanroomBatchID) {
        this.cleanroomBatchID = cleanroomBatchID;
    }

    public String getWashingMachine() {
        return washingMachine;
    }

    public void setWashingMachine(String washingMachine) {
        this.washingMachine = washingMachine;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    /** Minutes from start to end, or null while the washing runs. */
    public Long getDurationMinutes() {
        if (startTime == null || endTime == null)
            return null;
        return (endTime.getTime() - startTime.getTime()) / 60000L;
    }
}
