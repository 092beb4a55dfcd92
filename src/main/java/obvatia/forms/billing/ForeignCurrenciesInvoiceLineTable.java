/*
 * Shows one row per currency of an invoice line, with that currency's price and amount, in a table
 * panel. Rows come either from getCollection, which reads the line set by setInvoiceLine, or
 * directly from populate.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineCurrency;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The price and amount of an invoice line in the other currencies of its customer.
 */
public class ForeignCurrenciesInvoiceLineTable extends JABSTablePanel {

    private InvoiceLine invoiceLine;

    public ForeignCurrenciesInvoiceLineTable(JInvoiceLine jInvoiceLine) {
        // Passes 0 as the flag set, where InvoiceLineTable passes ADD | MODIFY | DELETE.
        super(false, 0);
        setParentPresentationObject(jInvoiceLine);
    }

    public void setInvoiceLine(InvoiceLine invoiceLine) {
        this.invoiceLine = invoiceLine;
    }

    /** Shows those rows. */
    public void populate(Collection rows) {
        // Bypasses getCollection: the rows shown are exactly the ones given, whatever line is set.
        tableModel.setDataArray(rows);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public Object getValueAt(int row, int col) {
                InvoiceLineCurrency c = (InvoiceLineCurrency) getObjectAt(row);
                // Column 0 is the currency, 1 the price, and any other index the amount. Every row
                // must be an InvoiceLineCurrency or the cast fails.
                return col == 0 ? c.getCurrency() : col == 1 ? c.getPrice() : c.getAmount();
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Three columns of width 100, matching getColumnCount; no header text is set here.
        for (int i = 0; i < 3; i++)
            tcm.addColumn(new TableColumn(i, 100));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Without a line there is nothing to load, and null is returned.
        return invoiceLine == null ? null : invoiceLine.getAllInvoiceLineCurrency();
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Deleting is refused outright, and createDataEntryDialog likewise gives no editor.
        throw new UnsupportedOperationException("The currencies of a line are not deleted");
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }
}
