/*
 * Table model for consignment notes. Each row is a ConsignmentNote, which getValueAt spreads over
 * eight columns whose headers come from resource keys. The order of COLUMNS must match the cases
 * in getValueAt.
 */
package obvatia.forms.delivery;

import obvatia.bl.delivery.ConsignmentNote;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The consignment notes listed: note, customer, status, delivery date, product, quantity and employee.
 */
public class ConsignmentNotesTableModel extends ABSPOTableModel {

    /**
     * Resource keys of the headers. Position i is the header of column i in getValueAt.
     */
    private static final String[] COLUMNS = {"colNote", "colCustomerNumber", "colCustomerName", "colStatus",
        "colDeliveryDate", "colProduct", "colQuantity", "colEmployee"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res");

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
        ConsignmentNote cn = (ConsignmentNote) getObjectAt(row);
        switch (col) {
        case 0:
            return cn.getID();
        case 1:
            // A note may have no customer, status or product. Those columns are then null instead
            // of throwing.
            return cn.getCustomer() != null ? cn.getCustomer().getCustomerNumber() : null;
        case 2:
            return cn.getCustomer() != null ? cn.getCustomer().getName() : null;
        case 3:
            return cn.getStatus() != null ? cn.getStatus().getCode() : null;
        case 4:
            return cn.getDeliveryDate();
        case 5:
            return cn.getProduct() != null ? cn.getProduct().getCode() : null;
        case 6:
            return cn.getQuantity();
        // Every column past 6, which here is only column 7, shows the employee.
        default:
            return cn.getEmployee();
        }
    }
}
