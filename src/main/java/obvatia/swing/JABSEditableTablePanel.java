package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;

/**
 * A list whose cells are changed in place: the rows changed are saved together
 * with its Save button, each through saveRecord.
 */
public abstract class JABSEditableTablePanel extends JABSTablePanel {

    private final Set<Integer> changedRows = new TreeSet<>();
    protected JABSButton btnSaveGrid;

    public JABSEditableTablePanel(String title, boolean master, int config) {
        super(master, config);
        setTitle(title);
        btnView.setVisible(false); // its rows are seen and changed in the list: there is no dialog to view them in
        table.setBoldRows(this::isRowShowInBold);
        tableModel.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS
                    && e.getFirstRow() == e.getLastRow()) {
                changedRows.add(e.getFirstRow());
                if (getParentPresentationObject() != null)
                    getParentPresentationObject().setSomethingChanged(true);
            } else if (e.getType() != TableModelEvent.UPDATE || e.getFirstRow() == TableModelEvent.HEADER_ROW
                    || e.getLastRow() == Integer.MAX_VALUE) {
                changedRows.clear();
            }
        });
    }

    /** Saves the object of that model row as its cells were changed. */
    public abstract void saveRecord(int row) throws Exception;

    /** Puts the cells of that model row into the object. */
    public abstract PersistentObject mapRowToObject(int row, PersistentObject obj);

    /** Whether that view row is shown in bold. */
    protected boolean isRowShowInBold(int viewRow) {
        return false;
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarOthers() {
        ArrayList<JABSButton> buttons = super.getButtonsToolBarOthers();
        btnSaveGrid = new JABSButton(true);
        btnSaveGrid.setName("btnSaveGrid");
        btnSaveGrid.setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnSave"));
        btnSaveGrid.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Save.gif"));
        btnSaveGrid.addActionListener(e -> actionSave());
        buttons.add(btnSaveGrid);
        return buttons;
    }

    /** Saves the rows changed; false when a cell holds a value it does not take or a save failed. */
    public boolean actionSave() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing())
            return false;
        try {
            for (int row : new ArrayList<>(changedRows)) {
                saveRecord(row);
                changedRows.remove(row);
            }
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
    }
}
