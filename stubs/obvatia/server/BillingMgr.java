package obvatia.server;

/**
 * Stand-in for the application server's BillingMgr: its calls done on the in-memory store.
 */
public class BillingMgr extends GenericMgr {
}
