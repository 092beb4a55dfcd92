package obvatia.models.billing;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The invoice line sub types that a combo box offers.
 */
public class InvoiceLineSubTypeComboModel extends POCodeMLDescriptionTableModel {

    public InvoiceLineSubTypeComboModel(Collection data) {
        super(data);
    }
}
