/*
 * Stand-in for the application server's HelperMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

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

    /** The tables that getObjectByCode reads, by name. */
    private static final Map<String, Class<?>> TABLES = Map.of("CONTRACTCOMPONENTMISC", ContractComponentMisc.class);

    /** The value of a column of the row of a table that the key columns select; type 1 answers a number. */
    public Object getObjectByCode(String table, String column, int type, String[] keyColumns, Object[] keyValues)
            throws ServerArchipelException {
        Class<?> cls = TABLES.get(table.toUpperCase());
        if (cls == null)
            throw new ServerArchipelException("Unknown table " + table);
        SelectionCriteria sc = new SelectionCriteria();
        for (int i = 0; i < keyColumns.length; i++)
            sc.addEqualCondition(keyColumns[i], keyValues[i]);
        List<?> rows = store.select(sc, cls);
        if (rows.isEmpty())
            throw new NoDataFoundException(table + " has no row for " + java.util.Arrays.toString(keyValues));
        Object value = Store.property(rows.get(0), column);
        if (value == Store.NO_PROPERTY)
            throw new ServerArchipelException("Unknown column " + table + "." + column);
        return type == 1 && value != null ? new BigDecimal(String.valueOf(value)) : value;
    }
}
