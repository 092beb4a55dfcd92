/*
 * Lists the flex fields of a group, one CharacteristicsTemplateLine per row: sequence,
 * description, data type shown by name, and the mandatory flag. The headers and the type names
 * both come from the FlexField_Res bundle.
 */
package obvatia.models.garment;

import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.util.ABSResourceBundle;
import obvatia.swing.table.ABSPOTableModel;

/**
 * The flex fields of a group: sequence, description, data type and whether required.
 */
public class FlexFieldsTableModel extends ABSPOTableModel {

    private static final String[] COLUMNS = {"colSequence", "colDescription", "colDatatype", "colMandatory"};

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
        // Column 3 is Boolean, so the mandatory flag shows as a check box.
        return col == 3 ? Boolean.class : Object.class;
    }

    /** The name of the data type (1 number ... 5 list). */
    public static String getDatatypeName(int datatype) {
        // Looks up the key "datatype" plus the number, so datatype 5 reads key datatype5. The
        // method is static, so it needs no model instance.
        return ABSResourceBundle.getBundle("FlexField_Res").getString("datatype" + datatype);
    }

    @Override
    public Object getValueAt(int row, int col) {
        CharacteristicsTemplateLine field = (CharacteristicsTemplateLine) getObjectAt(row);
        if (field == null)
            return null;
        switch (col) {
        case 0:
            return field.getSequenceNumber();
        case 1:
            return field.getDescription();
        case 2:
            // The stored number is turned into its display name here, so column 2 holds text, not
            // the number.
            return getDatatypeName(field.getDatatype());
        case 3:
            return field.isMandatory();
        default:
            return null;
        }
    }
}
