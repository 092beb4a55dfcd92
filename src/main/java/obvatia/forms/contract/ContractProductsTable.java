/*
 * Lists a contract's products, loaded through the contract manager's getContractProducts for the
 * parent object's ID. The cells show product, size code and start and end dates. Modify and view
 * open an OrderingDialog, which shares the table model and edits the row's product with a
 * JContractProductOrdering. Before opening, the dialog makes the row's ContractProduct its parent
 * object. After a save, the dialog repopulates the whole table.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProduct;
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
 * The products of a contract; the ordering and delivery values of one are changed in its own dialog.
 */
public class ContractProductsTable extends JABSTablePanel {

    private transient ABSResourceBundle res;

    public ContractProductsTable(JContract contract) {
        // Only modify and view are offered, so products are neither added nor removed from this
        // table.
        super(false, MODIFY | VIEW);
        setParentPresentationObject(contract);
        setTitleVisible(false);
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("Contract_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 4;
            }

            @Override
            public String getColumnName(int col) {
                // The column index picks the key: col 1 is "lblSize" and col 3 "lblEndDate".
                return res.getString(new String[] {"lblProduct", "lblSize", "lblStartDate", "lblEndDate"}[col]);
            }

            @Override
            public Object getValueAt(int row, int col) {
                ContractProduct cp = (ContractProduct) getObjectAt(row);
                switch (col) {
                case 0:
                    // Missing products and size definitions show empty cells instead of failing.
                    return cp.getProduct() == null ? null : cp.getProduct().toString();
                case 1:
                    return cp.getSizeDefinition() == null ? null : cp.getSizeDefinition().getCode();
                case 2:
                    return cp.getStartDate();
                default:
                    return cp.getEndDate();
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // The widths are given in column order; the product column is widest.
        int[] widths = {240, 60, 90, 90};
        for (int i = 0; i < widths.length; i++)
            tcm.addColumn(new TableColumn(i, widths[i]));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The rows come from getContractProducts for the parent object's ID, not from
        // genericLoadAll. The selection conditions are ignored.
        return ProxyAppServer.getInstance().getContractMgr().getContractProducts(getParentObject().getID());
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getContractMgr().genericDelete(id, ContractProduct.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new OrderingDialog();
    }

    /** The dialog of the ordering and delivery values of one contract product; it does not move on to the next product. */
    public class OrderingDialog extends JDataEntryDialog {

        public OrderingDialog() throws Exception {
            // The dialog shares this table's model, so the row it opens is one shown here.
            super(ContractProductsTable.this.getAccessLevel(), ContractProductsTable.this.tableModel, true, false);
            setTitleForm(res.getString("titleOrdering"));
            setSize(1000, 660);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            // The dialog passes itself to the ordering presentation object.
            return new JContractProductOrdering(this);
        }

        /** The contract product of the row is the parent of its ordering values. */
        @Override
        public void open(int mode, int row) throws Exception {
            // The row's product has to be the parent before super.open, so the ordering values are
            // opened for the right product.
            setParentObject((PersistentObject) tableModel.getObjectAt(row));
            super.open(mode, row);
        }

        /** Lists the products again, with the contract's values that rule them. */
        @Override
        public void actionAfterSave() {
            super.actionAfterSave();
            // The whole table is repopulated rather than one row updated, so the other products
            // also show their values again.
            ContractProductsTable.this.populate();
        }
    }
}
