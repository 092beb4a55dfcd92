/*
 * Shows the tax definitions of the state picked in the header combo box. Picking a state makes it
 * the parent object and reloads the rows, which getCollection filters by STATES_ID. Add opens
 * AvailableTaxGroups with this table. On OK, saveChanges walks the rows by their dbFlag: it
 * deletes 'D' rows, creates 'N' rows and stores their new IDs, then reloads. The constructor
 * relies on initTableModel and createHeaderPanel having already set res and cmbState.
 */
package obvatia.forms.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The tax groups chosen for the state picked in the header; Add opens the
 * available tax groups to choose them, and saves the choice.
 */
public class TaxDefinitionTable extends JABSTablePanel {

    /**
     * Has no initializer, so the bundle assigned in initTableModel during construction is not
     * overwritten afterwards.
     */
    protected transient ABSResourceBundle res;
    private JComboBox<Object> cmbState;

    public TaxDefinitionTable() {
        // The flags are combined bitwise, enabling only Add and Refresh.
        super(true, ADD | REFRESH);
        // Needs res to be set, which initTableModel does.
        setTitle(res.getString("titleTax_Groups"));
        // Each pick of a state sets it as the parent object and reloads, so the rows always belong
        // to the selected state.
        cmbState.addActionListener(e -> {
            setParentObject((PersistentObject) cmbState.getSelectedItem());
            populate();
        });
        // Selecting the first state fires the listener above, so the table opens with that state's
        // rows. With no states, nothing is picked and getCollection returns an empty list.
        cmbState.setSelectedIndex(cmbState.getItemCount() > 0 ? 0 : -1);
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("States_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int col) {
                // Column 0 is headed by lblCode, and any other column by lblDescription.
                return res.getString(col == 0 ? "lblCode" : "lblDescription");
            }

            @Override
            public Object getValueAt(int row, int col) {
                TaxDefinition td = (TaxDefinition) getObjectAt(row);
                // Both columns come from the definition's tax group, not from the definition
                // itself.
                return col == 0 ? td.getTaxGroup().getCode() : td.getTaxGroup().getDescription();
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model columns 0 and 1, 100 and 250 wide.
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 250));
        return tcm;
    }

    @Override
    protected void createHeaderPanel() {
        headerPanel = new ABSGridBagPanel();
        cmbState = new JComboBox<>();
        cmbState.setName("cmbState");
        try {
            for (Object state : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, States.class))
                cmbState.addItem(state);
        } catch (Exception e) {
            // If loading fails, the combo box stays empty and the error is shown against this
            // table.
            ExceptionHandler.handle(e, this);
        }
        // Clears the selection that adding the first state leaves behind, so no state counts as
        // picked until the constructor chooses one.
        cmbState.setSelectedIndex(-1);
        cmbState.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        JLabel lblState = new JLabel(res.getString("lblState_Text"));
        lblState.setLabelFor(cmbState);
        ((ABSGridBagPanel) headerPanel).addComponent(lblState, 1, 1);
        ((ABSGridBagPanel) headerPanel).addComponent(cmbState, 1, 2);
    }

    /** The tax groups chosen for the state. */
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // No state is picked, so there is nothing to list.
        if (getParentObject() == null)
            return Collections.emptyList();
        SelectionCriteria sc = new SelectionCriteria();
        // The state filter is joined with the caller's conditions, so both apply.
        sc.addEqualCondition("STATES_ID", getParentObject().getID());
        return ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc.concatWithSC(conditions), TaxDefinition.class);
    }

    /** Chooses the state's tax groups among the available ones, then saves the choice. */
    @Override
    public void actionAdd() {
        // Without a state, there is nothing to add tax groups to.
        if (getParentObject() == null)
            return;
        AvailableTaxGroups dialog = new AvailableTaxGroups(getAccessLevel(), this);
        // open() returns whether the user confirmed. The dialog is disposed either way, and
        // changes are saved only on confirmation.
        boolean ok = dialog.open();
        dialog.dispose();
        if (ok)
            saveChanges();
    }

    /** Creates the rows marked new and deletes those marked deleted, then lists the state's tax groups again. */
    public void saveChanges() {
        try {
            // Iterates over a copy, so creating and deleting records does not depend on the
            // model's own list staying unchanged during the loop.
            for (Object row : new ArrayList(tableModel.getDataArray())) {
                TaxDefinition td = (TaxDefinition) row;
                // Rows with any other flag are left as they are.
                if (td.getDbFlag() == 'D') {
                    deleteRecord(td.getID());
                } else if (td.getDbFlag() == 'N') {
                    // The flag is cleared before the record is sent to genericCreate, and the
                    // returned ID replaces the row's own.
                    td.setDbFlag(' ');
                    td.setID(ProxyAppServer.getInstance().getBillingMgr().genericCreate(td));
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        // Reloads even after an error, so the table shows what was actually stored.
        populate();
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getBillingMgr().genericDelete(id, TaxDefinition.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No entry form is offered; rows are added only through actionAdd.
        return null;
    }
}
