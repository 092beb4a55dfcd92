package obvatia.models.billing;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The special charges that a combo box offers.
 */
public class SpecialChargeComboModel extends POCodeMLDescriptionTableModel {

    public SpecialChargeComboModel(Collection data) {
        super(data);
    }
}
