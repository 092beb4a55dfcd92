package obvatia.util;

/**
 * Tells whether the row of a table at a model index may be selected.
 */
public interface IndexValidator {

    /**
     * The index is a model index, not a view row.
     */
    boolean validate(int index);
}
