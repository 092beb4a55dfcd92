/*
 * Shows the prep charge prices in an editable table, one PricePrepCharge per row. Valid from,
 * price and reason code are stored on the row, and last changed is the row's timestamp. Valid to
 * is not stored: validTo derives it each time from the other rows with the same reason code. Edits
 * go back into the row object and then refresh the whole table, because changing one row's date or
 * reason code can move another row's valid to.
 */
package obvatia.models.garment;

import obvatia.bl.garment.PricePrepCharge;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.swing.table.ABSTableSorter;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.time.LocalDate;

/**
 * The prices of the general prep charges: valid from, price, valid to (the day
 * before the next price of the same reason code), last changed, reason code.
 */
public class PricePrepChargeTableModel extends ABSTableSorter {

    private static final String[] COLUMNS = {"colValidFrom", "colPrice", "colValidTo", "colLastChanged", "colReasonCode"};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ReasonCode_Res");

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString(COLUMNS[col]);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only valid from, price and reason code can be edited; valid to and last changed cannot.
        return col == 0 || col == 1 || col == 4;
    }

    @Override
    public Object getValueAt(int row, int col) {
        PricePrepCharge price = (PricePrepCharge) getObjectAt(row);
        if (price == null)
            return null;
        switch (col) {
        case 0:
            return price.getValidFrom();
        case 1:
            return price.getPrice();
        case 2:
            return validTo(price);
        case 3:
            return price.getTimestamp();
        case 4:
            // The reason code is wrapped in ReasonCodeComboBox's item type, which is the type
            // setValueAt expects back for column 4.
            return price.getReasonCode() != null ? new ReasonCodeComboBox.ReasonCodeForCombo(price.getReasonCode()) : null;
        default:
            return null;
        }
    }

    /** The day before the next price of the same reason code, or none for the last. */
    private Date validTo(PricePrepCharge price) {
        // A row without a valid from or a reason code gets no valid to.
        if (price.getValidFrom() == null || price.getReasonCode() == null)
            return null;
        // Keeps the earliest valid from that is strictly after this row's, among rows whose reason
        // code has the same ID. For example, with rows of one reason code starting on the 1st,
        // 10th and 20th, the 1st row gets the 9th, the 10th row gets the 19th, and the 20th row
        // gets none.
        LocalDate next = null;
        for (Object o : getDataArray()) {
            PricePrepCharge other = (PricePrepCharge) o;
            if (other.getReasonCode() != null && other.getReasonCode().getID() == price.getReasonCode().getID()
                    && other.getValidFrom() != null && other.getValidFrom().after(price.getValidFrom())
                    && (next == null || other.getValidFrom().toLocalDate().isBefore(next)))
                next = other.getValidFrom().toLocalDate();
        }
        return next == null ? null : Date.valueOf(next.minusDays(1));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        PricePrepCharge price = (PricePrepCharge) getObjectAt(row);
        if (col == 0)
            price.setValidFrom(value == null ? null : new Date(((java.util.Date) value).getTime()));
        else if (col == 1)
            price.setPrice((Double) value);
        else if (col == 4)
            price.setReasonCode(value == null ? null : ((ReasonCodeComboBox.ReasonCodeForCombo) value).getReasonCode());
        fireTableDataChanged();
    }
}
