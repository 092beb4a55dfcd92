/*
 * Exposes invoice headers as a wide, sparse table of 66 columns in which only the indices in the
 * switch carry values; every other column is empty. Amount columns are typed Double for numeric
 * rendering. Only the paid amount can be edited: isCellEditable decides when, and setValueAt
 * stores the number on the header and flags it updated. The background methods fall back to the
 * table's own colours, and getBackgroundColorForRow is public and non-final, so a subclass may
 * override it.
 */
package obvatia.models.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSBackColourCellTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.Color;

/**
 * The invoice headers of one status, one a row. The column index is the
 * model's: 2 number, 3 date, 6 and 7 the period, 10 payment type, 12-16 amounts,
 * 24-25 customer, 27-28 bill-to customer, 35 print date, 42 prebilled amount,
 * 43 route, 65 paid amount (editable on finalized invoices when the setting allows).
 */
public class InvoiceHeaderWithoutMissingPricesTableModel extends ABSPOTableModel implements IABSBackColourCellTableModel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
    /**
     * When true, the paid amount cannot be edited whatever the other settings are.
     */
    private final boolean settlementActive;
    private final boolean editPaidAmount;
    /**
     * The status of the headers shown; only "2" allows editing of the paid amount.
     */
    private final String invoiceStatus;

    public InvoiceHeaderWithoutMissingPricesTableModel(boolean settlementActive, boolean clientInvoices,
            boolean editPaidAmount, boolean underuseWeekly, String invoiceStatus) {
        this.settlementActive = settlementActive;
        this.editPaidAmount = editPaidAmount;
        this.invoiceStatus = invoiceStatus;
    }

    @Override
    public int getColumnCount() {
        return 66;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("col" + col);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Columns 12-16, 42, 45, 46 and 65 are declared Double, so the table aligns and formats
        // them as numbers.
        return (col >= 12 && col <= 16) || col == 42 || col == 45 || col == 46 || col == 65 ? Double.class : Object.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        InvoiceHeader ih = (InvoiceHeader) getObjectAt(row);
        // The debtor is fetched once for both debtor columns, 27 and 28; a null debtor leaves them
        // empty.
        Customer debtor = ih.getDebtor();
        switch (col) {
        case 2:
            return ih.getInvoiceNumber();
        case 3:
            return ih.getInvoiceDate();
        case 6:
            return ih.getStartDate();
        case 7:
            return ih.getEndDate();
        case 10:
            return ih.getPaymentType();
        case 12:
            return ih.getPayThisAmount();
        case 13:
            return ih.getTotalAmountExclVAT();
        case 14:
            return ih.getSumInvoiceLineTotalTaxAmounts();
        case 15:
            return ih.getTotalMinusAdjustment();
        case 16:
            return ih.getCreditLimitAmount();
        case 24:
            return ih.getCustomer() == null ? null : ih.getCustomer().getCustomerNumber();
        case 25:
            return ih.getCustomer() == null ? null : ih.getCustomer().getName();
        case 27:
            return debtor == null ? null : debtor.getCustomerNumber();
        case 28:
            return debtor == null ? null : debtor.getName();
        case 35:
            return ih.getPrintDate();
        case 42:
            return ih.getPreBilledAmount();
        case 43:
            return ih.getRouteControl() == null ? null : ih.getRouteControl().getRouteCode();
        case 65:
            return ih.getPaidAmount();
        default:
            return null;
        }
    }

    /** The paid amount of a finalized invoice may be typed when the setting EDITPAIDAMOUNT allows it. */
    @Override
    public boolean isCellEditable(int row, int col) {
        // All three conditions must hold. For example, status "2" with editPaidAmount true but
        // settlement active gives a read-only cell. Comparing with the constant first makes a null
        // status yield false.
        return col == 65 && editPaidAmount && "2".equals(invoiceStatus) && !settlementActive;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        InvoiceHeader ih = (InvoiceHeader) getObjectAt(row);
        // Only column 65 is written, and a null value is ignored instead of clearing the amount.
        if (col != 65 || value == null)
            return;
        // Any Number is accepted and converted with doubleValue, so an Integer 100 is stored as
        // 100.0.
        ih.setPaidAmount(((Number) value).doubleValue());
        // Flag 'U' marks the header as changed; fireTableCellUpdated repaints just this cell.
        ih.setDbFlag('U');
        fireTableCellUpdated(row, col);
    }

    /** The background of the row, or null for the table's own. */
    public Color getBackgroundColorForRow(int modelRow) {
        // Returning null leaves the row in the table's default colours.
        return null;
    }

    @Override
    public Color getBackgroundColorForRowColumn(int modelRow, int modelColumn) {
        // Each cell takes the colour of its row, so overriding the row method colours whole rows.
        return getBackgroundColorForRow(modelRow);
    }
}
