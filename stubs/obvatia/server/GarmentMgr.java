package obvatia.server;

/**
 * Stand-in for the application server's GarmentMgr: its calls done on the in-memory store.
 */
public class GarmentMgr extends GenericMgr {
}
