package obvatia;

import obvatia.swing.ABSSettings;

/**
 * Helpers of the client about its session.
 */
public final class ABSClientUtils {

    private ABSClientUtils() {
    }

    /** The code of the language the user works in, which reports are printed in. */
    public static String retrieveLanguageCode() {
        return ABSSettings.getCurrentLanguage().getCode();
    }
}
