package obvatia.server;

/**
 * Stand-in for the application server's PWBMgr: its calls done on the in-memory store.
 */
public class PWBMgr extends GenericMgr {
}
