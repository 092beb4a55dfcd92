package obvatia.server;

/**
 * Stand-in for the application server's HelperMgr: its calls done on the in-memory store.
 */
public class HelperMgr extends GenericMgr {
}
