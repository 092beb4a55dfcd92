/*
 * Lists the contracts in a three-column table of code, description and start date, loaded from the
 * contract manager with the selection criteria that the panel passes in. Adding, changing or
 * viewing a row opens a ContractDialog, an inner class that shares the panel's access level and
 * table model and shows a JContract. Deleting goes to the manager by ID. The one resource bundle
 * serves the table model, the panel title and the dialog title.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.Contract;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The contracts: one is picked to be shown with its amendments, brands and products, or a new one added.
 */
public class ContractsTable extends JABSTablePanel {

    private transient ABSResourceBundle res;

    /**
     * The title is read from res, which only initTableModel sets, so that method has to have run
     * by the time the constructor reaches setTitle.
     */
    public ContractsTable() {
        super(true, ADD | MODIFY | VIEW | REFRESH);
        setTitle(res.getString("titleContracts"));
        populate();
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("Contract_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int col) {
                // The column index picks the key from the fixed array (0 code, 1 description, 2
                // start date), so an index above 2 throws.
                return res.getString(new String[] {"lblCode", "lblDescription", "lblStartDate"}[col]);
            }

            @Override
            public Object getValueAt(int row, int col) {
                Contract c = (Contract) getObjectAt(row);
                return col == 0 ? c.getCode() : col == 1 ? c.getDescription() : c.getStartDate();
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Widths in pixels follow the model's column order, so the description column is three
        // times as wide as the other two.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 300));
        tcm.addColumn(new TableColumn(2, 100));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return ProxyAppServer.getInstance().getContractMgr().genericGetAll(conditions, Contract.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getContractMgr().genericDelete(id, Contract.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new ContractDialog();
    }

    /** The dialog of one contract. */
    public class ContractDialog extends JDataEntryDialog {

        public ContractDialog() throws Exception {
            super(ContractsTable.this.getAccessLevel(), ContractsTable.this.tableModel);
            setTitleForm(res.getString("titleContract"));
            setSize(820, 560);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JContract();
        }
    }
}
