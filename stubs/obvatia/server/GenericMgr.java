/*
 * Stand-in for the application server: the generic calls that every manager
 * answers, done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public class GenericMgr {

    protected final Store store = Store.getInstance();

    public <T> ArrayList<T> genericGetAll(SelectionCriteria sc, Class<T> cls) throws ServerArchipelException {
        return new ArrayList<>(store.select(sc, cls));
    }

    public PersistentObject genericLoad(long id, Class cls) throws ServerArchipelException {
        Object po = store.get(id, cls);
        if (po == null)
            throw new NoDataFoundException(cls.getSimpleName() + " " + id + " not found");
        return (PersistentObject) po;
    }

    public <T> ArrayList<T> genericLoadAll(long parentID, Class<T> cls) throws ServerArchipelException {
        return new ArrayList<>(store.children(parentID, cls));
    }

    public long genericCreate(PersistentObject po) throws ServerArchipelException {
        return store.insert(po);
    }

    public void genericUpdate(PersistentObject po) throws ServerArchipelException {
        if (store.get(po.getID(), po.getClass()) == null)
            throw new NoDataFoundException(po.getClass().getSimpleName() + " " + po.getID() + " not found");
        store.update(po);
    }

    public void genericDelete(long id, Class cls) throws ServerArchipelException {
        if (!store.delete(id, cls))
            throw new NoDataFoundException(cls.getSimpleName() + " " + id + " not found");
    }
}
