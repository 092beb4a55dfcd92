package obvatia.server;

/**
 * Stand-in for the application server's ScanMgr: its calls done on the in-memory store.
 */
public class ScanMgr extends GenericMgr {
}
