/*
 * Grid editor for the prices of one class, given by the linked JABSPriceField. Added rows,
 * deletions and typed values stay local and reach the server only when actionSaveAndExit runs. On
 * save, the queued deletions run first, then new rows are created and the rest are updated.
 * somethingChanged and the Save and exit button track unsaved edits; actionCancel reloads from the
 * server, and actionExit asks whether to save. setVisible puts the panel into the price field's
 * window and refreshes the field's count when the panel is hidden.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveAndExitButton;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The prices of a price field, typed in the grid: rows added and deleted, then
 * all saved at once (Save and exit) or dropped; it shows in the price field's window.
 */
public abstract class JABSPriceTable extends JABSTablePanel implements PropertyChangeListener {

    protected transient ABSResourceBundle frameworkRes;
    protected JABSPriceField priceField;
    protected RealCellEditor myRealTextEditor;
    protected AmountCellRenderer acr;
    protected JABSButton btnSaveAndExit;
    protected JABSButton btnCancel;
    protected JABSButton btnExit;
    protected boolean somethingChanged;
    /**
     * Stored prices removed from the grid, waiting for the save; rows never stored (ID 0) are not
     * kept here.
     */
    private final List<PersistentObject> deleted = new ArrayList<>();

    public JABSPriceTable(JABSPresentationObjectGeneric parentDataEntryForm, JABSPriceField priceField) {
        super(false, ADD | DELETE);
        this.priceField = priceField;
        setParentPresentationObject(parentDataEntryForm);
        setDelFromDatabase(false);
        setTitle(ABSResourceBundle.getBundle("Framework_Res").getString("titlePrices"));
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        // frameworkRes is set here, and actionSaveAndExit and actionExit use it for their
        // messages.
        frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
        btnSaveAndExit = new JABSSaveAndExitButton(true);
        btnSaveAndExit.setName("btnSaveAndExit");
        btnSaveAndExit.addActionListener(e -> actionSaveAndExit());
        btnCancel = new JABSCancelButton(true);
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> actionCancel());
        btnExit = new JABSButton(true);
        btnExit.setName("btnExit");
        btnExit.setText(frameworkRes.getString("btnExit"));
        btnExit.addActionListener(e -> actionExit());
        ArrayList<JABSButton> buttons = new ArrayList<>();
        buttons.add(btnSaveAndExit);
        buttons.add(btnCancel);
        buttons.add(btnExit);
        return buttons;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(conditions, priceField.getPriceClass());
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().genericDelete(id, priceField.getPriceClass());
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No dialog: prices are typed straight into the grid.
        return null;
    }

    /** Adds an empty price row and starts typing in it. */
    @Override
    protected void addAction() throws Exception {
        // The price class needs a no-argument constructor; otherwise reflection throws and no row
        // is added.
        tableModel.addObject(priceField.getPriceClass().getDeclaredConstructor().newInstance());
        // The new row is last in the model, but sorting may place it elsewhere in the view, so its
        // index is converted before it is selected.
        int row = table.convertModelRowToViewRow(tableModel.getRowCount() - 1);
        table.setRowSelectionInterval(row, row);
        table.editCellAt(row, 0);
        setSomethingChanged();
    }

    /** A stored price deleted from the grid is deleted on the server when the prices are saved. */
    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        // ID 0 marks a row not yet on the server, so taking it out of the grid is enough;
        // returning true lets the delete go ahead.
        if (((PersistentObject) obj).getID() != 0)
            deleted.add((PersistentObject) obj);
        return true;
    }

    @Override
    protected void actionsAfterDelete() {
        setSomethingChanged();
    }

    /** A value typed in a cell changes the prices. */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("text".equals(evt.getPropertyName()))
            setSomethingChanged();
    }

    private void setSomethingChanged() {
        somethingChanged = true;
        btnSaveAndExit.setEnabled(true);
    }

    /** Saves the prices and closes; refuses a row with an empty cell that can be typed in. */
    public boolean actionSaveAndExit() {
        // A cell still being typed in is committed first; if its editor rejects the value, nothing
        // is saved.
        if (table.isEditing() && !table.getCellEditor().stopCellEditing())
            return false;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int col = 0; col < tableModel.getColumnCount(); col++) {
                // Only editable cells are checked, so read-only columns may hold null; the first
                // empty editable cell found stops the save with a message.
                if (tableModel.isCellEditable(row, col) && tableModel.getValueAt(row, col) == null) {
                    JOptionPane.showMessageDialog(this, frameworkRes.getString("msgFillInRows"),
                            frameworkRes.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        try {
            // Deletions run before creates and updates, and the list is cleared only once every
            // queued delete has succeeded.
            for (PersistentObject po : deleted)
                deleteRecord(po.getID());
            deleted.clear();
            for (Object row : tableModel.getDataArray()) {
                PersistentObject po = (PersistentObject) row;
                // ID 0 means the row was never stored. genericCreate returns the new ID, which is
                // written back so that a later save updates the row instead of creating it again.
                if (po.getID() == 0)
                    po.setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(po));
                else
                    ProxyAppServer.getInstance().getGarmentMgr().genericUpdate(po);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            // On failure somethingChanged stays true and the table stays open.
            return false;
        }
        somethingChanged = false;
        setVisible(false);
        return true;
    }

    /** Drops the changes: the prices as the server holds them. */
    public void actionCancel() {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        deleted.clear();
        populate();
        somethingChanged = false;
        btnSaveAndExit.setEnabled(false);
    }

    /** Closes; changes are saved or dropped as the user answers. */
    public void actionExit() {
        if (somethingChanged) {
            int answer = JOptionPane.showConfirmDialog(this, frameworkRes.getString("msgSaveChanges"),
                    getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                // Yes saves and closes through actionSaveAndExit; if that refuses or fails, the
                // table stays open with the changes.
                actionSaveAndExit();
                return;
            }
            // Cancel, or closing the question, returns without closing; only No drops the changes
            // and goes on to hide the table.
            if (answer != JOptionPane.NO_OPTION)
                return;
            actionCancel();
        }
        setVisible(false);
    }

    /** Shows the table in the price field's window; hidden, the field shows the prices again. */
    @Override
    public void setVisible(boolean visible) {
        // The table is attached to the price field's window the first time it is shown, while it
        // still has no parent.
        if (visible && getParent() == null)
            priceField.setPriceTable(this);
        super.setVisible(visible);
        // Hiding the table refreshes the count the field shows, so the count reflects the saved
        // prices.
        if (!visible)
            priceField.refresh();
    }
}
