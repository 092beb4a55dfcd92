package obvatia.server;

/**
 * Stand-in for the application server's ContractMgr: its calls done on the in-memory store.
 */
public class ContractMgr extends GenericMgr {
}
