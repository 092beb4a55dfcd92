package obvatia;

import obvatia.util.JGenerationProgress;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the screens in tests: runs code on the event thread, and finds the
 * windows and components that the screens open.
 */
public final class GuiTestUtil {

    private GuiTestUtil() {
    }

    /** Runs on the event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        // invokeAndWait throws when called on the event thread itself, so these helpers must run
        // on the test thread.
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs on the event thread without waiting: for what opens a modal dialog. */
    public static void later(Runnable r) {
        // invokeAndWait would block the test until the modal dialog closed, so the test could
        // never find and answer it.
        SwingUtilities.invokeLater(r);
    }

    /**
     * The first shown window of that class, waiting for it up to fifteen seconds. A window counts as shown from the
     * start of its constructor until Window's part of it is done, before its own fields are set: only one that has
     * its peer, made when it is packed or shown, is taken.
     */
    public static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
        // 300 tries of 50 ms each make the fifteen seconds.
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && w.isDisplayable())
                    return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    /** The first component of that class under the container that passes the test. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Depth first: a match is returned before anything inside it is searched.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Waits for a message or question dialog, answers it with the button of that text, and gives its message. */
    public static String answerOptionPane(String buttonText) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find((JDialog) w, JOptionPane.class, p -> true);
                    if (pane != null) {
                        synchronized (w.getTreeLock()) {
                            // the dialog shows under this lock and posts its shown event, which clears the answer: the click comes after it
                        }
                        String message = String.valueOf(pane.getMessage());
                        // The text must match a button's text exactly. No match leaves button
                        // null, and the click then fails the test.
                        JButton button = find(pane, JButton.class, b -> buttonText.equals(b.getText()));
                        onEdt(button::doClick);
                        return message;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No message shown");
    }

    /** Waits up to fifteen seconds for the condition, read on the event thread so that no screen is read half filled. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is read once more after the loop, so one met during the last wait still
        // passes.
        for (int i = 0; i < 300 && !met(condition); i++)
            Thread.sleep(50);
        if (!met(condition))
            throw new AssertionError("Condition not met");
    }

    private static boolean met(BooleanSupplier condition) throws Exception {
        // An array, because the lambda can only capture a local that is effectively final.
        boolean[] met = new boolean[1];
        onEdt(() -> met[0] = condition.getAsBoolean());
        return met[0];
    }

    /** The menu item of that name in the menu bar. */
    public static JMenuItem menuItem(JMenuBar bar, String name) {
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                // JMenu.getItem gives null for a separator.
                if (menu.getItem(i) != null && name.equals(menu.getItem(i).getName()))
                    return menu.getItem(i);
            }
        }
        throw new AssertionError("No menu item " + name);
    }

    /** The progress window shown that holds that message, or null: a run that failed may have left another one shown. */
    public static JGenerationProgress progressShowing(String message) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JGenerationProgress && w.isShowing() && w.isDisplayable()
                    && ((JGenerationProgress) w).getMessages().contains(message))
                return (JGenerationProgress) w;
        }
        return null;
    }

    /** Waits until the window is hidden. */
    public static void waitHidden(Window w) throws Exception {
        // The window is read from the test thread without the event thread.
        for (int i = 0; i < 300 && w.isShowing(); i++)
            Thread.sleep(50);
        if (w.isShowing())
            throw new AssertionError(w.getClass().getSimpleName() + " still shown");
    }
}
