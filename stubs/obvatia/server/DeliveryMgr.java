package obvatia.server;

/**
 * Stand-in for the application server's DeliveryMgr: its calls done on the in-memory store.
 */
public class DeliveryMgr extends GenericMgr {
}
