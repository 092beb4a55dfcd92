package obvatia.exceptions;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The record was changed by someone else since it was read: who and when.
 */
public class RecordChangedException extends ServerArchipelException {

    private static final long serialVersionUID = 1L;

    private final POUpdateInfo poUpdateInfo;

    public RecordChangedException(String message, POUpdateInfo poUpdateInfo) {
        super(message);
        this.poUpdateInfo = poUpdateInfo;
    }

    public POUpdateInfo getPOUpdateInfo() {
        return poUpdateInfo;
    }

    /** The last change of a record: by which user, at what time. */
    public static class POUpdateInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long systemUserID;
        private final Timestamp timestamp;

        public POUpdateInfo(long systemUserID, Timestamp timestamp) {
            this.systemUserID = systemUserID;
            this.timestamp = timestamp;
        }

        public long getSystemUserID() {
            return systemUserID;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }
    }
}
