package obvatia.server;

/**
 * Stand-in for the application server's EnhancedCleanroomMgr: its calls done on the in-memory store.
 */
public class EnhancedCleanroomMgr extends GenericMgr {
}
