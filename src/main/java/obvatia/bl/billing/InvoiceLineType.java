package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A type of invoice line (rent, wash, special charge, tax...), with whether its lines are printed.
 */
public class InvoiceLineType extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private int type;
    /** 0 amount zero, 1 quantity zero, 2 never. */
    private int suppressPrinting;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSuppressPrinting() {
        return suppressPrinting;
    }

    public void setSuppressPrinting(int suppressPrinting) {
        this.suppressPrinting = suppressPrinting;
    }

    @Override
    public String toString() {
        return code + " - " + description;
    }
}
