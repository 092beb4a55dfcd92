package obvatia.models.billing;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The invoice line types that a combo box offers.
 */
public class InvoiceLineTypeComboModel extends POCodeMLDescriptionTableModel {

    public InvoiceLineTypeComboModel(Collection data) {
        super(data);
    }
}
