/*
 * Shows the distribution points of a stock count schedule in four read-only columns. Code,
 * description and location come from the point, and the sequence comes from the schedule entry.
 */
package obvatia.models.delivery;

import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The consumption points of a stock count schedule: code, description, sequence and where they are.
 */
public class ConsumptionPointScheduleTableModel extends ABSPOChildTableModel {

    /**
     * Header keys by column index; their order must match the cases in getValueAt.
     */
    private static final String[] COLUMNS = {"Code", "Description", "colSequence", "colLocation"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountSchedule_Res");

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
        StockCountScheduleDist dist = (StockCountScheduleDist) getObjectAt(row);
        switch (col) {
        case 0:
            return dist.getDistributionPoint().getCode();
        case 1:
            return dist.getDistributionPoint().getDescription();
        case 2:
            return dist.getSequenceNumber();
        default:
            // Every column index past 2 falls to this default. It gives the customer's name, or an
            // empty cell when the point has no customer.
            return dist.getDistributionPoint().getCustomer() != null ? dist.getDistributionPoint().getCustomer().getName() : null;
        }
    }
}
