/*
 * Lists an invoice's lines in five columns and lets the header screen add, change and delete them
 * through InvoiceLineDialog. Rows are loaded by the parent header's ID. Deleting goes through
 * deleteManualInvoiceLine and then tells JAdjustInvoiceHeader to refresh. Its helpers decide which
 * lines are shown and whether minimum-amount or special-charge lines need updating after a line
 * changes.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The lines of an invoice, in its header's screen: added, changed and deleted in
 * the invoice line screen.
 */
public class InvoiceLineTable extends JABSTablePanel {

    /**
     * Resource keys of the column titles, in column order; the widths in initTableColumnModel
     * follow the same order.
     */
    private static final String[] COLUMNS = {"colLineCode", "colLineDescription", "colLineQty", "colLinePrice", "colLineAmount"};
    /**
     * Line type of the minimum invoice amount line.
     */
    private static final int MINIMUM_AMOUNT_LINE = 17;
    private static final int SPECIAL_CHARGE_LINE = 16;

    public InvoiceLineTable(JAdjustInvoiceHeader invoiceHeader) {
        super(false, ADD | MODIFY | DELETE);
        setParentPresentationObject(invoiceHeader);
    }

    @Override
    protected IABSTableModel initTableModel() {
        final ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        return new ABSPOTableModel() {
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
                InvoiceLine line = (InvoiceLine) getObjectAt(row);
                // One value per COLUMNS entry, at the same index.
                Object[] values = {line.getCode(), line.getDescription(), line.getBilledQty(), line.getPrice(), line.getAmount()};
                return values[col];
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        int[] widths = {80, 250, 70, 70, 90};
        for (int i = 0; i < widths.length; i++) {
            TableColumn column = new TableColumn(i, widths[i]);
            // Header text comes from the table model, so tableModel must already exist when the
            // column model is built.
            column.setHeaderValue(tableModel.getColumnName(i));
            tcm.addColumn(column);
        }
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The parent presentation object must hold the saved header, since its ID selects the
        // lines.
        return ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(getParentObject().getID(), InvoiceLine.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getBillingMgr().deleteManualInvoiceLine(id);
    }

    /**
     * After a delete, the header screen is told to refresh from its changed lines.
     */
    @Override
    protected void actionsAfterDelete() {
        ((JAdjustInvoiceHeader) getParentPresentationObject()).refreshAfterChangingLines(0);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new InvoiceLineDialog(this);
    }

    /** Whether the invoice's minimum amount line (type 17) is to follow the line: it counts for the minimum. */
    public boolean updateMinimumInvoiceAmountLines(InvoiceLine invoiceLine) {
        // Lines without a type, or of a type not counted for the minimum, never trigger an update.
        if (invoiceLine.getInvoiceLineType() == null || !invoiceLine.getInvoiceLineType().isIncludeInMinimumCalc())
            return false;
        // For a counted line, an update is needed only when the list already holds a type 17 line;
        // with no such line the answer is false.
        for (Object o : tableModel.getDataArray()) {
            InvoiceLine line = (InvoiceLine) o;
            if (line.getInvoiceLineType() != null && line.getInvoiceLineType().getType() == MINIMUM_AMOUNT_LINE)
                return true;
        }
        return false;
    }

    /** Whether the special charge lines are to follow the line: it brings special charges. */
    public static boolean updateSpecialChargesLines(JInvoiceLine jInvoiceLine, InvoiceHeader invoiceHeader, InvoiceLine invoiceLine) {
        // True when the line carries at least one special charge; a null or empty list gives
        // false.
        return invoiceLine.getAllSpecialCharges() != null && !invoiceLine.getAllSpecialCharges().isEmpty();
    }

    /** Whether the list shows the line: all but the tax lines (type 18). */
    public boolean acceptLine(InvoiceLine invoiceLine) {
        // A line without a type is shown; only type 18 is hidden.
        return invoiceLine.getInvoiceLineType() == null || invoiceLine.getInvoiceLineType().getType() != 18;
    }

    /** Whether a line the list does not show still has its tax details shown: a tax line. */
    public boolean shouldShowTaxDetailsForUnnaceptedIL(InvoiceLine invoiceLine) {
        // The reverse of acceptLine for typed lines: true exactly for type 18, and false for a
        // line without a type.
        return invoiceLine.getInvoiceLineType() != null && invoiceLine.getInvoiceLineType().getType() == 18;
    }
}
