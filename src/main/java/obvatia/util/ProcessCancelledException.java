package obvatia.util;

/**
 * A long process stopped because the user cancelled it.
 */
public class ProcessCancelledException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessCancelledException(String message) {
        super(message);
    }
}
