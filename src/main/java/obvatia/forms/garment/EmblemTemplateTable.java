/*
 * Lists one customer's emblem templates in a master-detail table and, when the contract-management
 * module is present, limits editing by contract rules. populate reloads the customer's currency to
 * set how many decimals the amount renderer shows. It also asks the contract manager whether the
 * customer allows only contract templates. It then filters rows by customer_id, plus active while
 * the checkbox is ticked, and loads them through getCollection. Each selection change re-checks
 * the selected template's compliancy rule and updates modify and delete, and toolbar refreshes
 * reapply the same limits. The nested dialog refuses to open in mode 1 for a customer with
 * contract usage 1 that has no linked contract.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.CustomerMasterDetailTable;
import obvatia.models.garment.EmblemTemplateTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.Frame;
import java.text.NumberFormat;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class EmblemTemplateTable extends CustomerMasterDetailTable implements ListSelectionListener {

    private transient ABSResourceBundle resEmblemTemplate = ABSResourceBundle.getBundle("EmblemTemplate_Res");

    /**
     * Fraction digits for the amount columns, read by AmountCellRenderer at paint time; it stays 0
     * or its previous value if the customer has no currency or the load fails.
     */
    int decimals;

    /**
     * Set once in the constructor; while false, no contract query runs, the buttons follow only
     * the base rules, and columns 11 and 12 stay hidden.
     */
    boolean hasContractManagement;

    /**
     * True when the customer's contract forbids non-contract templates; it turns off add,
     * duplicate and delete.
     */
    private boolean allowOnlyFromContract;

    /**
     * Cached result for the currently selected row only, recomputed on every selection change and
     * read by disableButtonsForContract.
     */
    private boolean isContractCompliancyDisabled;

    public EmblemTemplateTable(Frame parent) {
        super(parent);
        setTitle(resEmblemTemplate.getString("titleEmblem_Templates"));
        srfCustomer.setFilterForBusinessUnit(true);
        srfCustomer.setFilterForActive(false);
        srfCustomer.setFilterForFutureActive(true);

        hasContractManagement = ProxyAppServer.getInstance().hasModule(ABSModules.CONTRACTMANAGEMENT);
        // Registering here makes valueChanged run on every row selection, so the buttons always
        // reflect the template now selected.
        table.getSelectionModel().addListSelectionListener(this);
    }

    public void valueChanged(ListSelectionEvent e) {
        // The flag is recomputed before either button is touched, because both depend on it; the
        // null checks let this run when a button has not been created.
        checkContractCompliancyDisabled();

        if (btnModify != null)
            btnModify.setEnabled(!isContractCompliancyDisabled);

        if (btnDelete != null)
            btnDelete.setEnabled(!allowOnlyFromContract && !isContractCompliancyDisabled);
    }

    private void checkContractCompliancyDisabled() {
        // Reset first, so no selection, a missing row or no contract module all leave the template
        // editable.
        isContractCompliancyDisabled = false;
        if (hasContractManagement) {
            if (table != null && table.getSelectedRow() >= 0) {
                EmblemTemplate selectedEmblemTemplateRow = (EmblemTemplate) tableModel
                        .getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));

                if (selectedEmblemTemplateRow != null)
                    isContractCompliancyDisabled = isContractCompliancyDisabled(selectedEmblemTemplateRow);
            }
        }
    }

    /**
     * On a server error the failure is only logged and false is returned, so the template counts
     * as editable. With rule 1, a user outside the maintenance group gets true and a member gets
     * false.
     */
    static boolean isContractCompliancyDisabled(EmblemTemplate emblemTemplate) {
        boolean isContractCompliancyDisabled = false;

        try {
            int compliancyRule = emblemTemplate.getContractCompliancyRule();
            boolean isContractMaintainedSystemUser = ProxyAppServer.getInstance().getContractMgr().isSystemUserInMaintenanceGroup(emblemTemplate.getContractID(), ProxyAppServer.getInstance().getCurrentSysUserID());

            // rule 2 always disables editing, rule 1 only for users outside the contract's maintenance group
            isContractCompliancyDisabled = (compliancyRule == 2) || ((compliancyRule == 1) && !isContractMaintainedSystemUser);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithLogOnly(e, "");
        }

        return isContractCompliancyDisabled;
    }

    /**
     * Locks the customer field so this table stays bound to the given customer, then loads its
     * templates.
     */
    public void setCustomer(Customer customer) {
        srfCustomer.setPersistentObject(customer);
        srfCustomer.setEnabled(false);
        populate(customer, true);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().deleteEmblemTemplate(id);
    }

    @Override
    public Collection<EmblemTemplate> getCollection(SelectionCriteria conditions) {
        try {
            return ProxyAppServer.getInstance().getGarmentMgr().getAllEmblemTemplates(conditions);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return null;
        }
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog receives the same tableModel, so its edits land in the rows this table shows.
        return new EmblemTemplateTable.EmblemTemplateDialog(getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new EmblemTemplateTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Seven columns on model indexes 0 to 6 with their widths; indexes 3 to 6 hold amounts and
        // get the amount renderer.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 70));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 70));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 100));
        tcm.addColumn(new TableColumn(5, 100));
        tcm.addColumn(new TableColumn(6, 100));
        return tcm;
    }

    @Override
    protected void configureTable() {
        // Each renderer reads decimals when painting, so a currency change shows on the next
        // repaint without rebuilding renderers.
        table.setCellRenderer(3, new AmountCellRenderer());
        table.setCellRenderer(4, new AmountCellRenderer());
        table.setCellRenderer(5, new AmountCellRenderer());
        table.setCellRenderer(6, new AmountCellRenderer());
    }

    @Override
    public void populate() {
        populate((Customer) srfCustomer.getPersistentObject(), true);
    }


    @Override
    protected void populate(Customer customer, boolean onlyShowActive) {
        if (customer != null) {
            if (customer.getCurrency() != null) {
                try {
                    // The currency is reloaded by ID and put back on the customer, so its decimal
                    // count comes from the server copy.
                    Currency currency = (Currency) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(customer.getCurrency().getID(), Currency.class);
                    customer.setCurrency(currency);
                    decimals = customer.getCurrency().getDecimals();
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            }

            if (hasContractManagement) {
                // Reset before the query, so a failed query leaves the customer treated as
                // allowing non-contract templates.
                allowOnlyFromContract = false;

                try {
                    allowOnlyFromContract = ProxyAppServer.getInstance().getContractMgr().isContractNotAllowNonContractEmbTemp(customer.getID());
                } catch (ServerArchipelException e) {
                    ExceptionHandler.handle(e);
                }

                // Applied right away so the buttons match the new flag before the rows load.
                disableButtonsForContract();
            }

            setParentObject(customer);
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("customer_id", 1, customer.getID(), 9);
            // The active condition is added only while the only-active checkbox is ticked.
            if (cbOnlyShowActive.isSelected()) {
                sc.addCondition("active", 1, Boolean.TRUE, 9);
            }


            populate(sc);
        } else {
            // A null customer clears the table instead of querying.
            tableModel.removeAllRows();
        }
    }

    /**
     * Unlike valueChanged, this uses all four buttons without null checks, so it must run only
     * after they exist.
     */
    private void disableButtonsForContract() {
        btnAdd.setEnabled(!allowOnlyFromContract);
        btnDuplicate.setEnabled(!allowOnlyFromContract);
        btnDelete.setEnabled(!allowOnlyFromContract && !isContractCompliancyDisabled);
        btnModify.setEnabled(!isContractCompliancyDisabled);

    }

    @Override
    protected boolean doEnableAddButton() {
        boolean result = super.doEnableAddButton();

        // Add stays on only when the base rules allow it and, with contract management, the
        // customer accepts non-contract templates.
        if (hasContractManagement)
            result = result && !allowOnlyFromContract;

        return result;
    }

    @Override
    protected void enableDisableToolbarButtons() {
        // The base logic runs first and the contract limits are applied after, so the base cannot
        // switch those buttons back on.
        super.enableDisableToolbarButtons();

        if (hasContractManagement)
            disableButtonsForContract();
    }

    @Override
    public boolean isColumnSuposeToShow(int columnIndex) {
        // Columns 11 and 12 appear only with contract management; every other column defers to the
        // base rule.
        if (columnIndex == 11 || columnIndex == 12) {
            return hasContractManagement;
        }

        return super.isColumnSuposeToShow(columnIndex);
    }

    public class EmblemTemplateDialog extends JDataEntryDialog {

        public EmblemTemplateDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            setTitleForm(EmblemTemplateTable.this.resEmblemTemplate.getString("titleEmblem_Template"));
            setSuppressUniqueConstrainedExceptionWarning(true);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JEmblemTemplate();
        }


        @Override
        public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {

            // In mode 1, a customer with contract usage 1 and no linked contract gets an error and
            // the dialog stays closed; if the server check fails it is only logged and the dialog
            // opens.
            if (mode == 1) {
                Customer customer = (Customer) this.getParentObject();
                if (customer != null && customer.getContractUsage() == 1) {

                    boolean existContractsLinkedToCustomer = false;
                    try {
                        existContractsLinkedToCustomer = ProxyAppServer.getInstance().getContractMgr().existContractsLinkedToCustomer(customer.getID());
                        if (!existContractsLinkedToCustomer) {
                            JOptionPane.showMessageDialog(this, EmblemTemplateTable.this.resEmblemTemplate.getString("msgCustomerPredefinedContract"), EmblemTemplateTable.this.resEmblemTemplate.getString("Warning"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    } catch (ServerArchipelException e) {
                        ExceptionHandler.handleWithLogOnly(e, "");
                    }
                }
            }

            return super.actionOpen(mode, tablePanel, parentPresentationObject);
        }

    }

    class AmountCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            setHorizontalAlignment(SwingConstants.RIGHT);

            // A null value renders as an empty cell and clears any tooltip left over from an
            // earlier cell.
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
                setToolTipText(null);
                return comp;
            }

            // Values must be Double; with decimals 2, 3.456 shows as 3.46 and 3 as 3.00.
            Double amount = (Double) value;
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(decimals);
            numberFormat.setMinimumFractionDigits(decimals);
            return super.getTableCellRendererComponent(table, numberFormat.format(amount.doubleValue()), isSelected, hasFocus, row, col);

        }
    }

    @Override
    public JFrame getParentFrame() {
        JFrame frame = super.getParentFrame();
        // Falls back to a new frame so callers never receive null.
        if (frame == null) {
            frame = new JFrame();
        }
        return frame;
    }

    @Override
    public void actionRefreshGrid() {

        // The refresh stops when the before-hook returns false; otherwise it reloads for the
        // customer in the search field and then runs the after-hook.
        if (!actionsBeforeRefresh())
            return;

        populate();

        actionsAfterRefresh();
    }
}
