/*
 * Wraps a java.util.logging logger named after the class; debug writes at FINE, which the default
 * logging setup does not print.
 */
package obvatia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The log of a class of the client.
 */
public final class ABSLogger {

    private final Logger log;

    private ABSLogger(Logger log) {
        this.log = log;
    }

    public static ABSLogger getLogger(Class<?> cls) {
        return new ABSLogger(Logger.getLogger(cls.getName()));
    }

    public void debug(String message) {
        log.log(Level.FINE, message);
    }
}
