package obvatia.exceptions;

/**
 * An error that the application server answers to a call.
 */
public class ServerArchipelException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerArchipelException(String message) {
        super(message);
    }
}
