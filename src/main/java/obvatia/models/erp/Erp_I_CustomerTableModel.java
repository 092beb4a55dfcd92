/*
 * Shows imported ERP customers in fifteen read-only columns. Each call to getValueAt builds the
 * full row of values and returns the one at the column index.
 */
package obvatia.models.erp;

import obvatia.bl.erp.Erp_I_Customer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The customers imported from the ERP system: their values, whether they exist
 * already, and their debtor (bill-to customer) and master account.
 */
public class Erp_I_CustomerTableModel extends ABSPOTableModel {

    private static final String[] COLUMNS = {"colNumber", "colName", "colStreet", "colCity", "colZipCode",
        "colBusinessUnit", "colCurrency", "colTransferID", "colCustomerExists", "colDebtorExists",
        "colMasterAccountExists", "colFlexFields", "colImportDate", "colDebtor", "colMasterAccount"};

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
        Erp_I_Customer e = (Erp_I_Customer) getObjectAt(row);
        // The order of this array must match COLUMNS; for example, index 7 is the transfer ID and
        // 11 is the number of flex fields. Every getter runs for each cell, so getFlexFields
        // returning null would make every column of that row throw.
        Object[] values = {e.getCustomerNumber(), e.getName(), e.getStreet(), e.getCity(), e.getZipCode(),
            e.getBusinessUnitCode(), e.getCurrencyCode(), e.getID(), e.isCustomerExists(), e.isDebtorExists(),
            e.isMasterAccountExists(), e.getFlexFields().size(), e.getImportDate(), e.getBillToCustomerNumber(),
            e.getMasterAccountNumber()};
        return values[col];
    }
}
