/*
 * Runs a two-list picker over a parent table panel. open fills the available list with the objects
 * of getInitialCollectionAvailable not in getCollectionSelected, and the chosen list with those of
 * getCollectionSelected. The widgets are built on the first open and reused afterwards. The arrow
 * buttons move objects between the two models, and actionOk writes the difference back into the
 * parent panel's model. Subclasses supply the model, both collections, the header panel and the
 * conversion of a chosen object into a parent row.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Picks the objects of a child list from those available: two lists, the
 * available and the chosen ones, with buttons to move objects between them. On OK
 * the parent list gets a new row ('N') for each object chosen and has the rows of
 * those taken away marked for deletion ('D').
 */
public abstract class JABSAvailableOptions extends JDialog {

    /** A row that stands for no object. */
    protected final Object nullValue = new Object();

    protected final JABSTablePanel parentTablePanel;
    /**
     * Set by createHeaderPanel when the dialog is first built; if it stays null, no header is
     * shown.
     */
    protected JPanel headerPanel;

    private final int accessLevel;
    private final ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
    private final JLabel lblAvailable = new JLabel();
    private final JLabel lblSelected = new JLabel();
    private final JLabel titleForm = new JLabel();
    private IABSTableModel availableModel;
    private IABSTableModel selectedModel;
    private JTable tblAvailable;
    private JTable tblSelected;
    /**
     * True only after actionOk ran during the current open; Cancel or closing the window leaves it
     * false.
     */
    private boolean okPressed;

    public JABSAvailableOptions(int accessLevel, JABSTablePanel parentTablePanel, boolean modal) {
        // The dialog is owned by the parent panel's frame and is later centred on it.
        super(parentTablePanel.getParentFrame(), modal);
        this.accessLevel = accessLevel;
        this.parentTablePanel = parentTablePanel;
    }

    /** The model of both lists. */
    protected abstract IABSTableModel initTableModel();

    /** All the objects that may be chosen. */
    public abstract ArrayList getInitialCollectionAvailable();

    /** The objects that the parent list holds now. */
    public abstract ArrayList getCollectionSelected();

    /** The row of the parent list for an object chosen. */
    public abstract PersistentObject selectedObject2TableObject(PersistentObject po);

    protected abstract void createHeaderPanel();

    public PersistentObject getParentObject() {
        return parentTablePanel.getParentObject();
    }

    /** Shows the lists; true when the user left them with OK (the parent list then holds the changes). */
    public boolean open() {
        // The widgets are built on the first call only; later calls refill the same models.
        if (availableModel == null)
            jbInit();
        ArrayList selected = getCollectionSelected();
        ArrayList available = new ArrayList();
        for (Object po : getInitialCollectionAvailable()) {
            // Membership is tested with contains, which uses equals, so an object already chosen
            // is left out of the available list.
            if (!selected.contains(po))
                available.add(po);
        }
        availableModel.setDataArray(available);
        selectedModel.setDataArray(new ArrayList(selected));
        okPressed = false;
        // For a modal dialog setVisible blocks until the dialog is hidden, so okPressed then tells
        // how it was left; a modeless dialog returns at once, with false.
        setVisible(true);
        return okPressed;
    }

    private void jbInit() {
        // Called first, so that headerPanel is set before the north panel is laid out below.
        createHeaderPanel();
        availableModel = initTableModel();
        selectedModel = initTableModel();
        tblAvailable = new JTable(availableModel);
        tblAvailable.setName("tblAvailable");
        tblSelected = new JTable(selectedModel);
        tblSelected.setName("tblSelected");

        JPanel moves = new JPanel();
        moves.setLayout(new BoxLayout(moves, BoxLayout.Y_AXIS));
        moves.add(button("btnSelect", ">", () -> move(tblAvailable, availableModel, selectedModel)));
        moves.add(button("btnSelectAll", ">>", () -> moveAll(availableModel, selectedModel)));
        moves.add(button("btnDeselect", "<", () -> move(tblSelected, selectedModel, availableModel)));
        moves.add(button("btnDeselectAll", "<<", () -> moveAll(selectedModel, availableModel)));

        JPanel lists = new JPanel(new GridLayout(1, 2, 40, 0));
        lists.add(list(lblAvailable, tblAvailable));
        lists.add(list(lblSelected, tblSelected));
        JPanel center = new JPanel(new BorderLayout());
        center.add(lists, BorderLayout.CENTER);
        center.add(moves, BorderLayout.WEST);
        lists.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JABSButton btnOk = button("btnOk", frameworkRes.getString("btnOk"), this::actionOk);
        // OK is usable only at access level 0; at any other level the lists can be rearranged, but
        // nothing is written back.
        btnOk.setEnabled(accessLevel == 0);
        buttons.add(btnOk);
        buttons.add(button("btnCancel", frameworkRes.getString("btnCancel"), () -> setVisible(false)));

        JPanel north = new JPanel(new BorderLayout());
        north.add(titleForm, BorderLayout.NORTH);
        if (headerPanel != null)
            north.add(headerPanel, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 400);
        setLocationRelativeTo(getOwner());
    }

    private static JPanel list(JLabel title, JTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(title, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    private static JABSButton button(String name, String text, Runnable action) {
        JABSButton button = new JABSButton();
        button.setName(name);
        button.setText(text);
        button.addActionListener(e -> action.run());
        return button;
    }

    private static void move(JTable from, IABSTableModel fromModel, IABSTableModel toModel) {
        int[] rows = from.getSelectedRows();
        // Rows are handled from the highest index down, so each removal leaves the indices still
        // to be handled unchanged; with rows 1 and 3 selected, row 3 moves first, then row 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            toModel.addObject(fromModel.getObjectAt(rows[i]));
            fromModel.removeRow(rows[i]);
        }
    }

    private static void moveAll(IABSTableModel fromModel, IABSTableModel toModel) {
        // Every object is added to the target before the source model is cleared; the loop reads a
        // copy of the source's list.
        for (Object po : new ArrayList(fromModel.getDataArray()))
            toModel.addObject(po);
        fromModel.removeAllRows();
    }

    /** Gives the parent list a new row for each object chosen, and marks the rows of those taken away. */
    public void actionOk() {
        ArrayList chosen = selectedModel.getDataArray();
        ArrayList before = getCollectionSelected();
        IABSTableModel parentModel = parentTablePanel.getTableModel();
        int index = 0;
        // Walks a copy of the list, because rows are removed from the model inside the loop.
        for (Object row : new ArrayList(parentModel.getDataArray())) {
            PersistentObject tableObject = (PersistentObject) row;
            // Rows already marked for deletion are skipped without advancing index; the other rows
            // must line up one to one, in order, with getCollectionSelected. For rows A (D), B, C
            // and a selected collection [b, c], B is checked against b and C against c.
            if (tableObject.getDbFlag() == 'D')
                continue;
            if (!chosen.contains(before.get(index++))) {
                // A row that was never saved is dropped from the model, found again by indexOf
                // because earlier removals shift positions; a stored row is only flagged 'D'.
                if (tableObject.isNew())
                    parentModel.removeRow(parentModel.getDataArray().indexOf(tableObject));
                else
                    tableObject.setDbFlag('D');
            }
        }
        for (Object po : chosen) {
            // An object chosen that was not there before becomes a new row through
            // selectedObject2TableObject and is appended at the end of the parent model.
            if (!before.contains(po)) {
                PersistentObject tableObject = selectedObject2TableObject((PersistentObject) po);
                tableObject.setDbFlag('N');
                parentModel.addObject(tableObject);
            }
        }
        okPressed = true;
        setVisible(false);
    }

    public void setTitleForm(String title) {
        setTitle(title);
        titleForm.setText(title);
    }

    public void setTitleAvailable(String title) {
        lblAvailable.setText(title);
    }

    public void setTitleSelected(String title) {
        lblSelected.setText(title);
    }
}
