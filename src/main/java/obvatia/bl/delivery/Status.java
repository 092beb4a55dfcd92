package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A status of a document, known by its type (e.g. IN for invoices) and code.
 */
public class Status extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String type;
    private String code;
    private String description;

    public Status() {
    }

    public Status(String type, String code, String description) {
        this.type = type;
        this.code = code;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
