/*
 * Builds a table of a customer's wash prices by copying each wash price object into a row of
 * fifteen declared columns. Only price and start date are editable. Cells are positional, so the
 * column order set in the constructor must match the order in which mapObjectToRow adds values.
 * setValueAt writes edits back to the source object found by row index. The last three columns
 * have empty headers.
 */
package obvatia.models.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A customer's wash prices: product, size and finishing, the price and its start
 * date (changed in place), where it comes from; hidden, whether it is the price in
 * force ('A') and the IDs of its general price list and contract.
 */
public class CustomerWashPricesTableModel extends ABSDefaultTableModel {

    public CustomerWashPricesTableModel() {
        // Each addColumn gives an identifier, a header, the column class, whether the column is
        // editable and a default value. Text columns default to empty text; numbers and dates
        // default to null.
        ABSResourceBundle res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        addColumn("product", res.getString("colProduct"), String.class, false, "");
        addColumn("description", res.getString("Description"), String.class, false, "");
        addColumn("sizeDescription", res.getString("colSizeDescription"), String.class, false, "");
        addColumn("size", res.getString("colSize"), String.class, false, "");
        addColumn("finishingDescription", res.getString("colFinishingDescription"), String.class, false, "");
        addColumn("finishing", res.getString("colFinishing"), String.class, false, "");
        // Columns 6 and 7 are the only editable ones, and they are the indices that setValueAt
        // handles.
        addColumn("price", res.getString("colPrice"), Double.class, true, null);
        addColumn("startDate", res.getString("colStartDate"), Date.class, true, null);
        addColumn("endDate", res.getString("colEndDate"), Date.class, false, null);
        addColumn("priceType", res.getString("colPriceType"), Integer.class, false, null);
        addColumn("source", res.getString("colSource"), String.class, false, "");
        addColumn("currency", res.getString("colCurrency"), String.class, false, "");
        addColumn("dbFlag", "", String.class, false, "");
        addColumn("generalPriceListID", "", Long.class, false, null);
        addColumn("contractID", "", Long.class, false, null);
    }

    @Override
    protected ArrayList mapObjectToRow(Object obj) {
        CustomerWashPrice cwp = (CustomerWashPrice) obj;
        // Product, size and finishing come from the linked customer product entry. That entry and
        // its product, size and finishing must be present, or building the row throws.
        ProductListPerCustomer plpc = cwp.getProductListPerCustomer();
        Customer customer = plpc.getCustomer();
        ArrayList row = new ArrayList();
        row.add(plpc.getProduct().getCode());
        // The description is taken in the settings' current language at the time the row is built.
        row.add(plpc.getProduct().getDescription(ABSSettings.getCurrentLanguage()));
        row.add(plpc.getSizeDefinition().getDescription());
        row.add(plpc.getSizeDefinition().getCode());
        row.add(plpc.getFinishingMethod().getDescription());
        row.add(plpc.getFinishingMethod().getCode());
        row.add(cwp.getPrice());
        row.add(cwp.getStartDate());
        row.add(cwp.getEndDate());
        row.add(cwp.getPriceType());
        // The source shows the general price list code first, else the contract code, else the
        // customer's name.
        row.add(cwp.getGeneralPriceList() != null ? cwp.getGeneralPriceList().getCode()
                : cwp.getContract() != null ? cwp.getContract().getCode() : customer.getName());
        row.add(customer.getCurrency() != null ? customer.getCurrency().getCode() : null);
        // String.valueOf turns the char flag into text, and trim reduces a blank flag to empty
        // text.
        row.add(String.valueOf(cwp.getDbFlag()).trim());
        // Null when there is no general price list; the contract ID below is null in the same way
        // when there is no contract.
        row.add(cwp.getGeneralPriceList() != null ? cwp.getGeneralPriceList().getID() : null);
        row.add(cwp.getContract() != null ? cwp.getContract().getID() : null);
        return row;
    }

    /** A price or a start date typed in its cell goes into the row's wash price. */
    @Override
    public void setValueAt(Object value, int row, int col) {
        CustomerWashPrice cwp = (CustomerWashPrice) getObjectAt(row);
        // The value is parsed through its text, so both a Double and a numeric String work. A null
        // value clears the price, and text that is not a number throws NumberFormatException.
        if (col == 6)
            cwp.setPrice(value == null ? null : Double.valueOf(value.toString()));
        else if (col == 7)
            cwp.setStartDate((Date) value);
        else
            return;
        // Reached only for columns 6 and 7; other columns return above without an event.
        fireTableCellUpdated(row, col);
    }
}
