/*
 * Each error is first logged at WARNING with its stack trace, then shown in a modal error dialog
 * unless the JVM runs headless. The dialog text is the error's message, or the error itself when
 * that is null; the message variants put the caller's text first.
 */
package obvatia.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Shows an error to the user and writes it to the log.
 */
public class ExceptionHandler {

    private static final Logger LOG = Logger.getLogger(ExceptionHandler.class.getName());

    private ExceptionHandler() {
    }

    public static void handle(Throwable ex) {
        handle(ex, (Component) null);
    }

    public static void handle(Throwable ex, Component parent) {
        // Logged with no message, so the log line is the error's toString.
        handleWithLogOnly(ex, null);
        if (!GraphicsEnvironment.isHeadless())
            JOptionPane.showMessageDialog(parent, String.valueOf(ex.getMessage() != null ? ex.getMessage() : ex),
                    "Error", JOptionPane.ERROR_MESSAGE);
    }

    /** Shows that message, followed by the error's own. */
    public static void handle(Throwable ex, String message) {
        handleWithDialog(ex, message, null);
    }

    /** Shows that message, followed by the error's own. */
    public static void handleWithDialog(Throwable ex, String message) {
        handleWithDialog(ex, message, null);
    }

    public static void handleWithDialog(Throwable ex, String message, Component parent) {
        handleWithLogOnly(ex, message);
        // The headless check keeps JOptionPane from throwing HeadlessException where there is no
        // display.
        if (!GraphicsEnvironment.isHeadless())
            JOptionPane.showMessageDialog(parent, message + (ex.getMessage() != null ? "\n" + ex.getMessage() : ""),
                    "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void addToLog(String message) {
        LOG.info(message);
    }

    /**
     * Logs without any dialog; the message, or else the error's text, heads the entry.
     */
    public static void handleWithLogOnly(Throwable ex, String message) {
        LOG.log(Level.WARNING, message != null ? message : String.valueOf(ex), ex);
    }
}
