package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

/**
 * A long process stopped because the user cancelled it.
 */
public class ProcessCancelledException extends ServerArchipelException {

    private static final long serialVersionUID = 1L;

    public ProcessCancelledException(String message) {
        super(message);
    }
}
