package obvatia.models.billing;

import obvatia.bl.billing.BM6WeeklyUsageManagement;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The weekly usage of billing method 6 products: the product and week, the
 * quantity of each day and of the week, and how it is delivered.
 */
public class BM6WeeklyUsageManagementTableModel extends ABSPOTableModel {

    private static final String[] COLUMNS = {"colWeek", "colMonday", "colTuesday", "colWednesday", "colThursday",
            "colFriday", "colSaturday", "colSunday", "colTotalWeek", "colStdDelivery", "colLastRoute", "colOutlet"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");
    /** The model of the list given. */
    public BM6WeeklyUsageManagementTableModel(JABSTablePanel tablePanel) {
    }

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
        BM6WeeklyUsageManagement usage = (BM6WeeklyUsageManagement) getObjectAt(row);
        if (col == 0)
            return usage.getProductCode() + " / " + usage.getWeek();
        if (col <= 7)
            return usage.getQuantities()[col - 1];
        switch (col) {
        case 8:
            return usage.getTotalWeek();
        case 9:
            return usage.getStdDlvDescription();
        case 10:
            return usage.getLastRouteDetails();
        default:
            return usage.getOutletDetails();
        }
    }
}
