package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.forms.MainFrame;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The dialog that shows one row of a table in its presentation object: it adds,
 * modifies, views or duplicates the record, saves it through the presentation
 * object's create and store, and moves through the rows of the table's model.
 */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC {

    /**
     * Transient, so the bundle is not part of the dialog's serialized form.
     */
    protected transient ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");

    protected JABSPresentationObject absPresentationObject;
    protected IABSTableModel tableModel;
    protected JABSTablePanel tablePanel;
    protected JLabel titleForm = new JLabel();
    protected JABSButton btnSave;
    protected JABSButton btnCancel;
    protected JABSScrollableToolBar toolBar;
    /** Where the dialog stands in the rows of the table's model. */
    protected final RowIterator iterator = new RowIterator();

    private JABSButton btnFirst;
    private JABSButton btnPrevious;
    private JABSButton btnNext;
    private JABSButton btnLast;
    private int accessLevel;
    private int mode;
    /**
     * -1 means the record shown is no row of the table's model: an add, or a record set from
     * outside. Navigation stays off and a save writes nothing back to a row.
     */
    private int currentRow = -1;
    private PersistentObject parentObject;
    private boolean dbAccessEnabled = true;
    /**
     * When false, the navigation buttons are still made but never added to the panel, so code that
     * enables them need not check for null.
     */
    private final boolean navigation;
    private boolean suppressUniqueConstrainedExceptionWarning;
    /** The mode that the list opening a new dialog asks for, which its presentation object has while it is built. */
    static int openingMode = 3;

    public JDataEntryDialog(int accessLevel, IABSTableModel myModel) throws Exception {
        this(accessLevel, myModel, true);
    }

    public JDataEntryDialog(int accessLevel, IABSTableModel myModel, boolean modal) throws Exception {
        this(accessLevel, myModel, modal, true);
    }

    /** A dialog without the buttons that move through the rows when navigation is false. */
    public JDataEntryDialog(int accessLevel, IABSTableModel myModel, boolean modal, boolean navigation) throws Exception {
        // The owner is chosen here because the call to super must come first; it cannot change
        // once the dialog exists.
        super(ownerWindow(), modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.accessLevel = accessLevel;
        this.navigation = navigation;
        this.tableModel = myModel;
        // This runs inside the superclass constructor, so fields that a subclass sets in its own
        // declarations or constructor are not set yet. tableModel and accessLevel already are.
        absPresentationObject = createPresentationObject();
        // A presentation object that already has a form keeps it.
        if (absPresentationObject.getDataEntryForm() == null)
            absPresentationObject.setDataEntryForm(this);
        absPresentationObject.setAccessLevel(accessLevel);
        absPresentationObject.mode = openingMode; // not setMode: a screen may hand that on to its parts, not built yet
        absPresentationObject.initPresentationObject();
        // Comes after initPresentationObject: jbInit adds the presentation object to the content
        // pane and sizes the dialog from its preferred size.
        jbInit();
    }

    /** The dialog that is open (a dialog opened from a dialog belongs to it), or else the main window. */
    private static java.awt.Window ownerWindow() {
        java.awt.Window active = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        // Only a shown dialog can own the new one. An active frame, or no active window at all,
        // gives the main window.
        return active instanceof java.awt.Dialog && active.isShowing() ? active : MainFrame.getInstance();
    }

    protected abstract JABSPresentationObject createPresentationObject();

    protected void jbInit() throws Exception {
        titleForm.setFont(titleForm.getFont().deriveFont(14f));
        titleForm.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

        // All four buttons are made even without navigation, because setObjectToShow and
        // updateNavigationButtons enable and disable them.
        btnFirst = navigationButton("btnFirst", this::actionFirst);
        btnPrevious = navigationButton("btnPrevious", this::actionPrevious);
        btnNext = navigationButton("btnNext", this::actionNext);
        btnLast = navigationButton("btnLast", this::actionLast);
        btnSave = new JABSButton();
        btnSave.setName("btnSave");
        btnSave.setText(frameworkRes.getString("btnSave"));
        btnSave.addActionListener(e -> actionSave());
        btnCancel = new JABSButton();
        btnCancel.setName("btnCancel");
        btnCancel.setText(frameworkRes.getString("btnCancel"));
        btnCancel.addActionListener(e -> actionCancel());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (navigation) {
            buttons.add(btnFirst);
            buttons.add(btnPrevious);
            buttons.add(btnNext);
            buttons.add(btnLast);
        }
        buttons.add(btnSave);
        buttons.add(btnCancel);

        createFormToolBar();
        JPanel north = new JPanel(new BorderLayout());
        north.add(titleForm, BorderLayout.NORTH);
        north.add(toolBar, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(absPresentationObject, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The close box goes through actionCancel. That only hides the dialog, so it is freed only
        // by actionDestroy.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionCancel();
            }
        });
        java.awt.Dimension preferred = absPresentationObject.getPreferredSize();
        // The size is never under 500 x 400. A preferred size of 600 x 300 gives 640 x 420.
        setSize(Math.max(500, preferred.width + 40), Math.max(400, preferred.height + 120));
    }

    /** Makes the toolbar above the record; a subclass adds its buttons to it. */
    protected void createFormToolBar() {
        toolBar = new JABSScrollableToolBar();
    }

    private JABSButton navigationButton(String key, java.util.function.BooleanSupplier action) {
        JABSButton button = new JABSButton();
        button.setName(key);
        button.setText(frameworkRes.getString(key));
        // The result is dropped; moveTo has already reported any failure.
        button.addActionListener(e -> action.getAsBoolean());
        return button;
    }

    /**
     * Opens the dialog from the list: on its selected row, or on none to add.
     * @param parentPresentationObject the presentation object that holds the list, if any
     */
    public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel,
            JABSPresentationObjectGeneric parentPresentationObject) {
        // The first table panel given is kept, and later calls do not replace it.
        if (this.tablePanel == null)
            this.tablePanel = tablePanel;
        try {
            // Mode 1 opens on no row. Otherwise the selected view row is turned into a model row,
            // since the list may be sorted. Any exception is reported and gives false.
            open(mode, mode == 1 ? -1 : tablePanel.getTable().convertViewRowToModelRow(tablePanel.getTable().getSelectedRow()));
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
    }

    /** Loads the record with that ID through the presentation object. */
    public PersistentObject loadObject(long id) throws Exception {
        return absPresentationObject.load(id);
    }

    /** Whether the record the table belongs to may be changed: the record shown may be saved only then. */
    protected boolean isParentInModifyMode() {
        return true;
    }

    /** Shows that record, which is no row of the table's model. */
    public void setObjectToShow(PersistentObject po) {
        // -1 keeps navigation off and keeps a later save from writing this record over a model
        // row.
        currentRow = -1;
        absPresentationObject.setCurrentObject(po);
        absPresentationObject.mapObjectToScreen(po);
        for (JABSButton b : new JABSButton[] {btnFirst, btnPrevious, btnNext, btnLast})
            b.setEnabled(false);
    }

    /** Lets the user leave the dialog, and save the record unless it is only shown. */
    public void enableSaveExitButtons(boolean enable) {
        // Save also needs a mode other than 3 and access level 0. Unlike open, this does not check
        // isParentInModifyMode.
        btnSave.setEnabled(enable && mode != 3 && accessLevel == 0);
        btnCancel.setEnabled(enable);
    }

    /** Places the dialog in the middle of the main window. */
    public void centerDialog() {
        setLocationRelativeTo(getOwner());
    }

    /** The object that the record shown belongs to: the one set, or the one whose rows the list shows. */
    public PersistentObject getParentObject() {
        if (parentObject == null && tablePanel != null)
            return tablePanel.getParentObject();
        return parentObject;
    }

    public void setParentObject(PersistentObject parentObject) {
        this.parentObject = parentObject;
    }

    /**
     * Whether a record saved here belongs in the rows of the table's model: the
     * dialog then adds it there or changes its row.
     */
    public boolean corespondsWithSelectionCriteria(PersistentObject po) {
        return true;
    }

    /**
     * Shows the record of that model row (none for an add) in the mode given,
     * then the dialog.
     */
    public void open(int mode, int row) throws Exception {
        // Set first, so that showRow's mode-4 check and updateNavigationButtons see the new mode.
        setMode(mode);
        if (mode == 1) {
            currentRow = -1;
            absPresentationObject.setCurrentObject(createNewObject());
            absPresentationObject.mapObjectToScreen(absPresentationObject.getCurrentObject());
            updateNavigationButtons();
        } else {
            showRow(row);
        }
        btnSave.setEnabled(mode != 3 && accessLevel == 0 && isParentInModifyMode());
        setLocationRelativeTo(getOwner());
        // For a modal dialog this blocks until the dialog is hidden, so open returns only after a
        // save or cancel.
        setVisible(true);
    }

    /** Shows that record, which is no row of the table's model, in the mode given, then the dialog. */
    public void open(int mode, PersistentObject po) {
        setMode(mode);
        setObjectToShow(po);
        btnSave.setEnabled(mode != 3 && accessLevel == 0 && isParentInModifyMode());
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** The new object an add starts from: the presentation object's. */
    protected PersistentObject createNewObject() throws Exception {
        return absPresentationObject.createNewObject();
    }

    private void showRow(int row) throws Exception {
        Object rowObject = tableModel.getObjectAt(row);
        // A null row object leaves the dialog and currentRow unchanged.
        if (rowObject == null)
            return;
        // The old position is restored if loading fails, so currentRow keeps matching the record
        // on screen.
        int previousRow = currentRow;
        currentRow = row;
        PersistentObject po;
        try {
            // With database access the record is reloaded by its ID; without it, the row's object
            // is cloned.
            po = dbAccessEnabled ? absPresentationObject.load(((PersistentObject) rowObject).getID())
                    : ((PersistentObject) rowObject).clone();
        } catch (Exception e) {
            currentRow = previousRow;
            throw e;
        }
        // In mode 4 the record starts with ID 0, and saveCurrentRecord then goes through create
        // rather than store.
        if (mode == 4)
            po.setID(0);
        absPresentationObject.setCurrentObject(po);
        absPresentationObject.mapObjectToScreen(po);
        updateNavigationButtons();
    }

    /** Lets the navigation buttons move only where there is a row to go to. */
    protected void updateNavigationButtons() {
        // Example: five rows with row 4 shown enables First and Previous but not Next and Last.
        boolean browsing = mode != 1 && mode != 4 && currentRow >= 0;
        btnFirst.setEnabled(browsing && currentRow > 0);
        btnPrevious.setEnabled(browsing && currentRow > 0);
        btnNext.setEnabled(browsing && currentRow < tableModel.getRowCount() - 1);
        btnLast.setEnabled(browsing && currentRow < tableModel.getRowCount() - 1);
    }

    @Override
    public boolean actionSave() {
        return saveCurrentRecord();
    }

    /** Saves the record shown and closes the dialog; false when it was refused. */
    public boolean saveCurrentRecord() {
        if (mode == 3)
            return false;
        try {
            PersistentObject po = absPresentationObject.getCurrentObject();
            // The screen is copied into the object before validation, so validateObject sees what
            // the user typed.
            absPresentationObject.mapScreenToObject(po);
            if (!absPresentationObject.validateObject())
                return false;
            boolean adding = mode == 1 || mode == 4;
            // Without database access a save changes only the table model.
            if (dbAccessEnabled) {
                if (adding)
                    absPresentationObject.create();
                else
                    absPresentationObject.store();
            }
            // A record that fails the criteria is neither added to the model nor written over its
            // row; an existing row keeps its old values.
            if (corespondsWithSelectionCriteria(absPresentationObject.getCurrentObject())) {
                if (adding)
                    tableModel.addObject(absPresentationObject.getCurrentObject());
                else if (currentRow >= 0)
                    tableModel.updateObject(currentRow, absPresentationObject.getCurrentObject());
            }
            // The changed flag is cleared before the dialog is hidden.
            actionAfterSave();
            setVisible(false);
            return true;
        } catch (UniqueConstrainedException e) {
            if (suppressUniqueConstrainedExceptionWarning)
                ExceptionHandler.handle(e, this);
            else
                JOptionPane.showMessageDialog(this, frameworkRes.getString("msgRecordExists"),
                        frameworkRes.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
    }

    @Override
    public void actionAfterSave() {
        absPresentationObject.setSomethingChanged(false);
    }

    public void actionCancel() {
        // Only hides the dialog; the record on screen is neither saved nor reverted.
        setVisible(false);
    }

    @Override
    public void actionClose() {
        setVisible(false);
    }

    /** Frees the dialog once it is no longer used; false keeps it. */
    public boolean actionDestroy() {
        dispose();
        return true;
    }

    public boolean actionFirst() {
        return moveTo(0);
    }

    public boolean actionPrevious() {
        // From row 0 this asks for -1, which moveTo refuses with false.
        return moveTo(currentRow - 1);
    }

    public boolean actionNext() {
        return moveTo(currentRow + 1);
    }

    public boolean actionLast() {
        // On an empty model this asks for -1 and gives false.
        return moveTo(tableModel.getRowCount() - 1);
    }

    private boolean moveTo(int row) {
        // No moving while adding or copying, and never outside 0 to rowCount - 1.
        if (mode == 1 || mode == 4 || row < 0 || row >= tableModel.getRowCount())
            return false;
        try {
            showRow(row);
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
    }

    public void setTitleForm(String title) {
        setTitle(title);
        titleForm.setText(title);
    }

    /** On a save refused as a duplicate, shows the server's own message instead of the general warning. */
    public void setSuppressUniqueConstrainedExceptionWarning(boolean suppress) {
        this.suppressUniqueConstrainedExceptionWarning = suppress;
    }

    public IABSTableModel getTableModel() {
        return tableModel;
    }

    public void setDbAccessEnabled(boolean dbAccessEnabled) {
        this.dbAccessEnabled = dbAccessEnabled;
    }

    @Override
    public JABSPresentationObject getPresentationObject() {
        return absPresentationObject;
    }

    public JABSTablePanel getTablePanel() {
        return tablePanel;
    }

    @Override
    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
        // The save button is not updated here; open sets it again.
        absPresentationObject.setAccessLevel(accessLevel);
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        // The dialog's mode and the presentation object's mode are kept in step.
        absPresentationObject.setMode(mode);
    }

    /** The position of the dialog in the rows of the table's model. */
    public class RowIterator {

        public int getCurrentIndex() {
            // Reads the dialog's live position, so it always matches the record shown.
            return currentRow;
        }
    }
}
