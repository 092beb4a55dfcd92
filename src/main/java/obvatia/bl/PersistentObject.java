package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A business object kept by the application server, known by its ID.
 */
public abstract class PersistentObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private long ID;
    private Timestamp timestamp;
    /** What a list holding the object still has to do with it on the server: 'N' create, 'D' delete, ' ' nothing. */
    private char dbFlag = ' ';

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        this.ID = id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }

    public boolean isNew() {
        // An ID of 0 means the object was never stored on the server.
        return ID == 0;
    }

    /** A copy of this object, to edit without touching the original: the lists and objects it holds are copied too. */
    @Override
    public PersistentObject clone() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(this);
            }
            // Copies through serialization, so every object reached from this one must be
            // Serializable. Otherwise the IOException comes out as an IllegalStateException.
            return (PersistentObject) new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        // Two objects with ID 0 are equal only when they are the same instance, so unsaved objects
        // never collapse into one in a set or map.
        return ID != 0 && ID == ((PersistentObject) obj).ID;
    }

    @Override
    public int hashCode() {
        // Matches equals: unsaved objects hash by identity. Setting the ID of an object already
        // held in a hash set or map changes its hash.
        return ID != 0 ? Long.hashCode(ID) : System.identityHashCode(this);
    }
}
