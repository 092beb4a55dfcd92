package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSLogger;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A list of business objects: a toolbar made from its configuration bits, the
 * grid, and the dialog that adds, modifies, views or duplicates a row.
 */
public abstract class JABSTablePanel extends JPanel {

    /** Configuration bits: the standard buttons of the toolbar. */
    public static final int ADD = 1;
    public static final int MODIFY = 2;
    public static final int DELETE = 4;
    public static final int PRINT = 8;
    public static final int DUPLICATE = 16;
    public static final int VIEW = 32;
    public static final int REFRESH = 64;

    private transient ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");

    protected IABSTableModel tableModel;
    protected JABSTable table;
    protected JPanel headerPanel;
    protected JPanel addToolPanel;
    protected JABSButton btnAdd;
    protected JABSButton btnModify;
    protected JABSButton btnDelete;
    protected JABSButton btnPrint;
    protected JABSButton btnDuplicate;
    protected JABSButton btnView;
    protected JABSButton btnRefresh;
    /** The user the client runs as. */
    protected SysUserProfile currentUser = ProxyAppServer.getInstance().getSysUserProfile();

    private final boolean master;
    private final int config;
    private int accessLevel;
    private boolean delFromDatabase = true;
    private JABSPresentationObject parentPresentationObject;
    private PersistentObject parentObject;
    protected final JLabel titleLabel = new JLabel();
    private ArrayList<JABSButton> standardButtons;
    private boolean readOnlyRow;

    /** The configuration bits of the toolbar. */
    protected int currentConfig;
    private SelectionCriteria lastSelectionCriteria;
    private boolean displayCounterInStatusBar = true;
    protected final JLabel lblCounter = new JLabel();
    protected JABSButton btnShowColumns;
    /** The dialog the list opened last. */
    protected DataEntryFormIC dataEntryDialog;
    /** Guards the list's changes made from other threads. */
    protected final Object myFlag = new Object();
    protected final transient ABSLogger logger = ABSLogger.getLogger(getClass());
    private final ArrayList<TableColumn> allColumns = new ArrayList<>();
    private boolean populated;
    private boolean populateOnOpen;

    public JABSTablePanel(boolean master, int config) {
        this.master = master;
        this.config = config;
        this.currentConfig = config;
        jbInit();
    }

    /** A list whose cells are not edited in place. */
    public JABSTablePanel(boolean master, int config, boolean ownCounter, boolean sortOnFirstColumn,
            boolean populateOnOpen, boolean fetchOnePage) {
        this(master, config, ownCounter, sortOnFirstColumn, populateOnOpen, fetchOnePage, false);
    }

    /**
     * @param sortOnFirstColumn the rows are sorted on the first column, unless the list sorts them itself
     * @param populateOnOpen the screen that shows the list fills it when it opens
     */
    public JABSTablePanel(boolean master, int config, boolean ownCounter, boolean sortOnFirstColumn,
            boolean populateOnOpen, boolean fetchOnePage, boolean editable) {
        this(master, config);
        this.populateOnOpen = populateOnOpen;
        if (sortOnFirstColumn && table.getColumnCount() > 0 && table.getRowSorter().getSortKeys().isEmpty())
            table.getRowSorter().setSortKeys(java.util.List.of(new RowSorter.SortKey(
                    table.getColumnModel().getColumn(0).getModelIndex(), SortOrder.ASCENDING)));
    }

    private void jbInit() {
        tableModel = initTableModel();
        TableColumnModel columns = initTableColumnModel();
        for (int i = columns.getColumnCount() - 1; i >= 0; i--) {
            if (!isColumnSuposeToShow(columns.getColumn(i).getModelIndex()))
                columns.removeColumn(columns.getColumn(i));
        }
        table = new JABSTable(tableModel, columns);
        configureTable();
        createHeaderPanel();
        createAddToolPanel();
        createActionsAndButtons();
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
            allColumns.add(table.getColumnModel().getColumn(i));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (Object button : getButtonsToolBarStandard())
            toolBar.add((Component) button);
        for (JABSButton button : getButtonsToolBarOthers())
            toolBar.add(button);
        ArrayList special = getButtonsToolBarSpecial();
        if (special != null) {
            for (Object button : special)
                toolBar.add((Component) button);
        }

        JPanel toolPanel = new JPanel(new BorderLayout());
        toolPanel.add(toolBar, BorderLayout.CENTER);
        if (addToolPanel != null)
            toolPanel.add(addToolPanel, BorderLayout.EAST);
        JPanel north = new JPanel(new BorderLayout());
        north.add(titleLabel, BorderLayout.NORTH);
        if (headerPanel != null)
            north.add(headerPanel, BorderLayout.CENTER);
        north.add(toolPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(lblCounter, BorderLayout.SOUTH);

        table.getSelectionModel().addListSelectionListener(e -> enableDisableToolbarButtons());
        tableModel.addTableModelListener(e -> refreshToolbar());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && table.getSelectedRow() >= 0)
                    actionModify();
            }
        });
        enableDisableToolbarButtons();
    }

    protected abstract IABSTableModel initTableModel();

    protected abstract TableColumnModel initTableColumnModel();

    public abstract Collection getCollection(SelectionCriteria conditions) throws Exception;

    public abstract void deleteRecord(long id) throws Exception;

    protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

    protected void configureTable() {
    }

    protected void createHeaderPanel() {
    }

    protected void createAddToolPanel() {
    }

    /** Adds the conditions of this list to those asked; may take and give null. */
    protected SelectionCriteria addAdditionalFilterConditions(SelectionCriteria selectionCriteria) {
        return selectionCriteria;
    }

    /** Makes the standard buttons of the toolbar; a subclass adds its own actions and buttons. */
    protected void createActionsAndButtons() {
        ArrayList<JABSButton> buttons = new ArrayList<>();
        btnAdd = standardButton(ADD, "btnAdd", "/obvatia/icons/Add.gif", this::actionAdd, buttons);
        btnModify = standardButton(MODIFY, "btnModify", "/obvatia/icons/Modify.gif", this::actionModify, buttons);
        btnDelete = standardButton(DELETE, "btnDelete", "/obvatia/icons/Delete.gif", this::actionDelete, buttons);
        btnDuplicate = standardButton(DUPLICATE, "btnDuplicate", "/obvatia/icons/Duplicate.gif", this::actionDuplicate, buttons);
        btnView = standardButton(VIEW, "btnView", "/obvatia/icons/details.gif", this::actionView, buttons);
        btnPrint = standardButton(PRINT, "btnPrint", "/obvatia/icons/RptOpen.gif", this::actionPrint, buttons);
        btnRefresh = standardButton(REFRESH, "btnRefresh", "/obvatia/icons/RefreshGrid.gif", this::actionRefreshGrid, buttons);
        btnShowColumns = standardButton(0, "btnShowColumns", "/obvatia/icons/details.gif", this::actionShowColumns, buttons);
        standardButtons = buttons;
    }

    protected ArrayList getButtonsToolBarStandard() {
        return standardButtons;
    }

    /** The buttons that follow the standard ones. */
    protected ArrayList<JABSButton> getButtonsToolBarOthers() {
        return new ArrayList<>();
    }

    private JABSButton standardButton(int bit, String name, String icon, Runnable action, ArrayList<JABSButton> buttons) {
        JABSButton button = new JABSButton(true);
        button.setName(name);
        button.setText(frameworkRes.getString(name));
        button.setIcon(ABSIconProvider.getInstance().getImageIcon(icon));
        button.addActionListener(e -> action.run());
        button.setVisible((config & bit) != 0);
        buttons.add(button);
        return button;
    }

    protected ArrayList getButtonsToolBarSpecial() {
        return new ArrayList<JABSButton>();
    }

    /** Lists the rows that the server answers to this list's conditions. */
    public void populate() {
        populate(null);
    }

    /** Lists the rows that the server answers to those conditions and this list's own. */
    public void populate(SelectionCriteria selectionCriteria) {
        lastSelectionCriteria = selectionCriteria;
        try {
            Collection rows = getCollection(addAdditionalFilterConditions(selectionCriteria));
            tableModel.setDataArray(rows);
            populated = true;
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Lists the rows again with the conditions of the last listing. */
    public void populateLastSelectionCriteria() {
        populate(lastSelectionCriteria);
    }

    /** Lists the rows again, as the Refresh button does. */
    public void refreshGrid() {
        actionRefreshGrid();
    }

    public void actionAdd() {
        try {
            addAction();
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Adds a row: opens the data entry dialog empty. */
    protected void addAction() throws Exception {
        openDialog(1);
    }

    public void actionModify() {
        try {
            openDialogFromExistingRow(accessLevel == 0 && (config & MODIFY) != 0 && !readOnlyRow ? 2 : 3);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    public void actionView() {
        try {
            openDialogFromExistingRow(3);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    public void actionDuplicate() {
        try {
            openDialogFromExistingRow(4);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Opens the data entry dialog on the selected row, or on none to add. */
    protected void openDialog(int mode) throws Exception {
        openDialogReadOnly(false, mode);
    }

    /** Opens the data entry dialog as openDialog does; read-only, it only shows the record. */
    protected void openDialogReadOnly(boolean readOnly, int mode) throws Exception {
        JDataEntryDialog.openingMode = readOnly ? 3 : mode;
        DataEntryFormIC dlg;
        try {
            dlg = createDataEntryDialog();
        } finally {
            JDataEntryDialog.openingMode = 3;
        }
        dataEntryDialog = dlg;
        if (!(dlg instanceof JDataEntryDialog))
            return;
        JDataEntryDialog dialog = (JDataEntryDialog) dlg;
        if (dialog.tablePanel == null)
            dialog.tablePanel = this;
        if (dialog.getPresentationObject().getParentPresentationObject() == null)
            dialog.getPresentationObject().setParentPresentationObject(parentPresentationObject);
        dialog.actionOpen(readOnly ? 3 : mode, this, parentPresentationObject instanceof JABSPresentationObjectGeneric
                ? (JABSPresentationObjectGeneric) parentPresentationObject : null);
    }

    /** Whether the column of that model index is shown. */
    public boolean isColumnSuposeToShow(int columnIndex) {
        return true;
    }

    protected void openDialogFromExistingRow(int mode) throws Exception {
        if (table.getSelectedRow() >= 0)
            openDialog(mode);
    }

    /** Deletes the selected rows, after the user confirms. */
    public void actionDelete() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0)
            return;
        if (JOptionPane.showConfirmDialog(this, getDeleteErrorMessage(),
                frameworkRes.getString("btnDelete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION
                || !actionsBeforeDeleteMultiple())
            return;
        try {
            ArrayList<Object> objects = new ArrayList<>();
            for (int row : rows)
                objects.add(tableModel.getObjectAt(table.convertViewRowToModelRow(row)));
            for (Object obj : objects) {
                if (!actionsBeforeDelete(obj))
                    break;
                if (delFromDatabase)
                    deleteRecord(((PersistentObject) obj).getID());
                tableModel.removeRow(tableModel.getDataArray().indexOf(obj));
            }
            actionsAfterDelete();
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            populate();
        }
    }

    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        return true;
    }

    protected void actionsAfterDelete() {
    }

    public void actionRefresh() {
        actionRefreshGrid();
    }

    public void actionRefreshGrid() {
        if (!actionsBeforeRefresh())
            return;
        populate();
        actionsAfterRefresh();
    }

    protected boolean actionsBeforeRefresh() {
        return true;
    }

    protected void actionsAfterRefresh() {
    }

    public void actionPrint() {
        try {
            StringBuilder header = new StringBuilder(getTitle());
            for (Object row : getHeaderForPrint())
                header.append("  ").append(row);
            table.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(header.toString().replace("'", "''")), null);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Frees what the list holds when its screen closes; false keeps it open. */
    public boolean actionDestroy() {
        return true;
    }

    /** Frees what the list holds; poolJPO keeps its screens for use again. */
    public boolean actionDestroy(boolean poolJPO) {
        return actionDestroy();
    }

    public void clearTable() {
        tableModel.removeAllRows();
    }

    /** The name that the print configurations know this list's screen by. */
    public String getFormName() {
        return getClass().getSimpleName();
    }

    protected void refreshToolbar() {
        enableDisableToolbarButtons();
        lblCounter.setText(displayCounterInStatusBar ? tableModel.getRowCount() + " " + frameworkRes.getString("lblRows") : "");
    }

    protected void enableDisableToolbarButtons() {
        if (btnAdd == null)
            return;
        boolean full = accessLevel == 0;
        int selected = table.getSelectedRowCount();
        btnAdd.setEnabled(full);
        btnModify.setEnabled(selected == 1);
        btnDelete.setEnabled(full && selected > 0 && !readOnlyRow);
        btnDuplicate.setEnabled(full && selected == 1);
        btnView.setEnabled(selected == 1);
    }

    /** Keeps the selected row from being changed or deleted (true), or lets it be (false). */
    public void adjustToolbarButtons(boolean readOnlyRow) {
        this.readOnlyRow = readOnlyRow;
        btnDelete.setEnabled(accessLevel == 0 && table.getSelectedRowCount() > 0 && !readOnlyRow);
    }

    /** The object of the selected row, or null. */
    public Object getSelectedObject() {
        return tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
    }

    /**
     * The object whose rows this list shows: the one set (e.g. the customer of a
     * master list), or else the object of the presentation object that holds this list.
     */
    public PersistentObject getParentObject() {
        if (parentObject != null || parentPresentationObject == null)
            return parentObject;
        return parentPresentationObject.getCurrentObject();
    }

    public void setParentObject(PersistentObject parentObject) {
        this.parentObject = parentObject;
    }

    /** The rows printed above the grid: what the list shows the rows of. */
    public ArrayList getHeaderForPrint() {
        return new ArrayList();
    }

    /** Whether the number of rows is shown under the grid. */
    public void setDisplayCounterInStatusBar(boolean displayCounterInStatusBar) {
        this.displayCounterInStatusBar = displayCounterInStatusBar;
    }

    /** Drops the value being typed in a cell. */
    public void cancelEditing() {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
    }

    protected void setHeaderControlsEnabled(boolean enabled) {
        if (headerPanel == null)
            return;
        for (Component c : headerPanel.getComponents())
            c.setEnabled(enabled);
    }

    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitleVisible(boolean visible) {
        titleLabel.setVisible(visible);
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
        enableDisableToolbarButtons();
    }

    /** Mode 3 only shows the rows: their dialogs open to view them. */
    public void setMode(int mode) {
        adjustToolbarButtons(mode == 3);
    }

    public boolean isMaster() {
        return master;
    }

    public void setDelFromDatabase(boolean delFromDatabase) {
        this.delFromDatabase = delFromDatabase;
    }

    public JABSPresentationObject getParentPresentationObject() {
        return parentPresentationObject;
    }

    public void setParentPresentationObject(JABSPresentationObject parentPresentationObject) {
        this.parentPresentationObject = parentPresentationObject;
    }

    public IABSTableModel getTableModel() {
        return tableModel;
    }

    public JABSTable getTable() {
        return table;
    }

    /** Sizes the list to show that many rows. */
    public void setHowMany(int rows) {
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(
                table.getPreferredScrollableViewportSize().width, rows * table.getRowHeight()));
    }

    /** Whether the cells of the list may be edited in place. */
    public void setEditable(boolean editable) {
        table.setEditable(editable);
    }

    public JFrame getParentFrame() {
        return MainFrame.getInstance();
    }

    /** The question asked before the selected rows are deleted. */
    public String getDeleteErrorMessage() {
        return frameworkRes.getString("msgConfirmDelete");
    }

    /** Checks all the selected rows before any is deleted; false deletes none. */
    protected boolean actionsBeforeDeleteMultiple() {
        return true;
    }

    /** Lets the user pick the columns shown. */
    public void actionShowColumns() {
        JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));
        ArrayList<JCheckBox> boxes = new ArrayList<>();
        java.util.List<TableColumn> shown = java.util.Collections.list(table.getColumnModel().getColumns());
        for (TableColumn column : allColumns) {
            JCheckBox box = new JCheckBox(String.valueOf(column.getHeaderValue()), shown.contains(column));
            boxes.add(box);
            panel.add(box);
        }
        if (JOptionPane.showConfirmDialog(this, panel, frameworkRes.getString("btnShowColumns"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;
        for (TableColumn column : shown)
            table.removeColumn(column);
        for (int i = 0; i < allColumns.size(); i++) {
            if (boxes.get(i).isSelected())
                table.addColumn(allColumns.get(i));
        }
        actionsAfterShowColumns();
    }

    protected void actionsAfterShowColumns() {
    }

    /** Runs the action from the button and from the key anywhere in the list's window. */
    protected void linkActionToButton(Action action, JButton button, KeyStroke key) {
        button.addActionListener(action);
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, button.getText() + key);
        getActionMap().put(button.getText() + key, action);
    }

    public void setEnabledAddButton(boolean enabled) {
        if (btnAdd != null)
            btnAdd.setEnabled(enabled);
    }

    public boolean hasFullAccess() {
        return accessLevel == 0;
    }

    /** Shows the title in the fading title bar of the screens. */
    public void setOneFaddingLabel() {
        JABSFaddingLabel label = new JABSFaddingLabel();
        label.setText(titleLabel.getText());
        titleLabel.getParent().add(label, BorderLayout.NORTH);
        titleLabel.setVisible(false);
    }

    public boolean isPopulateOnOpen() {
        return populateOnOpen;
    }

    public boolean hasBeenPopulated() {
        return populated;
    }

    /** The conditions of the last listing. */
    public SelectionCriteria getCurrentSelectionCriteria() {
        return lastSelectionCriteria;
    }

    /** The conditions of the last listing, else those saved with the list's view. */
    public SelectionCriteria getSelectionCriteriaFromDB() {
        GridView view = getCurrentGridView();
        return lastSelectionCriteria != null || view == null ? lastSelectionCriteria : view.getSelectionCriteria();
    }

    /** Takes up the conditions saved with the list's view, for its next listing. */
    public void restoreLastSelectionCriteriaFromDB() {
        lastSelectionCriteria = getSelectionCriteriaFromDB();
    }

    /** The view of this list saved for the user, or null. */
    public GridView getCurrentGridView() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("formName", getFormName());
            Collection views = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, GridView.class);
            return views.isEmpty() ? null : (GridView) views.iterator().next();
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, null);
            return null;
        }
    }

    /** Saves the list's view with its last conditions. */
    public void storeDefaultGridInfo() {
        try {
            GridView view = getCurrentGridView();
            if (view == null) {
                view = new GridView();
                view.setFormName(getFormName());
            }
            view.setSelectionCriteria(lastSelectionCriteria);
            if (view.isNew())
                ProxyAppServer.getInstance().getApplicationAccessMgr().genericCreate(view);
            else
                ProxyAppServer.getInstance().getApplicationAccessMgr().genericUpdate(view);
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, null);
        }
    }
}
