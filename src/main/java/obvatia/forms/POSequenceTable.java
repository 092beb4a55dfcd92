/*
 * Shows the child records of a parent presentation object in an order kept by their sequence
 * numbers, with Up and Down toolbar buttons that move the selected row one place. actionMove sorts
 * a copy of the model rows by sequence number and swaps the sequence numbers of the selected row
 * and its neighbour. It then reloads the model, selects the moved row again and marks the parent
 * as changed, so the parent's save stores the order. Sequence numbers are read and written by
 * reflection, so each row class needs a public getSequenceNumber returning a Number and a public
 * setSequenceNumber(int).
 */
package obvatia.forms;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of the child records of a presentation object kept in a sequence (their
 * sequence numbers): the Up and Down buttons move the selected row one place,
 * swapping its sequence number with its neighbour's; the parent saves the order.
 */
public abstract class POSequenceTable extends JABSTablePanel {

    protected JABSButton btnUp;
    protected JABSButton btnDown;

    public POSequenceTable(JABSPresentationObject parentDataEntryForm, int config) {
        super(false, config);
        setParentPresentationObject(parentDataEntryForm);
        // Takes its access level from the parent, so the same editing rights apply to moving rows.
        setAccessLevel(parentDataEntryForm.getAccessLevel());
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
        btnUp = new JABSButton(true);
        btnUp.setName("btnUp");
        btnUp.setText(res.getString("btnUp"));
        btnUp.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Up.gif"));
        // -1 moves toward lower sequence numbers and +1 toward higher ones.
        btnUp.addActionListener(e -> actionMove(-1));
        btnDown = new JABSButton(true);
        btnDown.setName("btnDown");
        btnDown.setText(res.getString("btnDown"));
        btnDown.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Down.gif"));
        btnDown.addActionListener(e -> actionMove(1));
        ArrayList<JABSButton> buttons = new ArrayList<>();
        buttons.add(btnUp);
        buttons.add(btnDown);
        return buttons;
    }

    /**
     * Moves the selected row up (-1) or down (1) in the sequence; false when it
     * can't move (none or several selected, the first up or the last down).
     */
    public boolean actionMove(int direction) {
        int[] selected = table.getSelectedRows();
        // The same condition that enables the buttons: exactly one selected row and access level
        // 0.
        if (selected.length != 1 || getAccessLevel() != 0)
            return false;
        List rows = sortedBySequence();
        // The selected view row is converted to its model row first, so any sorting of the table
        // does not matter. indexOf gives -1 when the object is not in the sorted copy.
        int from = rows.indexOf(tableModel.getObjectAt(table.convertViewRowToModelRow(selected[0])));
        int to = from + direction;
        // A move past either end returns false without changing anything.
        if (from < 0 || to < 0 || to >= rows.size())
            return false;
        try {
            Object moved = rows.get(from);
            Object other = rows.get(to);
            // The moved row's number is saved before it is overwritten, so the two numbers are
            // exchanged and not lost. Example: sequences 10, 20, 30 with the 20 row moving up give
            // that row 10 and the other row 20. Gaps between numbers stay as they were.
            int sequence = sequenceOf(moved);
            setSequence(moved, sequenceOf(other));
            setSequence(other, sequence);
            // The list positions are swapped as well, so the list stays in sequence order when it
            // becomes the model's data.
            rows.set(from, other);
            rows.set(to, moved);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
        tableModel.setDataArray(rows);
        // Model index `to` now holds the moved row. It is converted back to a view index before it
        // is selected.
        int view = table.convertModelRowToViewRow(to);
        table.setRowSelectionInterval(view, view);
        if (getParentPresentationObject() != null)
            getParentPresentationObject().setSomethingChanged(true);
        return true;
    }

    private List sortedBySequence() {
        List rows = new ArrayList(tableModel.getDataArray());
        // Comparator cannot throw checked exceptions, so reflection failures are rethrown
        // unchecked as IllegalStateException.
        rows.sort((a, b) -> {
            try {
                return Integer.compare(sequenceOf(a), sequenceOf(b));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return rows;
    }

    private static int sequenceOf(Object row) throws Exception {
        // getMethod finds only public methods, looked up on the row's runtime class. The Number
        // cast accepts int, Integer, Long and similar return types.
        Method get = row.getClass().getMethod("getSequenceNumber");
        return ((Number) get.invoke(row)).intValue();
    }

    private static void setSequence(Object row, int sequence) throws Exception {
        // The setter must take a primitive int; a setSequenceNumber(Integer) would not be found.
        Method set = row.getClass().getMethod("setSequenceNumber", int.class);
        set.invoke(row, sequence);
    }

    @Override
    protected void enableDisableToolbarButtons() {
        super.enableDisableToolbarButtons();
        if (btnUp != null) {
            // Both buttons are enabled together. A move past either end is refused by actionMove
            // rather than by disabling a button.
            boolean one = table.getSelectedRowCount() == 1 && getAccessLevel() == 0;
            btnUp.setEnabled(one);
            btnDown.setEnabled(one);
        }
    }
}
