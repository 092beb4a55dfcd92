package obvatia.server;

import java.sql.Timestamp;

/**
 * Stand-in for the application server's AppServerMgr: its calls done on the in-memory store.
 */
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
}
