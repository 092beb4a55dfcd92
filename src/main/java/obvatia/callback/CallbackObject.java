package obvatia.callback;

import obvatia.util.ProcessCancelledException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The line between a long process of the application server and the client that
 * started it: the server reports its messages and its end through it, the client
 * asks it to cancel.
 */
public class CallbackObject {

    private final String id;
    private final LinkedList<String> messages = new LinkedList<String>();
    private final List<Object> processedObjects = new ArrayList<Object>();
    private boolean finished;
    private boolean cancelled;

    public CallbackObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public synchronized void sendMessage(String message) {
        messages.add(message);
        notifyAll();
    }

    /** The server reports an object it made or handled. */
    public synchronized void addProcessedObject(Object processed) {
        processedObjects.add(processed);
    }

    public synchronized List<Object> getProcessedObjects() {
        return new ArrayList<Object>(processedObjects);
    }

    public synchronized void processFinished() {
        finished = true;
        notifyAll();
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    /** Throws when the client asked to cancel: the server calls it between steps. */
    public synchronized void checkCancelled() throws ProcessCancelledException {
        if (cancelled)
            throw new ProcessCancelledException("Process " + id + " cancelled");
    }

    /** Waits for the next message; null once the process finished or was cancelled and all was read. */
    public synchronized String nextMessage() throws InterruptedException {
        while (messages.isEmpty() && !finished && !cancelled)
            wait();
        return messages.isEmpty() ? null : messages.removeFirst();
    }

    public synchronized boolean isFinished() {
        return finished;
    }
}
