package obvatia.server;

/**
 * Stand-in for the application server's CustomerMgr: its calls done on the in-memory store.
 */
public class CustomerMgr extends GenericMgr {
}
