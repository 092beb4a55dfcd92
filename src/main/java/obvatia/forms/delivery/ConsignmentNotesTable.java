/*
 * Shows the consignment notes of the current business unit in a single-selection grid and drives
 * actions on the selected note. The grid is filtered by a header of customer, status and
 * delivery-date fields. The header is built in createHeaderPanel, and the constructor then fills
 * its defaults. getCollection turns the header state into SelectionCriteria and fetches the
 * matching notes from the delivery manager. Each selection change, customer change and All toggle
 * runs refreshButtons, which enables buttons from the access level and the selected note's status
 * code; processing runs on a ProcessThread, and both processing and reprinting end with a report
 * print and a reload.
 */
package obvatia.forms.delivery;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>Title: ConsignmentNotesTable</p>
 * <p>Description: Screen Programme for: ConsignmentNotes</p>
 */

public class ConsignmentNotesTable extends JABSTablePanel implements ListSelectionListener {

    /**
     * Has no initializer, so a value assigned while the superclass constructor runs is not
     * overwritten afterwards; the constructor reads it right after super returns.
     */
    private transient ABSResourceBundle resources;

    private JLabel lblShipToCustomer;
    private JLabel lblIncludeStatus;
    /**
     * Customer filter. getCollection applies it only while cbAll is cleared, and its selection
     * also decides whether the add wizard button is enabled.
     */
    private JABSCustomerSearchField srfCustomer;
    /**
     * When ticked, the customer filter is ignored, and actionCustomerCheckBox disables and clears
     * the search field.
     */
    private JABSCheckBox cbAll;
    /**
     * Each include box adds one status code to the server filter: New 10, In progress 20,
     * Processed 30, Cancelled 40.
     */
    private JABSCheckBox cbIncludeNew;
    private JABSCheckBox cbIncludeInProgress;
    private JABSCheckBox cbIncludeProcessed;
    private JABSCheckBox cbIncludeCancelled;
    private JABSLabel lblFromDate;
    private JABSLabel lblToDate;
    /**
     * The date range is applied only when both fields hold a date.
     */
    private JABSDateField dfFromDate;
    private JABSDateField dfToDate;
    /**
     * Created in getButtonsToolBarStandard and enabled or disabled by refreshButtons.
     */
    private JABSButton btnAddWizard;
    private JABSButton btnPrintAndProcess;
    private JABSButton btnCancel;

    /**
     * Kept so actionDestroy can tear down the last opened dialogs; each new open replaces the
     * reference.
     */
    private EditConsignmentNoteDialog editConsignmentNoteDialog;
    private AddConsignmentNoteDialog addConsignmentNoteDialog;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new ConsignmentNotesTable object.
     *
     * @param parent
     */
    public ConsignmentNotesTable(Frame parent) {
        // The header fields and resources must exist once this call returns, because the next
        // lines use them without creating them.
        super(true, 98);

        setTitle(resources.getString("titleConsignmentNotes")); //$NON-NLS-1$
        // Sets the start state: all customers, statuses 10, 20 and 30, and today to seven days
        // ahead.
        fillHeaderDefaultValues();

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change re-evaluates the toolbar buttons through valueChanged.
        table.getSelectionModel().addListSelectionListener(this);
        table.addFocusListener(new TableFocusAdapter());

    }

    // inner adapter
    private class TableFocusAdapter extends FocusAdapter {

        /**
         * Repopulates on every focus gain, so changes made in dialogs show when the user returns
         * to the grid; this re-queries the server each time.
         */
        @Override
        public void focusGained(FocusEvent e) {
            ConsignmentNotesTable.this.populate(); //always populate when the FocusEvent is thrown.
        }

    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No generic data entry dialog is used; editing goes through actionModify and adding
        // through the add wizard button.
        return null;
    }

    /**
     * initializes the table model
     *
     * @return The table model for the Consignment Note table
     */
    @Override
    protected IABSTableModel initTableModel() {
        return new ConsignmentNotesTableModel();
    }

    /**
     * initializes the column model
     *
     * @return The column model for the Consignment Note table
     */
    @Override
    protected TableColumnModel initTableColumnModel() {
        // Maps model columns 0 to 7 in order, each with a fixed preferred width in pixels.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 50));
        tcm.addColumn(new TableColumn(4, 100));
        tcm.addColumn(new TableColumn(5, 100));
        tcm.addColumn(new TableColumn(6, 100));
        tcm.addColumn(new TableColumn(7, 150));
        return tcm;
    }

    /**
     * @param conditions Selection criteria of the data
     * @return the collection of documents
     * @throws Exception
     */
    @Override
    public Collection<?> getCollection(SelectionCriteria conditions) throws Exception {
        // A null argument is replaced by empty criteria, so the filters below always have a
        // target.
        if (conditions == null) {
            conditions = new SelectionCriteria();
        }

        // Always restricts the query to the current business unit, whatever the other header
        // fields say.
        conditions.addCondition("businessUnit", 1, //$NON-NLS-1$
                ABSSettings.getCurrentBusinessUnit().getID(), 9);

        // A customer condition is added only when All is cleared and a customer is chosen; with
        // All cleared and the field empty, notes of all customers match.
        if (!cbAll.isSelected()) {
            if (srfCustomer.getSelectedCustomer() != null) {
                conditions.addCondition("customer", 1,
                        srfCustomer.getSelectedCustomer().getID(), 9);
            }
        }

        // A half-filled range is ignored: From set and To empty adds no date condition at all.
        if ((dfFromDate.getSQLDate() != null) && (dfToDate.getSQLDate() != null)) {

            // From and To become two conditions on deliveryDate with different operator codes.
            conditions.addCondition("deliveryDate", 4, //$NON-NLS-1$
                    dfFromDate.getSQLDate(), 9);
            conditions.addCondition("deliveryDate", 5, //$NON-NLS-1$
                    dfToDate.getSQLDate(), 9);
        }

        List<String> statusList = getSelectedStatusList();

        // With no status box ticked, the server is not called; the grid is cleared and an empty
        // list is returned, so unticking all four boxes shows nothing rather than everything.
        if (!statusList.isEmpty()) {

            // The selected status codes go to the server as one list-valued condition on
            // STATUSCODE.
            conditions.addCondition("STATUSCODE", 17, getSelectedStatusList(), //$NON-NLS-1$
                    9);

            return ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(conditions, ConsignmentNote.class);
        } else {
            clearTable();
            return new ArrayList<>();
        }
    }

    /**
     * Builds the codes in a fixed order from the four boxes: with the defaults it returns
     * ["10","20","30"], and with none ticked it returns an empty list.
     */
    private List<String> getSelectedStatusList() {
        List<String> statusList = new ArrayList<>();

        if (cbIncludeNew.isSelected()) {
            statusList.add("10");
        }

        if (cbIncludeInProgress.isSelected()) {
            statusList.add("20");
        }

        if (cbIncludeProcessed.isSelected()) {
            statusList.add("30");
        }

        if (cbIncludeCancelled.isSelected()) {
            statusList.add("40");
        }

        return statusList;
    }

    /**
     * @param id
     * @throws Exception
     */
    @Override
    public void deleteRecord(long id) throws Exception {
    }

    /**
     * Creates the panel for search criteria
     */
    @Override
    protected void createHeaderPanel() {

        // Loads the bundle only if it is not present yet, because either this method or
        // initializeHeaderComponents may be the first to need it.
        if (resources == null) {
            resources = ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res"); //$NON-NLS-1$
        }

        // The components must exist before they are placed in the grid below.
        initializeHeaderComponents();

        headerPanel = new JPanel();
        headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        ABSGridBagPanel panel = new ABSGridBagPanel();

        // Positions are (row, column): row 1 holds the customer, row 2 the status boxes, and row 3
        // the date range, which spans further columns.
        panel.addFilledComponent(lblShipToCustomer, 1, 1);
        panel.addFilledComponent(srfCustomer, 1, 2);
        panel.addFilledComponent(cbAll, 1, 3);
        panel.addFilledComponent(lblIncludeStatus, 2, 1);
        panel.addFilledComponent(lblFromDate, 3, 1);

        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new FlowLayout());

        statusPanel.add(cbIncludeNew);
        statusPanel.add(cbIncludeInProgress);
        statusPanel.add(cbIncludeProcessed);
        statusPanel.add(cbIncludeCancelled);

        JPanel datePanel = new JPanel();
        datePanel.setLayout(new FlowLayout());
        datePanel.add(dfFromDate);
        // An empty panel acts as a spacer between the From field and the To label.
        datePanel.add(new JPanel());
        datePanel.add(lblToDate);
        datePanel.add(dfToDate);

        panel.addFilledComponent(statusPanel, 2, 2, GridBagConstraints.WEST);
        panel.addAnchoredComponent(datePanel, 3, 2, 3, 1, GridBagConstraints.WEST);

        headerPanel.add(panel);
    }

    /**
     * Creates every header control and wires its listeners; this has to run before
     * fillHeaderDefaultValues, which dereferences these fields.
     */
    private void initializeHeaderComponents() {

        if (resources == null) {
            resources = ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res"); //$NON-NLS-1$
        }

        lblShipToCustomer = new JABSLabel(resources.getString("lblShipToCustomer")); //$NON-NLS-1$
        lblShipToCustomer.setName("lblShipToCustomer"); //$NON-NLS-1$

        lblIncludeStatus = new JABSLabel(resources.getString("lblIncludeStatus")); //$NON-NLS-1$
        lblIncludeStatus.setName("lblIncludeStatus"); //$NON-NLS-1$

        cbAll = new JABSCheckBox(resources.getString("cbAll")); //$NON-NLS-1$
        cbAll.setName("cbAll"); //$NON-NLS-1$
        // Toggling All enables or disables the customer field and re-evaluates the buttons.
        cbAll.addActionListener(l -> actionCustomerCheckBox());

        cbIncludeNew = new JABSCheckBox(resources.getString("cbIncludeNew")); //$NON-NLS-1$
        cbIncludeNew.setName("cbIncludeNew"); //$NON-NLS-1$

        cbIncludeInProgress = new JABSCheckBox(resources.getString("cbIncludeInProgress")); //$NON-NLS-1$
        cbIncludeInProgress.setName("cbIncludeInProgress"); //$NON-NLS-1$

        cbIncludeProcessed = new JABSCheckBox(resources.getString("cbIncludeProcessed")); //$NON-NLS-1$
        cbIncludeProcessed.setName("cbIncludeProcessed"); //$NON-NLS-1$

        cbIncludeCancelled = new JABSCheckBox(resources.getString("cbIncludeCancelled")); //$NON-NLS-1$
        cbIncludeCancelled.setName("cbIncludeCancelled"); //$NON-NLS-1$

        srfCustomer = new JABSCustomerSearchField();
        srfCustomer.setName("srfCustomer"); //$NON-NLS-1$
        lblShipToCustomer.setLabelFor(srfCustomer);
        srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_5_FIELD);
        srfCustomer.setBorder(BorderFactory.createEmptyBorder(0, 9, 0, 5));
        srfCustomer.setFilterForActive(false);
        srfCustomer.setFilterDefaultBUOrCustActivitiesProcessingBU(ABSSettings.getCurrentBusinessUnit().getID());

        // Choosing a customer changes whether the add wizard is allowed, so the buttons are
        // refreshed.
        srfCustomer.addActionListener(l -> enableDisableToolbarButtons());

        lblFromDate = new JABSLabel(resources.getString("lblFromDate")); //$NON-NLS-1$
        dfFromDate = new JABSDateField();
        dfFromDate.setName("fromDate"); //$NON-NLS-1$
        // Both date fields only check the range when they change; neither listener reloads the
        // grid.
        dfFromDate.addDateChangeListener(l -> actionFromDateChanged());

        lblToDate = new JABSLabel(resources.getString("lblToDate")); //$NON-NLS-1$
        dfToDate = new JABSDateField();
        dfToDate.setName("toDate"); //$NON-NLS-1$
        dfToDate.addDateChangeListener(l -> actionToDateChanged());
    }

    /**
     * Only warns when From is after To; the dates stay as entered and nothing is reloaded.
     */
    private void actionToDateChanged() {
        if (dfToDate.getDate() == null || dfFromDate.getDate() == null) {
            return;
        }

        if (dfFromDate.getDate().after(dfToDate.getDate())) {
            JOptionPane.showMessageDialog(getParent(), resources.getString("msgDateGreater")); //$NON-NLS-1$
            return;
        }
    }

    private void actionFromDateChanged() {
        // Clearing From resets To to the field's default date and skips the comparison.
        if (dfFromDate.getDate() == null) {
            dfToDate.setDefaultDate();
            return;
        }

        // There is nothing to compare until both dates are set.
        if (dfToDate.getDate() == null) {
            return;
        }

        if (dfFromDate.getDate().after(dfToDate.getDate())) {
            JOptionPane.showMessageDialog(getParent(), resources.getString("msgDateGreater")); //$NON-NLS-1$
            return;
        }
    }

    /**
     * Keeps the customer field in step with All. When ticked, the field is disabled and cleared,
     * so a stale customer cannot drive the filter or the add wizard; when cleared, the field is
     * enabled again.
     */
    private void actionCustomerCheckBox() {
        if (!cbAll.isSelected()) {
            srfCustomer.setEnabled(true);
        } else {
            srfCustomer.setEnabled(false);
            srfCustomer.clearField();
        }

        enableDisableToolbarButtons();
    }

    /**
     * Creates the standard tool bar buttons
     *
     * @return List of the standard tool bar buttons
     */
    @Override
    protected ArrayList<?> getButtonsToolBarStandard() {
        // The order of tbList is the toolbar order: add wizard, modify from the superclass,
        // cancel, then print and process.
        ArrayList<JButton> tbList = new ArrayList<>();

        btnAddWizard = new JABSButton(true);
        btnAddWizard.setText(resources.getString("btnAddWizard")); //$NON-NLS-1$
        btnAddWizard.setName("btnAddWizard"); //$NON-NLS-1$
        btnAddWizard.setTABTraverseable(false);
        btnAddWizard.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/AddWizard.gif")); //$NON-NLS-1$
        // The wizard starts with the currently selected customer, which is null when All is ticked
        // or the field is empty.
        btnAddWizard.addActionListener(ev -> openAddConsNoteDialog(getParentFrame(), srfCustomer.getSelectedCustomer()));

        btnPrintAndProcess = new JABSButton(true);
        btnPrintAndProcess.setText(resources.getString("btnPrintAndProcess")); //$NON-NLS-1$
        btnPrintAndProcess.setName("btnPrintAndProcess"); //$NON-NLS-1$
        btnPrintAndProcess.setTABTraverseable(false);
        btnPrintAndProcess.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif")); //$NON-NLS-1$
        btnPrintAndProcess.addActionListener(l -> printAndProcessConsignmentNote());

        btnCancel = new JABSCancelButton(true);
        btnCancel.setName("btnCancel"); //$NON-NLS-1$
        btnCancel.addActionListener(l -> actionCancel());

        tbList.add(btnAddWizard);
        tbList.add(btnModify);
        tbList.add(btnCancel);
        tbList.add(btnPrintAndProcess);

        // Runs only after all three buttons exist, because refreshButtons dereferences each of
        // them.
        enableDisableToolbarButtons();

        return tbList;
    }

    /**
     * A note with status 30 is only reprinted and the grid reloaded. Any other status is sent to
     * the server on a ProcessThread, which prints and reloads when it finishes.
     */
    private void printAndProcessConsignmentNote() {
        if (table.getSelectedRow() >= 0) {

            // The view row is converted to a model row, so a sorted view still picks the right
            // note.
            ConsignmentNote cn =
                (ConsignmentNote) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));

            if (cn.getStatus().getCode().equals("30")) {
                PrintDeliveryNoteThread.printConsignmentNoteReport(ABSSettings.getLanguageCodeForReports(),
                    Arrays.asList(cn));
                populate();
            } else {
                new ProcessThread(cn).start();
            }
        }
    }

    /**
     * initializes and opens the dataEntryForm
     *
     * @param mode Mode in which the DataEntryForm is opened
     * @throws Exception
     */
    @Override
    protected void openDialogFromExistingRow(int mode) throws Exception {
        // Every mode ends in actionModify; the mode argument is not used.
        actionModify();
    }

    /**
     * Reloads the selected note from the server by ID before opening the edit dialog, so the
     * dialog works on current data rather than the grid row. If the load fails, the error is
     * handled and no dialog opens.
     */
    public void actionModify() {
        if (table.getSelectedRow() >= 0) {

            ConsignmentNote cn =
                (ConsignmentNote) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));

            if (cn == null) {
                return;
            }

            try {
                cn = (ConsignmentNote) ProxyAppServer.getInstance().getDeliveryMgr()
                    .genericLoad(cn.getID(), ConsignmentNote.class);
            } catch (ServerArchipelException e) {
                ExceptionHandler.handle(e);
                return;
            }

            editConsignmentNoteDialog = new EditConsignmentNoteDialog(cn);
        }

    }

    @Override
    protected void enableDisableToolbarButtons() {
        // The superclass logic runs first, so for buttons set in both places this screen's status
        // rules are applied last.
        super.enableDisableToolbarButtons();
        refreshButtons();
    }

    private void refreshButtons() {

        // Only access level 0 allows the actions below; each enabled state in this method requires
        // it.
        boolean isFullAccess = (getAccessLevel() == 0);

        // The null checks below cover the case where no note is found for the selection.
        ConsignmentNote cn =
            (ConsignmentNote) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));

        // The add wizard is allowed when no customer is chosen. With a customer chosen, it needs a
        // consignment note level above 0 and a compareSQLDates(today, dateInactive) result that is
        // not positive; a level of 0 disables it whatever the dates.
        btnAddWizard.setEnabled(isFullAccess && ((srfCustomer.getSelectedCustomer() == null)
                        || ((srfCustomer.getSelectedCustomer().getConsignmentNoteLevel() > 0)
                                && (ABSDateUtils.compareSQLDates(Date.valueOf(LocalDate.now()),
                                    srfCustomer.getSelectedCustomer().getDateInactive()) <= 0))));

        // Modify depends only on the grid having rows, not on a selection.
        btnModify.setEnabled(isFullAccess && (tableModel.getRowCount() != 0));
        // Passes true to the superclass when the selected note has status 30 or 40.
        adjustToolbarButtons(cn != null && (cn.getStatus().getCode().equals("30")
                    || (cn.getStatus().getCode().equals("40"))));

        // Cancel is allowed for any selected note whose status is not already 40.
        btnCancel.setEnabled(isFullAccess && (cn != null) && (!cn.getStatus().getCode().equals("40")));

        // Print and process needs a selected note whose status is neither 10 nor 40, for example
        // 20 or 30.
        btnPrintAndProcess.setEnabled(isFullAccess && (cn != null) && (!cn.getStatus().getCode().equals("10")
                    && (!cn.getStatus().getCode().equals("40"))));

        // The button is shared: for status 30 it becomes a reprint with a print icon, and
        // otherwise it gets the process label and icon back.
        if ((cn != null) && cn.getStatus().getCode().equals("30")) {
            btnPrintAndProcess.setText(resources.getString("btnReprint")); //$NON-NLS-1$
            btnPrintAndProcess.setABSText();
            btnPrintAndProcess.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/printinvoice.gif")); //$NON-NLS-1$
        } else {
            btnPrintAndProcess.setText(resources.getString("btnPrintAndProcess")); //$NON-NLS-1$
            btnPrintAndProcess.setABSText();
            btnPrintAndProcess.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif")); //$NON-NLS-1$
        }
    }

    @SuppressWarnings("boxing")
    private void actionCancel() {

        // Relies on refreshButtons, which enables Cancel only when a note is selected.
        ConsignmentNote cn =
            (ConsignmentNote) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));

        // The user confirms in a dialog first, and the server is not called if they decline.
        boolean cancelled = CancelConsignmentNoteConfirmDialog.confirmCancelConsignmentNote(cn.getID());

        if (cancelled) {
            try {
                int retCode = ProxyAppServer.getInstance().getDeliveryMgr().cancelConsignmentNote(cn.getID());

                // A return code of -1 is shown to the user only when the ENHANCEDCLEANROOM module
                // is present; no other code shows anything here, and this method does not reload
                // the grid.
                if (retCode == -1 && ProxyAppServer.getInstance().hasModule(ABSModules.ENHANCEDCLEANROOM)) {
                    JOptionPane.showMessageDialog(btnCancel,
                            ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res") //$NON-NLS-1$
                                    .getString("msgCannotCancelConsignmentNote")); //$NON-NLS-1$
                }
            } catch (ServerArchipelException e) {
                ExceptionHandler.handle(e);
            }

        }

    }

    /**
     * Start state: all customers, statuses 10, 20 and 30 included, cancelled excluded, and
     * delivery dates from today to today plus seven days.
     */
    private void fillHeaderDefaultValues() {
        cbAll.setSelected(true);
        // Keeps the field in step with cbAll directly, rather than relying on the action listener
        // that normally does this.
        srfCustomer.setEnabled(false);
        cbIncludeNew.setSelected(true);
        cbIncludeInProgress.setSelected(true);
        cbIncludeProcessed.setSelected(true);
        cbIncludeCancelled.setSelected(false);
        dfFromDate.setDate(new java.sql.Date(System.currentTimeMillis()));
        dfToDate.setDate(ABSDateUtils.getDatePlusDays(new java.sql.Date(System.currentTimeMillis()), 7));
    }

    /**
     * Builds a new note for the given customer, which may be null, in the current business unit
     * with status CN/10 fetched from the server. It then opens the add dialog on that note and
     * reloads the grid.
     */
    private void openAddConsNoteDialog(Frame frame, Customer customer) {

        ConsignmentNote consNote = new ConsignmentNote();
        consNote.setCustomer(customer);
        consNote.setBusinessUnit(ABSSettings.getCurrentBusinessUnit());

        try {
            // If the status lookup fails, the error is shown and the dialog still opens with no
            // status on the note.
            consNote.setStatus(ProxyAppServer.getInstance().getDeliveryMgr().getStatus("CN", "10")); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }

        addConsignmentNoteDialog = new AddConsignmentNoteDialog(frame, consNote);

        // Runs right after the dialog is constructed.
        populate();
    }

    /**
     * This method implements and triggers the handling for the ListSelection
     *
     * @param e ListSelectionEvent
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Every selection event re-evaluates the buttons, including events that are still
        // adjusting.
        enableDisableToolbarButtons();
    }

    //~ Inner Classes --------------------------------------------------------------------------------------------------

    /**
     * Process thread
     */
    private class ProcessThread extends PNThread {
        /**
         * Created in the constructor and shown before the thread starts.
         */
        JGenerationProgress progressDlg;
        ConsignmentNote cn;

        /**
         * Creates a new ProcessThread object.
         */
        ProcessThread(ConsignmentNote cn) {
            // Daemon, so this thread does not keep the JVM running on exit.
            setDaemon(true);
            this.cn = cn;

            // The progress dialog is created and shown on the constructing thread, before start is
            // called.
            createProcessDialog();

        }

        /**
         * creates the dialog for displaying the progress
         *
         */
        private void createProcessDialog() {
            progressDlg = new JGenerationProgress(ConsignmentNotesTable.this.resources.getString("titleProcess_delivery"), true, true); //$NON-NLS-1$
            progressDlg.setSize(850, 300);
            progressDlg.setVisible(true);
            progressDlg.setLocationRelativeTo(null);
            // Registers this thread as a listener on the dialog, which processFinished implements.
            progressDlg.addABSProcessListener(this);
        }

        /**
         * Run method
         */
        @Override
        @SuppressWarnings("boxing")
        public void run() {
            try {

                // now we want to track the progress
                CallbackObject callbackObj = new CallbackObject("" + this.hashCode()); //$NON-NLS-1$
                // The callback object is tagged with this thread's hash code and shared by the
                // dialog and the callback thread.
                progressDlg.setCallbackObject(callbackObj);

                // start callback thread first.
                CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
                // Started before the server call, so progress can be received while the call runs.
                callbackThread.start();

                // Passes -1 as the employee ID when the note has no employee.
                ProxyAppServer.getInstance().getDeliveryMgr().printAndProcessConsignmentNote(
                    progressDlg.getCallbackObject(), cn.getID(), (cn.getEmployee() != null ? cn.getEmployee().getID() : -1L));

            } catch (ServerArchipelException ex) {
                // On failure, the progress dialog is closed before the error dialog is shown.
                progressDlg.dispose();
                ExceptionHandler.handleWithDialog(ex, ConsignmentNotesTable.this.resources.getString("msgFailed_to_process")); //$NON-NLS-1$
            }
        }

        @Override
        public void processFinished() {
            // Hands the dialog's processed objects and this form's name to the superclass
            // handling.
            super.processFinished(progressDlg.getProcessedObjects(), !isCustomerBNL, ConsignmentNotesTable.this.getFormName());

            // Prints the note object held by this thread, the one built before processing, not a
            // reloaded copy.
            PrintDeliveryNoteThread.printConsignmentNoteReport(ABSSettings.getLanguageCodeForReports(),
                Arrays.asList(cn));

            ConsignmentNotesTable.this.populate();
        }
    }

    /**
     * Destroys and disposes the last edit and add dialogs, if any were opened, before the
     * superclass cleanup.
     */
    @Override
    public boolean actionDestroy(boolean poolJPO) {
        if (editConsignmentNoteDialog != null) {
            editConsignmentNoteDialog.actionDestroy();
            editConsignmentNoteDialog.dispose();
        }

        if (addConsignmentNoteDialog != null) {
            addConsignmentNoteDialog.actionDestroy();
            addConsignmentNoteDialog.dispose();
        }

        return super.actionDestroy(poolJPO);
    }

}
