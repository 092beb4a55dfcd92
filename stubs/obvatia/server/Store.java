/*
 * Stand-in for the application server's database: one in-memory store of
 * persistent objects by class and ID, and the system settings table. Objects
 * go in and come out as serialized copies, as they would cross the wire.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.util.SelectionCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private static Store instance;

    private final Map<Class<?>, Map<Long, PersistentObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private long nextID = 1;

    private Store() {
    }

    public static synchronized Store getInstance() {
        if (instance == null) {
            instance = new Store();
            Seed.load(instance);
        }
        return instance;
    }

    public synchronized long insert(PersistentObject po) {
        if (po.getID() == 0)
            po.setID(nextID++);
        else
            nextID = Math.max(nextID, po.getID() + 1);
        po.setTimestamp(new java.sql.Timestamp(System.currentTimeMillis()));
        tables.computeIfAbsent(po.getClass(), c -> new LinkedHashMap<>()).put(po.getID(), copy(po));
        return po.getID();
    }

    public synchronized void update(PersistentObject po) {
        Map<Long, PersistentObject> table = tableOf(po.getID(), po.getClass());
        if (table == null)
            throw new IllegalArgumentException(po.getClass().getSimpleName() + " " + po.getID() + " not found");
        po.setTimestamp(new java.sql.Timestamp(System.currentTimeMillis()));
        table.put(po.getID(), copy(po));
    }

    public synchronized boolean delete(long id, Class<?> cls) {
        Map<Long, PersistentObject> table = tableOf(id, cls);
        return table != null && table.remove(id) != null;
    }

    /** A copy of the object of that class (or a subclass) with that ID, or null. */
    public synchronized <T> T get(long id, Class<T> cls) {
        Map<Long, PersistentObject> table = tableOf(id, cls);
        return table == null ? null : cls.cast(copy(table.get(id)));
    }

    /** Copies of all objects of that class and its subclasses matching the criteria. */
    public synchronized <T> List<T> select(SelectionCriteria sc, Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (Map.Entry<Class<?>, Map<Long, PersistentObject>> e : tables.entrySet()) {
            if (!cls.isAssignableFrom(e.getKey()))
                continue;
            for (PersistentObject po : e.getValue().values()) {
                if (matches(po, sc))
                    result.add(cls.cast(copy(po)));
            }
        }
        return result;
    }

    /** Copies of the objects of that class whose property, named as a criteria column names it, equals the value. */
    public <T> List<T> selectEqual(Class<T> cls, String property, Object value) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition(property, value);
        return select(sc, cls);
    }

    public <T> List<T> all(Class<T> cls) {
        return select(null, cls);
    }

    /** Copies of the objects of that class whose link to a parent holds that parent's ID. */
    public synchronized <T> List<T> children(long parentID, Class<T> cls) {
        List<T> result = new ArrayList<>();
        for (T po : all(cls)) {
            Object parent = parentLink(po);
            if (parent != null && idOf(parent) == parentID)
                result.add(po);
        }
        return result;
    }

    public synchronized String getSetting(String code) {
        return settings.get(code);
    }

    public synchronized void setSetting(String code, String value) {
        settings.put(code, value);
    }

    private Map<Long, PersistentObject> tableOf(long id, Class<?> cls) {
        for (Map.Entry<Class<?>, Map<Long, PersistentObject>> e : tables.entrySet()) {
            if (cls.isAssignableFrom(e.getKey()) && e.getValue().containsKey(id))
                return e.getValue();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T copy(T object) {
        if (object == null)
            return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    // ---- criteria ----

    static final Object NO_PROPERTY = new Object();

    public static boolean matches(Object po, SelectionCriteria sc) {
        if (sc == null)
            return true;
        for (SelectionCriteria.ConditionObject co : sc.getConditions()) {
            Object value = property(po, co.getField());
            if (value != NO_PROPERTY && !test(value, co.getOperator(), co.getValue()))
                return false;
        }
        return true;
    }

    /** The value of the property that a column names, or NO_PROPERTY: a column such as customer_id names customer. */
    static Object property(Object po, String column) {
        String name = norm(column);
        Field f = field(po.getClass(), name);
        if (f == null && name.endsWith("id") && name.length() > 2)
            f = field(po.getClass(), name.substring(0, name.length() - 2));
        if (f == null)
            return NO_PROPERTY;
        try {
            f.setAccessible(true);
            return f.get(po);
        } catch (IllegalAccessException e) {
            return NO_PROPERTY;
        }
    }

    private static Field field(Class<?> cls, String normName) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && norm(f.getName()).equals(normName))
                    return f;
            }
        }
        return null;
    }

    private static Object parentLink(Object po) {
        for (Class<?> c = po.getClass(); c != null && c != PersistentObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                boolean link = PersistentObject.class.isAssignableFrom(f.getType())
                        || (f.getType() == long.class && f.getName().endsWith("ID"));
                if (link) {
                    try {
                        f.setAccessible(true);
                        return f.get(po);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static String norm(String name) {
        return name.replace("_", "").toLowerCase();
    }

    private static long idOf(Object o) {
        return o instanceof PersistentObject ? ((PersistentObject) o).getID() : ((Number) o).longValue();
    }

    private static boolean test(Object actual, int operator, Object wanted) {
        if (operator == SelectionCriteria.IN) {
            Collection<?> list = wanted instanceof Collection ? (Collection<?>) wanted
                    : wanted instanceof Object[] ? java.util.Arrays.asList((Object[]) wanted) : List.of(wanted);
            for (Object w : list) {
                if (compare(actual, w) == 0)
                    return true;
            }
            return false;
        }
        if (operator == SelectionCriteria.LIKE) {
            if (actual == null || wanted == null)
                return false;
            String pattern = java.util.regex.Pattern.quote(String.valueOf(wanted).toLowerCase()).replace("%", "\\E.*\\Q");
            return String.valueOf(actual).toLowerCase().matches(pattern)
                    || String.valueOf(actual).toLowerCase().contains(String.valueOf(wanted).toLowerCase());
        }
        if (actual == null || wanted == null) {
            boolean same = actual == wanted;
            return operator == SelectionCriteria.NOT_EQUAL ? !same : operator == SelectionCriteria.EQUAL && same;
        }
        int c = compare(actual, wanted);
        switch (operator) {
        case SelectionCriteria.EQUAL:
            return c == 0;
        case SelectionCriteria.NOT_EQUAL:
            return c != 0;
        case SelectionCriteria.GREATER:
            return c > 0;
        case SelectionCriteria.GREATER_OR_EQUAL:
            return c >= 0;
        case SelectionCriteria.LESS_OR_EQUAL:
            return c <= 0;
        case SelectionCriteria.LESS:
            return c < 0;
        default:
            throw new IllegalArgumentException("Unknown operator " + operator);
        }
    }

    private static int compare(Object actual, Object wanted) {
        if (actual instanceof PersistentObject && !(wanted instanceof PersistentObject))
            actual = ((PersistentObject) actual).getID();
        if (wanted instanceof PersistentObject && !(actual instanceof PersistentObject))
            wanted = ((PersistentObject) wanted).getID();
        if (actual instanceof PersistentObject)
            return Long.compare(((PersistentObject) actual).getID(), ((PersistentObject) wanted).getID());
        if (actual == null || wanted == null)
            return actual == wanted ? 0 : 1;
        if (actual instanceof Boolean || wanted instanceof Boolean)
            return Boolean.compare(bool(actual), bool(wanted));
        if (actual instanceof Number && wanted instanceof Number)
            return Double.compare(((Number) actual).doubleValue(), ((Number) wanted).doubleValue());
        if (actual instanceof Date && wanted instanceof Date)
            return Long.compare(((Date) actual).getTime(), ((Date) wanted).getTime());
        if (actual instanceof Number || wanted instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(String.valueOf(actual)), Double.parseDouble(String.valueOf(wanted)));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return String.valueOf(actual).compareTo(String.valueOf(wanted));
    }

    private static boolean bool(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        String s = String.valueOf(o);
        return "Y".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s) || "1".equals(s);
    }

}
