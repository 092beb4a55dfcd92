package obvatia.server;

/**
 * Stand-in for the application server's AppServerMgr: its calls done on the in-memory store.
 */
public class AppServerMgr extends GenericMgr {
}
