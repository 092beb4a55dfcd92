package obvatia.swing;

/**
 * A row printed above a grid: a label, a value and its description, e.g. the customer the rows belong to.
 */
public class ABSPrintGridHeaderRow {

    private final String label;
    private final Object value;
    private final String description;

    public ABSPrintGridHeaderRow(String label, Object value, String description) {
        this.label = label;
        this.value = value;
        this.description = description;
    }

    public ABSPrintGridHeaderRow(String label, boolean value) {
        this(label, value ? "Yes" : "No", "");
    }

    @Override
    public String toString() {
        return label + ": " + value + (description == null || description.isEmpty() ? "" : " " + description);
    }
}
