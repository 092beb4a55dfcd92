/*
 * Displays emblem templates in thirteen read-only columns: the template's own fields, three taken
 * from its customer, and its contract code and compliancy rule. The column classes make the active
 * flag a check box and the four prices numbers.
 */
package obvatia.models.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * A customer's emblem templates: code, description, active, their four prices,
 * the customer, and the contract a template comes from with its compliancy rule.
 */
public class EmblemTemplateTableModel extends ABSPOTableModel {

    /**
     * Header keys in column order; the cases in getValueAt follow the same indices.
     */
    private static final String[] COLUMNS = {"colCode", "colDescription", "colActive", "colApplicationPrice",
        "colReapplicationPrice", "colRemovalPrice", "colWeeklyPrice", "colCustomerNumber", "colCustomerName",
        "colCurrency", "colLastChanged", "colContract", "colCompliancyRule"};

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
    public Class<?> getColumnClass(int col) {
        // Column 2 as Boolean renders a check box, and columns 3 to 6, the prices, are Double.
        return col == 2 ? Boolean.class : col >= 3 && col <= 6 ? Double.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        EmblemTemplate et = (EmblemTemplate) getObjectAt(row);
        // A null row object leaves that row's cells empty.
        if (et == null)
            return null;
        switch (col) {
        case 0:
            return et.getCode();
        case 1:
            return et.getDescription();
        case 2:
            return et.isActive();
        case 3:
            return et.getApplicationPrice();
        case 4:
            return et.getReapplicationPrice();
        case 5:
            return et.getRemovalPrice();
        case 6:
            return et.getWeeklyPrice();
        case 7:
            // Customer columns 7 to 9 are empty when the template has no customer.
            return et.getCustomer() != null ? et.getCustomer().getNumber() : null;
        case 8:
            return et.getCustomer() != null ? et.getCustomer().getName() : null;
        case 9:
            return et.getCustomer() != null ? et.getCustomer().getCurrency() : null;
        case 10:
            return et.getTimestamp();
        case 11:
            return et.getContractCode();
        case 12:
            // A contract ID of 0 leaves the compliancy rule cell empty; any other ID shows the
            // rule.
            return et.getContractID() != 0 ? et.getContractCompliancyRule() : null;
        default:
            return null;
        }
    }
}
