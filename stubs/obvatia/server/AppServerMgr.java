/*
 * Stand-in for the application server's AppServerMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.delivery.Status;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Timestamp;
import java.util.Locale;

public class AppServerMgr extends GenericMgr {

    private Timestamp shutDownTime;

    /**
     * The time at which the server will shut down: the one it was given by a call, else the
     * SERVERSHUTDOWNTIME setting (yyyy-mm-dd hh:mm:ss), else none (null).
     */
    public Timestamp getServerShutDownTime() {
        if (shutDownTime != null)
            return shutDownTime;
        String setting = store.getSetting("SERVERSHUTDOWNTIME");
        return setting == null || setting.trim().isEmpty() ? null : Timestamp.valueOf(setting.trim());
    }

    /** Announces a shut-down at that time; null withdraws it. */
    public void setServerShutDownTime(Timestamp shutDownTime) {
        this.shutDownTime = shutDownTime;
        store.setSetting("SERVERSHUTDOWNTIME", "");
    }

    /** The ID of the status of that type (e.g. IN for invoices) and code. */
    public long getStatusID(String type, String code, Locale locale) throws ServerArchipelException {
        for (Status s : store.all(Status.class)) {
            if (type.equals(s.getType()) && code.equals(s.getCode()))
                return s.getID();
        }
        throw new NoDataFoundException("No status " + type + " " + code);
    }
}
