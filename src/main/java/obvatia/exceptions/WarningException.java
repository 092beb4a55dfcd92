package obvatia.exceptions;

/**
 * The application server did what was asked, and warns the user about its outcome.
 */
public class WarningException extends ServerArchipelException {

    private static final long serialVersionUID = 1L;

    public WarningException(String message) {
        super(message);
    }
}
