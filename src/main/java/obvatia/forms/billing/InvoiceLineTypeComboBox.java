package obvatia.forms.billing;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of invoice line types.
 */
public class InvoiceLineTypeComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    public static InvoiceLineTypeComboBox createComboBox() {
        return new InvoiceLineTypeComboBox();
    }

    /** Offers the given invoice line types (none for null), keeping the selection if still offered. */
    public void refreshAllInvoiceLine(Collection<?> lineTypes) {
        Object selected = getSelectedItem();
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        if (lineTypes != null) {
            for (Object lineType : lineTypes)
                model.addElement(lineType);
        }
        model.setSelectedItem(lineTypes != null && lineTypes.contains(selected) ? selected : null);
        setModel(model);
    }
}
