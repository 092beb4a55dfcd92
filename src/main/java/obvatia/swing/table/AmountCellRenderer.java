package obvatia.swing.table;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an amount right aligned with two decimals.
 */
public class AmountCellRenderer extends DefaultTableCellRenderer {

    private final NumberFormat format = NumberFormat.getNumberInstance();

    public AmountCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
    }

    /** Shows amounts with that many decimals, e.g. those of the customer's currency. */
    public void setFractionDigits(int digits) {
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(((Number) value).doubleValue()) : value == null ? "" : value.toString());
    }
}
