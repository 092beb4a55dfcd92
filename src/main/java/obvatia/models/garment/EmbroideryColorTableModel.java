/*
 * Shows a customer's embroidery colours in a table, one EmbroideryColor per row: getValueAt maps
 * column indexes 0 to 4 onto the colour's fields, and the headers come from the COLUMNS keys
 * looked up in the EmblemTemplate_Res bundle.
 */
package obvatia.models.garment;

import obvatia.bl.garment.EmbroideryColor;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * A customer's embroidery colours: code, customer, thread number and description.
 */
public class EmbroideryColorTableModel extends ABSPOTableModel {

    /**
     * Header keys of the columns. Their order must match the switch cases in getValueAt.
     */
    private static final String[] COLUMNS = {"colCode", "colCustomerNumber", "colCustomerName", "colThreadNumber",
        "colDescription"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public Object getValueAt(int row, int col) {
        EmbroideryColor color = (EmbroideryColor) getObjectAt(row);
        if (color == null)
            return null;
        switch (col) {
        case 0:
            return color.getCode();
        case 1:
            // Columns 1 and 2 stay empty for a colour that has no customer.
            return color.getCustomer() != null ? color.getCustomer().getNumber() : null;
        case 2:
            return color.getCustomer() != null ? color.getCustomer().getName() : null;
        case 3:
            return color.getThreadNumber();
        case 4:
            return color.getDescription();
        default:
            return null;
        }
    }
}
