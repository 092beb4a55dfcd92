package obvatia.models.garment;

import obvatia.models.POCodeMLDescriptionTableModel;

import java.util.Collection;

/**
 * The reason codes that a combo box offers.
 */
public class ReasonCodeComboModel extends POCodeMLDescriptionTableModel {

    public ReasonCodeComboModel(Collection data) {
        super(data);
    }
}
