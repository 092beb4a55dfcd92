package obvatia.exceptions;

/**
 * The application server refuses a row that breaks a unique constraint.
 */
public class UniqueConstrainedException extends ServerArchipelException {

    private static final long serialVersionUID = 1L;

    public UniqueConstrainedException(String message) {
        super(message);
    }
}
