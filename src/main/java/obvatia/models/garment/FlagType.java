package obvatia.models.garment;

/**
 * A type of garment flag, as a combo box offers it.
 */
public class FlagType {

    private final long id;
    private final String description;

    public FlagType(long id, String description) {
        this.id = id;
        this.description = description;
    }

    public long getID() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
