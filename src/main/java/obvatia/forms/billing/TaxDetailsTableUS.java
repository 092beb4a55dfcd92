/*
 * A read-only table of the InvoiceLineTaxDetail records of one invoice line, with jurisdiction,
 * rate and tax amount columns. Rows are loaded by the line's ID, either directly through
 * populate(long) or through getCollection from the parent object's ID. Deleting always throws, and
 * no entry form exists.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineTaxDetail;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The taxes an invoice line is charged, per jurisdiction (US taxes).
 */
public class TaxDetailsTableUS extends JABSTablePanel {

    public TaxDetailsTableUS(JInvoiceLine jInvoiceLine) {
        // 0 enables no actions.
        super(false, 0);
        setParentPresentationObject(jInvoiceLine);
    }

    /** Shows the taxes of that invoice line. */
    public void populate(long invoiceLineID) {
        try {
            // Replaces every row; if loading fails, the rows already shown stay.
            tableModel.setDataArray(ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(invoiceLineID, InvoiceLineTaxDetail.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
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
                InvoiceLineTaxDetail t = (InvoiceLineTaxDetail) getObjectAt(row);
                // Column 0 is the jurisdiction, column 1 the rate, and any other column the tax
                // amount.
                return col == 0 ? t.getJurisdiction() : col == 1 ? t.getRate() : t.getTaxAmount();
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model columns 0 to 2, each 100 wide.
        for (int i = 0; i < 3; i++)
            tcm.addColumn(new TableColumn(i, 100));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Requires a parent object, since its ID selects the line.
        return ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(getParentObject().getID(), InvoiceLineTaxDetail.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Always throws, so no tax row can be deleted through this table.
        throw new UnsupportedOperationException("The taxes of a line are not deleted");
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }
}
