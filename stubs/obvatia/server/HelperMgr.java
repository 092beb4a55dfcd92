package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;

import java.lang.reflect.Field;

/**
 * Stand-in for the application server's HelperMgr: its calls done on the in-memory store.
 */
public class HelperMgr extends GenericMgr {

    /** Sets one column of the row with that ID in that table (a table is named as its class). */
    public void updateColumn(String table, String column, long id, Object value) throws ServerArchipelException {
        PersistentObject po = store.get(id, PersistentObject.class);
        if (po == null || !po.getClass().getSimpleName().equalsIgnoreCase(table.replace("_", "")))
            throw new NoDataFoundException(table + " " + id + " not found");
        for (Class<?> c = po.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(column.replace("_", ""))) {
                    try {
                        f.setAccessible(true);
                        f.set(po, value);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        throw new ServerArchipelException("Cannot set " + table + "." + column + ": " + e.getMessage());
                    }
                    store.update(po);
                    return;
                }
            }
        }
        throw new ServerArchipelException("No column " + column + " in " + table);
    }
}
