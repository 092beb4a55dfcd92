/*
 * Shows imported ERP cost centres in eight read-only columns, reading headers from one bundle by
 * column index.
 */
package obvatia.models.erp;

import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The cost centres imported from the ERP system, with whether their customer and
 * the cost centre exist already.
 */
public class Erp_I_CostCenterTableModel extends ABSPOTableModel {

    private static final String[] COLUMNS = {"colCustomer", "colCode", "colDescription", "colImportDate",
        "colCustomerExists", "colCostCenterExists", "colCustomerName", "colTransferID"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ErpCustomerIntegration_Res");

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
        Erp_I_CostCenter e = (Erp_I_CostCenter) getObjectAt(row);
        // All eight values are gathered into an array on each call, and the requested one is
        // picked by index. The array order must match COLUMNS, and an index past 7 throws
        // ArrayIndexOutOfBoundsException.
        Object[] values = {e.getCustomerNumber(), e.getCode(), e.getDescription(), e.getImportDate(),
            e.isCustomerExists(), e.isCostCenterExists(), e.getCustomerName(), e.getID()};
        return values[col];
    }
}
