package obvatia.exceptions;

/**
 * The application server holds no row for what was asked.
 */
public class NoDataFoundException extends ServerArchipelException {

    private static final long serialVersionUID = 1L;

    public NoDataFoundException(String message) {
        super(message);
    }
}
