package obvatia.util;

import javax.swing.SwingUtilities;

/**
 * Helpers for the client's threads.
 */
public final class ABSSystemUtils {

    private ABSSystemUtils() {
    }

    /** Runs the task on the event dispatch thread: now if called there, else later. */
    public static void executeOnEventDispatchThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }
}
