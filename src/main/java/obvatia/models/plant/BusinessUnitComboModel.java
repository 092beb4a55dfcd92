package obvatia.models.plant;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The business units that a combo box offers.
 */
public class BusinessUnitComboModel extends POCodeMLDescriptionTableModel {

    public BusinessUnitComboModel(Collection data) {
        super(data);
    }
}
