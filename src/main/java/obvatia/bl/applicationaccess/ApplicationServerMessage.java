package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A message that the application server gives its users, of one type, in one language.
 */
public class ApplicationServerMessage extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** The types of message. */
    public enum Type {
        /** The server stops for a patch at a given time. */
        ROLLING_PATCHES
    }

    private Type type;
    private long languageID;
    private String message;

    public ApplicationServerMessage() {
    }

    public ApplicationServerMessage(Type type, long languageID, String message) {
        this.type = type;
        this.languageID = languageID;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public long getLanguageID() {
        return languageID;
    }

    public String getMessage() {
        return message;
    }
}
