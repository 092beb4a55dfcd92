/*
 * Lists, read-only, the transactions that the payment on the parent screen is applied to, with
 * document number, date, amount and applied amount. getCollection reads the parent's current
 * ARTransaction and loads the transactions by its ID through the billing manager. The table model
 * and a column model of four equal columns show them. No detail dialog is created, and deleting a
 * row is refused.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.ARTransaction;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The transactions that the payment shown in the parent screen is applied to.
 */
public class AppliedToTable extends JABSTablePanel {

    protected transient ABSResourceBundle res;

    public AppliedToTable(JABSPresentationObject parent) {
        super(false, 0);
        setParentPresentationObject(parent);
        setTitle(res.getString("titleAppliedTo"));
    }

    @Override
    protected IABSTableModel initTableModel() {
        // The bundle is fetched here, as the model's column names read it.
        res = ABSResourceBundle.getBundle("CustomerFinDetails_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 4;
            }

            @Override
            public String getColumnName(int col) {
                // The column index selects the key; an index outside 0 to 3 throws
                // ArrayIndexOutOfBoundsException.
                return res.getString(new String[] {"colDocument", "colDate", "colAmount", "colApplied"}[col]);
            }

            @Override
            public Object getValueAt(int row, int col) {
                ARTransaction trans = (ARTransaction) getObjectAt(row);
                switch (col) {
                case 0:
                    return trans.getDocumentNumber();
                case 1:
                    return trans.getArtransactionDate();
                case 2:
                    return trans.getAmount();
                default:
                    // Column 3 and any other index give the applied amount.
                    return trans.getAppliedAmount();
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        for (int col = 0; col < 4; col++)
            tcm.addColumn(new TableColumn(col, 120));
        return tcm;
    }

    /** The transactions whose payment is the parent's. */
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        ARTransaction payment = (ARTransaction) getParentPresentationObject().getCurrentObject();
        // A missing or new payment gives an empty list without asking the server.
        if (payment == null || payment.isNew())
            return Collections.emptyList();
        return ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(payment.getID(), ARTransaction.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Rows can't be deleted here; any attempt throws.
        throw new UnsupportedOperationException("The applied transactions are only shown");
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }
}
