package obvatia.server;

/**
 * Stand-in for the application server's BillingMethod6Mgr: its calls done on the in-memory store.
 */
public class BillingMethod6Mgr extends GenericMgr {
}
