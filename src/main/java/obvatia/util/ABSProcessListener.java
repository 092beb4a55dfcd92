package obvatia.util;

/**
 * Told when a long process starts and when it has finished.
 */
public interface ABSProcessListener {

    void processStarted();

    void processFinished();
}
