/*
 * Lists a contract's amendments, showing each one's type code, description and active and inactive
 * dates. The rows are loaded through the contract manager for the parent contract's current
 * object, and deletions are sent there by ID. Add, modify and view open an AmendmentDialog, which
 * shares this table's model and gets a JContractAmendments tied to the same parent contract. For a
 * row whose amendment still has ID 0, the dialog is opened with database access off.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractAmendment;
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
 * The amendments of a contract, each added or changed in its own dialog.
 */
public class ContractAmendmentsTable extends JABSTablePanel {

    /**
     * Set in initTableModel. The column names and the dialog title both read it, so they depend on
     * initTableModel having run first.
     */
    private transient ABSResourceBundle res;

    public ContractAmendmentsTable(JContract contract) {
        // The toolbar operations offered, combined with |: add, modify, delete and view.
        super(false, ADD | MODIFY | DELETE | VIEW);
        // The contract set here is what getCollection loads for and what each dialog's
        // presentation object is tied to.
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
                // The column index picks the key, so column 0 is titled from "lblAmendmentType".
                // An index above 3 would run past the array.
                return res.getString(new String[] {"lblAmendmentType", "lblDescription", "lblDateActive", "lblDateInactive"}[col]);
            }

            @Override
            public Object getValueAt(int row, int col) {
                ContractAmendment ca = (ContractAmendment) getObjectAt(row);
                switch (col) {
                case 0:
                    // An amendment without a type shows an empty cell instead of failing on
                    // getCode.
                    return ca.getAmendmentType() == null ? null : ca.getAmendmentType().getCode();
                case 1:
                    return ca.getDescription();
                case 2:
                    return ca.getDateActive();
                // The default branch serves column 3, the inactive date.
                default:
                    return ca.getDateInactive();
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // The widths are in column order, and each TableColumn gets model index i, so the width at
        // i belongs to column i.
        int[] widths = {80, 220, 90, 90};
        for (int i = 0; i < widths.length; i++)
            tcm.addColumn(new TableColumn(i, widths[i]));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // The selection conditions are ignored; every amendment of the parent contract's current
        // object is loaded by that object's ID.
        return ProxyAppServer.getInstance().getContractMgr().genericLoadAll(getParentPresentationObject().getCurrentObject().getID(),
                ContractAmendment.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getContractMgr().genericDelete(id, ContractAmendment.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new AmendmentDialog();
    }

    /** The dialog of one amendment; one not saved yet is changed in the list only. */
    public class AmendmentDialog extends JDataEntryDialog {

        public AmendmentDialog() throws Exception {
            // Passing this table's model lets the dialog work on the same row objects that the
            // table shows.
            super(ContractAmendmentsTable.this.getAccessLevel(), ContractAmendmentsTable.this.tableModel);
            setTitleForm(res.getString("titleAmendment"));
            setSize(620, 380);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            JContractAmendments amendment = new JContractAmendments();
            // The amendment's parent is the same contract that the table belongs to.
            amendment.setParentPresentationObject(ContractAmendmentsTable.this.getParentPresentationObject());
            return amendment;
        }

        @Override
        public void open(int mode, int row) throws Exception {
            Object rowObject = tableModel.getObjectAt(row);
            // Database access stays on when there is no row object or when its ID is nonzero. A
            // row with ID 0 turns it off, so that amendment is changed in the list only; for
            // example, a row of ID 42 stays on. This is set before super.open so the dialog opens
            // with that setting.
            setDbAccessEnabled(rowObject == null || ((PersistentObject) rowObject).getID() != 0);
            super.open(mode, row);
        }
    }
}
