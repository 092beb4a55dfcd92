package obvatia.swing.table;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Edits a real number of at most so many digits and decimals; a value it cannot
 * take keeps the cell in editing, with a red border.
 */
public class RealCellEditor extends DefaultCellEditor {

    private final int precision;
    private final int scale;
    private final boolean allowNegative;

    private RealCellEditor(int precision, int scale, boolean allowNegative) {
        super(new JTextField());
        this.precision = precision;
        this.scale = scale;
        this.allowNegative = allowNegative;
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /** An editor of positive numbers. */
    public static RealCellEditor createRealCellEditor(int precision, int scale) {
        return new RealCellEditor(precision, scale, false);
    }

    public static RealCellEditor createRealCellEditor(int precision, int scale, boolean allowNegative) {
        return new RealCellEditor(precision, scale, allowNegative);
    }

    /** The number typed, or null when it is not one this editor takes. */
    @Override
    public Object getCellEditorValue() {
        try {
            BigDecimal value = new BigDecimal(((JTextField) getComponent()).getText().trim().replace(',', '.'));
            boolean fits = value.scale() <= scale && value.precision() - value.scale() <= precision - scale;
            return fits && (allowNegative || value.signum() >= 0) ? value.doubleValue() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean stopCellEditing() {
        JTextField field = (JTextField) getComponent();
        if (getCellEditorValue() == null) {
            field.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        field.setBorder(BorderFactory.createEmptyBorder());
        return super.stopCellEditing();
    }
}
