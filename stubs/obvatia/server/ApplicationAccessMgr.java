package obvatia.server;

/**
 * Stand-in for the application server's ApplicationAccessMgr: its calls done on the in-memory store.
 */
public class ApplicationAccessMgr extends GenericMgr {
}
