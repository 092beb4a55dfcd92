package obvatia.server;

/**
 * Stand-in for the application server's ProductMgr: its calls done on the in-memory store.
 */
public class ProductMgr extends GenericMgr {
}
