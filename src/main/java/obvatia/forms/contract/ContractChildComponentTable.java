package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.forms.MainFrame;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The rows that a part of a contract holds (its products, customers, ...): kept in the part's
 * object and saved with it; rows are added and removed while the part is added or changed.
 */
public abstract class ContractChildComponentTable<P> extends JABSTablePanel {

    protected transient ABSResourceBundle res;
    private int mode = 3;

    public ContractChildComponentTable(JABSPresentationObject parent) {
        super(false, ADD | DELETE);
        setParentPresentationObject(parent);
        setDelFromDatabase(false);
        setTitleVisible(false);
    }

    /** The keys of the column names in Contract_Res. */
    protected abstract String[] getColumnKeys();

    protected abstract Object getValueAt(P row, int col);

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("Contract_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return getColumnKeys().length;
            }

            @Override
            public String getColumnName(int col) {
                return res.getString(getColumnKeys()[col]);
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object getValueAt(int row, int col) {
                return ContractChildComponentTable.this.getValueAt((P) getObjectAt(row), col);
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        for (int i = 0; i < getColumnKeys().length; i++)
            tcm.addColumn(new TableColumn(i, 200));
        return tcm;
    }

    /** The rows held. */
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return new ArrayList<Object>(tableModel.getDataArray());
    }

    /** Takes the row of that ID out of the rows held. */
    @Override
    public void deleteRecord(long id) throws Exception {
        tableModel.getDataArray().removeIf(row -> row instanceof PersistentObject && ((PersistentObject) row).getID() == id);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    public int getMode() {
        return mode;
    }

    /** Rows are added and removed only while the part is added or changed. */
    public void setMode(int mode) {
        this.mode = mode;
        enableDisableToolbarButtons();
    }

    @Override
    protected void enableDisableToolbarButtons() {
        super.enableDisableToolbarButtons();
        if (btnAdd != null && mode != 1 && mode != 2 && mode != 4) {
            btnAdd.setEnabled(false);
            btnDelete.setEnabled(false);
        }
    }

    /**
     * The dialog that offers the rows that may be added: those picked are made into rows.
     */
    public abstract static class AvailableDialog<P> extends JDialog {

        private final JList<Object> lstAvailable;
        private final List<P> selected = new ArrayList<>();

        protected AvailableDialog(int accessLevel, String title, List<?> available) {
            super(MainFrame.getInstance(), title, true);
            ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
            lstAvailable = new JList<Object>(available.toArray());
            JABSButton btnOk = new JABSButton();
            btnOk.setName("btnOk");
            btnOk.setText(frameworkRes.getString("btnOk"));
            btnOk.setEnabled(accessLevel == 0);
            btnOk.addActionListener(e -> actionOk());
            JABSButton btnCancel = new JABSButton();
            btnCancel.setText(frameworkRes.getString("btnCancel"));
            btnCancel.addActionListener(e -> setVisible(false));
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(btnOk);
            buttons.add(btnCancel);
            getContentPane().add(new JScrollPane(lstAvailable), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setSize(420, 300);
            setLocationRelativeTo(getOwner());
        }

        /** The row made of an available one. */
        protected abstract P toRow(Object available);

        public JList<Object> getAvailableList() {
            return lstAvailable;
        }

        /** Takes the rows picked. */
        public void actionOk() {
            for (Object available : lstAvailable.getSelectedValuesList())
                selected.add(toRow(available));
            setVisible(false);
        }

        /** The rows made of those picked; none when cancelled. */
        public List<P> getSelected() {
            return selected;
        }
    }
}
