/*
 * Lists a contract's brands, showing each one's code and description and how many customers and
 * products it holds. The rows are loaded by the parent object's ID through the contract manager,
 * and deletions are sent there by ID. Add, modify and view open a BrandDialog, which shares this
 * table's model and edits the row with a JContractBrand that is given the dialog itself.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractBrand;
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
 * The brands of a contract, each added or changed in its own dialog.
 */
public class ContractBrandsTable extends JABSTablePanel {

    /**
     * Set in initTableModel. The column names and the brand dialog title both read it.
     */
    private transient ABSResourceBundle res;

    public ContractBrandsTable(JContract contract) {
        // Offers add, modify, delete and view in the toolbar.
        super(false, ADD | MODIFY | DELETE | VIEW);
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
                // The column index selects the resource key: col 2 is titled "titleCustomers" and
                // col 3 "titleProducts".
                return res.getString(new String[] {"lblCode", "lblDescription", "titleCustomers", "titleProducts"}[col]);
            }

            @Override
            public Object getValueAt(int row, int col) {
                ContractBrand brand = (ContractBrand) getObjectAt(row);
                switch (col) {
                case 0:
                    return brand.getCode();
                case 1:
                    return brand.getDescription();
                case 2:
                    // The cell shows a count, not the customers: a brand holding 3 customers shows
                    // 3.
                    return brand.getContractCustomers().size();
                default:
                    // The default branch serves column 3 and shows the brand's product count.
                    return brand.getContractProducts().size();
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // The widths are given in column order and applied to model index i.
        int[] widths = {100, 240, 80, 80};
        for (int i = 0; i < widths.length; i++)
            tcm.addColumn(new TableColumn(i, widths[i]));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Unlike the amendments table, this one reads the ID from getParentObject. The selection
        // conditions are ignored.
        return ProxyAppServer.getInstance().getContractMgr().genericLoadAll(getParentObject().getID(), ContractBrand.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getContractMgr().genericDelete(id, ContractBrand.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new BrandDialog();
    }

    /** The dialog of one brand. */
    public class BrandDialog extends JDataEntryDialog {

        public BrandDialog() throws Exception {
            // The dialog shares this table's model, so it edits the rows shown here.
            super(ContractBrandsTable.this.getAccessLevel(), ContractBrandsTable.this.tableModel);
            setTitleForm(res.getString("titleBrand"));
            setSize(640, 480);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            // The dialog passes itself to the brand presentation object, along with its access
            // level.
            return new JContractBrand(1, getAccessLevel(), this);
        }
    }
}
