/*
 * Lists flex field groups, one CharacteristicsTemplate per row. getValueAt maps columns 0 to 3
 * onto code, description, sequence number and active flag, and the headers come from the
 * FlexField_Res bundle.
 */
package obvatia.models.garment;

import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The flex field groups of a screen: code, description, sequence and whether active.
 */
public class FlexFieldGroupsTableModel extends ABSPOTableModel {

    /**
     * Header keys, in the order of the switch cases in getValueAt.
     */
    private static final String[] COLUMNS = {"colCode", "colDescription", "colSequence", "colActive"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Column 3 reports Boolean, so the table draws the active flag as a check box rather than
        // as text.
        return col == 3 ? Boolean.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        CharacteristicsTemplate group = (CharacteristicsTemplate) getObjectAt(row);
        if (group == null)
            return null;
        switch (col) {
        case 0:
            return group.getCode();
        case 1:
            return group.getDescription();
        case 2:
            return group.getSequenceNumber();
        case 3:
            return group.isActive();
        default:
            return null;
        }
    }
}
