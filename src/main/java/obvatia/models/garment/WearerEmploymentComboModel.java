package obvatia.models.garment;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The wearer employments (with their garment) that a combo box offers.
 */
public class WearerEmploymentComboModel extends POCodeMLDescriptionTableModel {

    public WearerEmploymentComboModel(Collection data) {
        super(data);
    }
}
