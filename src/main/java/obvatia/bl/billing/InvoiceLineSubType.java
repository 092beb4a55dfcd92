package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A sub type of invoice line: the kind of stockroom handling of an emblem line
 * (9 preparation charge, 10 ...) or the kind of an overuse line (26 to 33).
 */
public class InvoiceLineSubType extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long subtype;
    private String code;
    private String description;

    public InvoiceLineSubType() {
    }

    public InvoiceLineSubType(long subtype) {
        this.subtype = subtype;
    }

    public long getSubtype() {
        return subtype;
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

    @Override
    public boolean equals(Object obj) {
        return obj instanceof InvoiceLineSubType && ((InvoiceLineSubType) obj).subtype == subtype;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(subtype);
    }

    @Override
    public String toString() {
        return description;
    }
}
