/*
 * Shows the invoice headers of one status in a table panel and runs the actions a user takes on
 * them: finalizing and printing, crediting, deleting or cancelling, assigning to routes, e-mail,
 * fax, OIOUBL resend, appendix printing, show-on-web marking and database scripts. Server settings
 * and modules are read once, while the table model is built and in the constructor, and these
 * decide which toolbar buttons are visible. valueChanged calls refreshButtons on each selection
 * change, which enables buttons for the selected invoices. populate adds status, status-type and
 * business-unit conditions before getCollection fetches rows from the billing manager. Finalizing,
 * OIOUBL export and appendix printing run on daemon threads with a progress window; other actions
 * call the server on the calling thread.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.GridView;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceHeaderReason;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Language;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.dto.invgen.CreditFlowDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.forms.MainFrame;
import obvatia.forms.garment.ReasonCodeComboBox;
import obvatia.models.billing.InvoiceHeaderWithoutMissingPricesTableModel;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSPrintInvoiceButton;
import obvatia.swing.button.JABSViewButton;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements ListSelectionListener so that selection changes drive refreshButtons; getAppendixes,
 * setAppendixes and refreshAfterSelectingAppendixes are the IPrintAppendixesControl side that the
 * appendix selection popup calls back into.
 */
public class InvoiceHeaderTableForStatus extends JABSTablePanel
        implements ListSelectionListener, IPrintAppendixesControl, AutomaticCashApplication {

    /**
     * Bundle MaintainInvoices_Res, assigned in createActionsAndButtons; every message, title and
     * button text in the panel is looked up through it, so any code that reads it must run after
     * that assignment.
     */
    protected transient ABSResourceBundle res;
    /**
     * Holds extra selection criteria that are added to a selection criteria on
     * runtime.
     */
    protected SelectionCriteria extraSC = new SelectionCriteria();
    /**
     * The status of an invoice ("1" - Unsettled, "2" - Finalized, "3" -
     * Cancelled).
     */
    protected String invoiceStatus = "";
    /**
     * The dialog used for assigning invoices to routes.
     */
    protected JABSRouteControlChooser routeControlAssignement;
    /**
     * Created in createActionsAndButtons and bound to F8; setVisibleButtons sets its text from the
     * status and refreshButtons may disable it for legacy-converted invoices or for tax statuses
     * other than 2 and 5.
     */
    protected JABSPrintInvoiceButton btnPrintInvoice;
    /**
     * Bound to F2 and shown only for statuses "2" and "3"; opens the selected invoice in mode 3
     * through ViewInvoiceAction.
     */
    protected JABSViewButton btnView;
    /**
     * Hidden by setVisibleButtons; when shown, refreshButtons enables it only for a single
     * selected row under the rules in that method.
     */
    protected JABSButton btnCreditInvoice;
    /**
     * Created only when settlement is active, so every use is guarded by a null check.
     */
    protected JABSButton btnAssignToRoute;
    /**
     * Opens the appendix selection popup; setPWBClientInvoice hides it.
     */
    protected JABSButton btnPrintAppendixes;
    /**
     * Action for printing selected invoices.
     */
    protected AbstractAction actionPrintInvoice;
    /**
     * Action for canceling selected invoices.
     */
    protected AbstractAction actionCancelInvoice;
    /**
     * Action for viewing selected invoice.
     */
    protected AbstractAction actionViewInvoice;
    /**
     * Action for crediting selected invoices.
     */
    protected AbstractAction actionCreditInvoice;
    /**
     * Action for assigning selected invoices to route.
     */
    protected AbstractAction actionAssignToRoute;
    /**
     * Listener for btnPrintAppendixes; it checks for a selection before opening the popup.
     */
    protected transient PrintAppendixesAction actionPrintAppendixes;
    /**
     * Indicates whether an invoice is printed for the first time (false) or
     * RE-printed (true)
     */
    protected boolean reprintInvoice;
    /**
     * Is the settlement active?
     */
    protected boolean isSettlementActive;
    /**
     * The invoice header object that is to be deleted.
     */
    protected InvoiceHeader ihToDelete;
    /**
     * Three-state answer to the split-invoice delete question: null means not yet asked in this
     * delete session, TRUE lets later split invoices through without asking, and a FALSE answer is
     * turned back into null straight away.
     */
    private Boolean splittedInvoicesShouldBeDeleted;
    /**
     * Created in getButtonsToolBarSpecial, so these buttons are used without null checks after
     * construction.
     */
    JABSButton btnEmailInvoice;
    JABSButton btnFaxInvoice;
    /**
     * Mark and unmark change the show-on-web value of every row, not just the selected ones, and
     * then enable btnShowOnWeb so the changes can be saved.
     */
    protected JABSButton btnMarkAll;
    protected JABSButton btnUnMarkAll;
    /**
     * Its enabled state doubles as the unsaved show-on-web flag read by isShowOnWebChanged;
     * actionShowOnWeb disables it again after saving.
     */
    protected JABSButton btnShowOnWeb;
    /**
     * Visible only for status "2" when both the user group and the ENDOFTHEMONTH setting allow
     * closing the invoice period.
     */
    protected JABSButton btnClosePeriod;
    /**
     * Snapshot of the selected InvoiceHeader objects, in view order, taken by
     * fillSelectedInvoicesArray; e-mail, fax, appendix printing and reselectRows all read whatever
     * the last fill stored.
     */
    ArrayList selectedInvoices;
    protected JABSComboBox emailStatusTableComboBox;
    ArrayList invoiceAppendixes = null;
    //THIS IS THE ARRAY LIST WITH ALL THE APPENDIXES THAT ARE ALLOWED
    //FOR THE CURRENT SESSION (THE CURRENT SELECTED INVOICES)
    ArrayList appendixes = null;
    /**
     * Appendix selection popup; openAppendixesSelectionDlg destroys and recreates it on every use,
     * and actionDestroy releases it.
     */
    AvailablePrintInvoiceAppendix frame;
    /**
     * Prefix for progress lines in appendix printing, giving one tab for an appendix and two for
     * its "no data" note.
     */
    String tab = "\t";
    /**
     * While true, populate restricts rows to the current business unit; setFilterForInvoicedBU
     * changes it.
     */
    protected boolean filterForInvoiceBU = true;
    /**
     * Switches the panel to client invoices: a different server query in getCollection,
     * printClientInvoices instead of printInvoices, and MaintainClientInvoiceHeaderDialog as the
     * data entry dialog.
     */
    protected boolean forPWBClientInvoice;
    /**
     * In view mode openDialogFromExistingRow always opens mode 3 through the superclass, and
     * openDialog forces mode 3 and access level 1 on the dialog.
     */
    private boolean modeView = false;
    /**
     * Created only when EDITPAIDAMOUNT is set, so it is null-checked before use.
     */
    protected JABSButton btnSavePaidAmount;
    /**
     * Besides the save button, this flag makes column 65 editable in configureTable and is passed
     * to the table model.
     */
    protected boolean isEDITPAIDAMOUNT;
    /**
     * True only when the UNDERUSE module exists and UNDERUSEMETHOD is 2; passed to the table
     * model.
     */
    protected boolean isUnderuseWeekly;
    /**
     * Passed to the server's finalizeInvoices call in MyThread.
     */
    protected boolean hasWeekStatistics;
    /**
     * Integer value of EDITABLEEMAILSTATUSINV, loaded together with the other table-model
     * settings.
     */
    protected int settingEditableEmailStatusInv;
    /**
     * True when SHOWINVOICESONWEB is not zero.
     */
    protected boolean isShowInvoicesOnWebSystemSetting;
    boolean isAllowInvoicePeriodCloseDateUserGroup;
    boolean isAllowInvoicePeriodCloseDateSS;
    /**
     * Set inside the appendix printing thread from the EXPORTTOCSV module, right before it decides
     * whether to open a CSV export session.
     */
    boolean useExportToCSV;
    /**
     * Set in configureTable from the EXPORTINVOICESSMG module; printInvoices then offers
     * PrintInvoiceDialog instead of a yes/no question, and MyThread uses it to print some EDI
     * invoices locally.
     */
    boolean useExportInvoicesSMG;
    /**
     * List of finalized invoices returned by the server in MyThread; printInvoices sets it to null
     * before starting a new thread.
     */
    private ArrayList returnData = null;
    private boolean calledFromDashBoard;
    /**
     * Raw SHOWINVOICESONWEB value; 0 hides the mark, unmark and show-on-web buttons.
     */
    protected int isShowOnWeb;
    /**
     * When true, creditInvoice refuses to restore a cut-off whose invoice start date is on or
     * before the business unit's period close date.
     */
    private boolean endOfTheMonthSystemSetting;
    /**
     * Remembers within actionShowOnWeb, and across calls, that a consolidated invoice change still
     * needs the user's answer.
     */
    private boolean existsConsolidatedInvoiceChanged = false;
    /**
     * True when the database code equals CustomerCode.BNL, ignoring case; creditInvoice then
     * refuses invoices whose pay amount is zero.
     */
    private boolean isBNL;
    /**
     * A value of 1 turns off PDF export in MyThread whatever the other settings say.
     */
    private int createInvoicePDFToEmail;
    /**
     * Value 1 exports a PDF for every finalized invoice in MyThread, value 2 only for invoices
     * sent by EDI.
     */
    private int createPDFInvoice;
    JABSButton btnResendOIOUBL;
    /**
     * With status "2", makes btnRunScript visible unless settlement is active.
     */
    protected boolean hasInvoiceScript;
    protected boolean hasAMMCustom;
    /**
     * Changes crediting: comments are built automatically instead of asked, and with AUSCUSTOM or
     * a house route the credit goes through CreditInvoiceAutomaticDialog and CreditFlowThread.
     */
    protected boolean hasCREDITFLOW;
    /**
     * Under VERTEXTAX, refreshButtons ties route assignment and modification to the tax status,
     * and creditInvoice refuses invoices with lines that have no tax area.
     */
    protected boolean hasVERTEXTAX;
    protected JABSButton btnRunScript;
    protected RunInvoiceScriptForm runScriptForm;
    /**
     * Scripts last loaded by existsDatabaseScript; actionRunScript passes this list to the form,
     * so it holds the scripts of the invoice checked by the most recent refreshButtons.
     */
    protected List<DatabaseScript> databaseScripts;
    /**
     * Requires credit reason codes before crediting and allows cancelling the new credit invoice
     * from the automatic credit dialog.
     */
    private boolean hasAUSCUSTOM;
    /**
     * Invoices of type 10 cannot be credited or assigned to a route when this module is present.
     */
    protected boolean hasUNTAXEDINVOICEIMPORT;

    /**
     * Unsettled panel with the default configuration 119.
     */
    public InvoiceHeaderTableForStatus(JABSPresentationObject parentDataEntryForm) {
        this(parentDataEntryForm, 119, "1");
    }

    /**
     * Fixes master=true, ownCounter=false, sortOnFirstColumn=true, populateOnOpen=false and
     * fetchOnePage=true. For example, the one-argument constructor arrives here with 119 and "1"
     * and then passes those to the full constructor.
     */
    public InvoiceHeaderTableForStatus(JABSPresentationObject parentDataEntryForm, int currentConfig,
            String invoiceStatus) {
        this(parentDataEntryForm, invoiceStatus, true, currentConfig, false, true, false, true);
        // Starts with no remembered answer to the split-invoice delete question.
        splittedInvoicesShouldBeDeleted = null;
    }

    /**
     * Same as the three-argument constructor with configuration 119.
     */
    public InvoiceHeaderTableForStatus(JABSPresentationObject parentDataEntryForm, String invoiceStatus) {
        this(parentDataEntryForm, 119, invoiceStatus);
    }

    /**
     * Creates a new
     * <code>InvoiceHeaderTableForStatus</code> instance. Performs operations
     * for toolbar: set selection mode to
     * <code>MULTIPLE_INTERVAL_SELECTION</code>, choose correct title for this
     * panel, set's
     * <code>parentDataEntryForm</code> as parent data entry form, loads the
     * correct set of buttons for the toolbar.
     *
     * @param parentDataEntryForm The parent form.
     * @param master The type of this table.
     * @param invoiceStatus The invoice status ("1" - Test Invoices,"2" - Final
     * Invoices, "3" - Cancelled Invoices).
     */
    public InvoiceHeaderTableForStatus(JABSPresentationObject parentDataEntryForm, String invoiceStatus, boolean master, int currentConfig,
            boolean ownCounter, boolean sortOnFirstColumn, boolean populateOnOpen, boolean fetchOnePage) {

        // The superclass constructor runs before this class's field initializers, so it sees every
        // field here at its default value.
        super(master, currentConfig, ownCounter, sortOnFirstColumn, populateOnOpen, fetchOnePage, false);
        // Printing, crediting, e-mail, fax and route assignment all read getSelectedRows, so
        // several separate ranges of rows may be selected.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The field is set only after super(...) returns and after its "" initializer has run, so
        // any code triggered by the superclass constructor still saw null.
        this.invoiceStatus = invoiceStatus;
        // The title depends on res and isSettlementActive, so both must be set by this point; a
        // status other than "1", "2" or "3" gives an empty title.
        setTitle(buildTitle());
        setParentPresentationObject(parentDataEntryForm);
        // A null status is turned into "2" inside setVisibleButtons, so the checks that follow see
        // "2" in the field, while the parameter itself stays null.
        setVisibleButtons();
        setEnabledAddButton(false);
        // Together with the ENDOFTHEMONTH setting read next, this permission decides whether
        // btnClosePeriod is shown at the end of the constructor.
        isAllowInvoicePeriodCloseDateUserGroup = ProxyAppServer.getInstance().getSysUserProfile().getUserGroup().isAllowInvoicePeriodCloseDate();
        // The same setting is read again into endOfTheMonthSystemSetting; this copy governs the
        // close-period button, the other one the close-date check in creditInvoice.
        isAllowInvoicePeriodCloseDateSS = ProxyAppServer.getInstance().getBooleanSettingValue(
                "ENDOFTHEMONTH");
        isShowOnWeb = ProxyAppServer.getInstance().getIntegerSettingValue("SHOWINVOICESONWEB");
        endOfTheMonthSystemSetting = ProxyAppServer.getInstance().getBooleanSettingValue("ENDOFTHEMONTH");
        // Both PDF settings are read once here and then used by every MyThread run.
        createInvoicePDFToEmail = ProxyAppServer.getInstance().getIntegerSettingValue("CREATEINVOICEPDFEMAIL");
        createPDFInvoice = ProxyAppServer.getInstance().getIntegerSettingValue("CREATEPDFINVOICE");
        isBNL = (CustomerCode.BNL.getCode()).equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
        // Module flags for the fax button and the OIOUBL resend button; they are read here only
        // and not stored.
        boolean hasFaxLicense = ProxyAppServer.getInstance().hasModule(ABSModules.FAXMODULE);
        boolean hasEDIFAKTOIO = ProxyAppServer.getInstance().hasModule(ABSModules.EDIFAKTOIO);
        boolean hasBDE = ProxyAppServer.getInstance().hasModule(ABSModules.BDE);

        // Route assignment starts hidden even when settlement is active and the button was
        // created.
        if (btnAssignToRoute != null) {
            btnAssignToRoute.setVisible(false);
        }
        // On the final invoice tab, rows whose invoice was converted from a legacy system cannot
        // be selected, according to MySettledIndexValidator.
        if ((invoiceStatus != null) && (invoiceStatus.equals("2"))) {
            table.setIndexValidator(new MySettledIndexValidator());
        }
        // From here on every selection change calls refreshButtons, which makes several server
        // calls.
        getTable().getSelectionModel().addListSelectionListener(this);

        // Nothing in this constructor creates the fax, OIOUBL, e-mail, mark and script buttons, so
        // they must already exist once super(...) returns.
        btnFaxInvoice.setVisible(hasFaxLicense);
        btnResendOIOUBL.setVisible(hasEDIFAKTOIO && !hasBDE);
        // Visibility set above may be overridden here: for status "1" with a fax license, the fax
        // button is first shown and then hidden again in the else branch.
        if (invoiceStatus != null && invoiceStatus.equals("2")) {
            btnRunScript.setVisible(hasInvoiceScript && !isSettlementActive);
        } else {
            btnEmailInvoice.setVisible(false);
            btnFaxInvoice.setVisible(false);
            btnMarkAll.setVisible(false);
            btnUnMarkAll.setVisible(false);
            btnShowOnWeb.setVisible(false);
            btnResendOIOUBL.setVisible(false);
            btnRunScript.setVisible(false);
        }
        // SHOWINVOICESONWEB equal to 0 hides the show-on-web buttons whatever the status.
        if (isShowOnWeb == 0) {
            btnMarkAll.setVisible(false);
            btnUnMarkAll.setVisible(false);
            btnShowOnWeb.setVisible(false);
        }

        // The three show-on-web buttons start disabled; only actionMarkAll and actionUnmarkAll
        // enable btnShowOnWeb.
        btnShowOnWeb.setEnabled(false);
        btnMarkAll.setEnabled(false);
        btnUnMarkAll.setEnabled(false);

        setOneFaddingLabel();

        // Clears the row counter until the first populate.
        lblCounter.setText("");
        // Brings back the filter that was last used on this panel before any data is loaded.
        restoreLastSelectionCriteriaFromDB();

        // Requires status "2", the user-group permission and the ENDOFTHEMONTH setting together.
        btnClosePeriod.setVisible(invoiceStatus != null && invoiceStatus.equals("2") && isAllowInvoicePeriodCloseDateUserGroup && isAllowInvoicePeriodCloseDateSS);

    } /**
     * @y.exclude
     */

    @Override
    public boolean actionDestroy(boolean poolJPO) {
        // If the superclass refuses to destroy the panel, the child windows stay open and grid
        // info is not stored.
        if (!super.actionDestroy(poolJPO)) {
            return false;
        }
        // Each child window is disposed and set to null so that a later open builds a fresh one.
        if (routeControlAssignement != null) {
            routeControlAssignement.dispose();
            routeControlAssignement = null;
        }
        if (frame != null) {
            frame.actionDestroy();
            frame = null;
        }
        if (runScriptForm != null) {
            runScriptForm.dispose();
            runScriptForm = null;
        }
        // Stores the grid layout last, after the child windows are gone.
        storeDefaultGridInfo();
        return true;
    }

    /**
     * Sets the invoice status.
     *
     * @param invoiceStatus The invoice status ("1" - Unsettled, "2" - Finalized,
     * "3" - Cancelled).
     */
    public void setInvoiceStatus(String invoiceStatus) {
        // Does not rebuild the title or the button visibility; only later calls such as populate
        // and buildTitle see the new status.
        this.invoiceStatus = invoiceStatus;
    }

    public void setEmailStatusTableComboBox(JABSComboBox emailStatusTableComboBox) {
        this.emailStatusTableComboBox = emailStatusTableComboBox;
    }

    public JABSComboBox getEmailStatusTableComboBox() {
        return emailStatusTableComboBox;
    }

    /**
     * @y.exclude
     */

    @Override
    protected void refreshToolbar() {
        // fullAccess means access level 0. Delete, view, credit, route assignment and paid-amount
        // save need full access and a filled grid, print and appendixes need only a filled grid,
        // and the selection-based buttons need rows selected; refreshButtons later narrows these
        // by the selected invoice.
        super.refreshToolbar();
        boolean fullAccess = getAccessLevel() == 0;
        boolean gridFilled = tableModel.getRowCount() != 0;
        if (btnDelete != null) {
            btnDelete.setEnabled(fullAccess && gridFilled);
        }
        if (btnView != null) {
            btnView.setEnabled(fullAccess && gridFilled);
        }
        if (btnCreditInvoice != null) {
            btnCreditInvoice.setEnabled(fullAccess && gridFilled);
        }
        if (btnAssignToRoute != null) {
            btnAssignToRoute.setEnabled(fullAccess && gridFilled);
        }
        if (btnPrintAppendixes != null) {
            btnPrintAppendixes.setEnabled(gridFilled);
        }
        if (btnPrintInvoice != null) {
            btnPrintInvoice.setEnabled(gridFilled);
        }
        // These buttons are created in getButtonsToolBarSpecial, so they are not null-checked like
        // the buttons above.
        btnEmailInvoice.setEnabled(fullAccess && table.getSelectedRowCount() >= 1);
        btnFaxInvoice.setEnabled(fullAccess && table.getSelectedRowCount() >= 1);
        if (btnSavePaidAmount != null) {
            btnSavePaidAmount.setEnabled(fullAccess && gridFilled);
        }
        btnResendOIOUBL.setEnabled(fullAccess && table.getSelectedRowCount() >= 1);
        // Script running works on exactly one invoice, so a multi-row selection disables it.
        btnRunScript.setEnabled(fullAccess && table.getSelectedRowCount() == 1);
    }

    /**
     * Refreshes the enabled state of the buttons for the current selection.
     */
    public void refreshButtons() {

        // getSelectedRow gives the first selected row, so the per-invoice rules below are judged
        // on that invoice; with no selection or an empty grid the buttons keep their current
        // state.
        InvoiceHeader invoiceHeader = getInvoiceHeaderForRowSelected();
        if (invoiceHeader == null) {
            return;
        }

        boolean invHasCreditedLines = false;
        try {
            // If the server call fails, a dialog is shown and the invoice is treated as having no
            // credited lines.
            invHasCreditedLines = ProxyAppServer.getInstance().getBillingMgr().hasCreditedInvoiceLines(
                    invoiceHeader.getID(), false);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, res.getString("msgError2"));
        }

        btnView.setEnabled(!invoiceHeader.isConvertedFromLegacy());
        UserGroup userUserGroup = ProxyAppServer.getInstance().getSysUserProfile().getUserGroup();
        if (btnCreditInvoice != null) {
            // Credit needs full access, exactly one selected row, no credited lines and the user
            // group's credit permission. With UNTAXEDINVOICEIMPORT, type 10 invoices are also
            // excluded.
            boolean enable = ((getAccessLevel() == 0) && (table.getSelectedRowCount() == 1) && !invHasCreditedLines && userUserGroup.isAllowCredits());
            if (hasUNTAXEDINVOICEIMPORT) {
                enable = enable && invoiceHeader != null && invoiceHeader.getInvoiceType() != 10;
            }
            btnCreditInvoice.setEnabled(enable);
        }

        btnPrintAppendixes.setEnabled(table.getSelectedRowCount() >= 1);

        btnEmailInvoice.setEnabled(getAccessLevel() == 0 && table.getSelectedRowCount() >= 1);
        btnFaxInvoice.setEnabled(getAccessLevel() == 0 && table.getSelectedRowCount() >= 1);

        // The legacy rule is replaced under VERTEXTAX: printing is then allowed only for tax
        // status 2 or 5. For example, a legacy invoice with tax status 2 becomes printable, while
        // a normal invoice with tax status 3 does not.
        btnPrintInvoice.setEnabled(!invoiceHeader.isConvertedFromLegacy());
        if (ProxyAppServer.getInstance().hasModule(ABSModules.VERTEXTAX)) {
            boolean invoiceHasNoTax = (invoiceHeader.getTaxStatus() != 2) && (invoiceHeader.getTaxStatus() != 5);

            btnPrintInvoice.setEnabled(!invoiceHasNoTax);
        }
        boolean enableBtnAssignToRoute = true;
        boolean enableBtnModify = true;
        // Under VERTEXTAX, route assignment needs tax status 2, and modification is blocked for
        // tax status 2 with type 1, otherwise allowed when tax status is 2 or the type is 2. For
        // example, tax 2 and type 1 enable only the route button, tax 4 and type 2 enable only
        // modify, and tax 4 and type 1 disable both.
        if (hasVERTEXTAX) {
            enableBtnAssignToRoute = invoiceHeader.getTaxStatus() == 2;
            if (enableBtnAssignToRoute && invoiceHeader.getInvoiceType() == 1) {
                enableBtnModify = false;
            } else {
                enableBtnModify = enableBtnAssignToRoute || invoiceHeader.getInvoiceType() == 2;
            }
        }
        // With full access and UNTAXEDINVOICEIMPORT, this replaces the route result above, so tax
        // 4 and type 1 re-enable route assignment because the type is not 10.
        if (hasFullAccess() && hasUNTAXEDINVOICEIMPORT) {
            enableBtnAssignToRoute = invoiceHeader.getInvoiceType() != 10;
        }
        if (btnAssignToRoute != null) {
            btnAssignToRoute.setEnabled(enableBtnAssignToRoute);
        }
        if (btnModify != null) {
            btnModify.setEnabled(enableBtnModify);
        }

        // Enables OIOUBL resend if any selected invoice has a non-zero pay amount and an EDI
        // contact person. The scan stops at the first match and leaves invoiceHeader pointing to
        // the last row it looked at.
        boolean OIOUBLEnabled = false;
        int[] selected = table.getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            int row = table.convertViewRowToModelRow(selected[i]);
            invoiceHeader = ((InvoiceHeader) tableModel.getObjectAt(row));
            if (invoiceHeader != null && invoiceHeader.getPayThisAmount() != 0 && invoiceHeader.getEDIContactPerson() != null) {
                OIOUBLEnabled = true;
                break;
            }
        }
        btnResendOIOUBL.setEnabled(getAccessLevel() == 0 && table.getSelectedRowCount() >= 1 && OIOUBLEnabled);
        // Because && short-circuits, the script lookup runs only with full access and exactly one
        // selected row, and in that case invoiceHeader is that row after the scan above.
        btnRunScript.setEnabled(getAccessLevel() == 0 && table.getSelectedRowCount() == 1 && existsDatabaseScript(invoiceHeader));

    }

    /**
     * Returns null for an empty grid or when the selected view row converts to -1; otherwise it
     * returns the model object of the first selected row.
     */
    InvoiceHeader getInvoiceHeaderForRowSelected() {
        if (tableModel.getRowCount() == 0) {
            return null;
        }
        int row = table.getSelectedRow();
        int modelRow = table.convertViewRowToModelRow(row);
        if (modelRow == -1) {
            return null;
        }
        return (InvoiceHeader) getTableModel().getObjectAt(modelRow);
    }

    /**
     * Uses the customer entity's ID, then the DTO customer's ID, then -1. The loaded list is kept
     * in databaseScripts for actionRunScript; if the call fails, the field keeps its earlier
     * contents and the result is based on them.
     */
    private boolean existsDatabaseScript(InvoiceHeader invoiceHeader) {
        long delToCustomerID = invoiceHeader.getCustomer() != null ? invoiceHeader.getCustomer().getID()
                : invoiceHeader.getDTOCustomer() != null ? invoiceHeader.getDTOCustomer().getID() : -1;

        try {
            databaseScripts = ProxyAppServer.getInstance().getBillingMgr().getDatabaseScriptsForInvoice(delToCustomerID);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        }
        return databaseScripts != null && !databaseScripts.isEmpty();
    }

    /**
     * @y.exclude
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Runs on every selection event, including those fired while the selection is still being
        // adjusted.
        refreshButtons();
    }

    /**
     * Used by setVisibleButtons to hide print for a legacy-converted invoice; an empty grid or no
     * selection counts as not converted.
     */
    private boolean testIfIsConvertedFromLegacy() {
        if (tableModel.getRowCount() == 0) {
            return false;
        }
        int row = table.getSelectedRow();
        int modelRow = table.convertViewRowToModelRow(row);
        if (modelRow == -1) {
            return false;
        }
        InvoiceHeader invoiceHeader = (InvoiceHeader) getTableModel().getObjectAt(modelRow);
        if (invoiceHeader.isConvertedFromLegacy()) {
            return true;
        }
        return false;
    }

    /**
     * A null status is stored back as "2". Status "1" shows add, modify and delete, status "2" or
     * "3" shows view, and print is shown for "1" and "2" unless the first selected invoice is
     * legacy-converted.
     */
    protected void setVisibleButtons() {
        if (invoiceStatus == null) {
            invoiceStatus = "2";
        }
        if (btnAdd != null) {
            btnAdd.setVisible(invoiceStatus.equals("1"));
        }
        if (btnModify != null) {
            btnModify.setVisible(invoiceStatus.equals("1"));
        }
        if (btnView != null) {
            btnView.setVisible(invoiceStatus.equals("2") || invoiceStatus.equals("3"));
        }
        if (btnDelete != null) {
            btnDelete.setVisible(invoiceStatus.equals("1"));
        }
        if (btnShowColumns != null) {
            btnShowColumns.setVisible(true);
        }
        if (btnPrintInvoice != null) {
            btnPrintInvoice.setVisible(!testIfIsConvertedFromLegacy() && (invoiceStatus.equals("1") || invoiceStatus.equals("2")));
            // Status "2" gets the first-print label with reprintInvoice false, status "1" the
            // other label with reprintInvoice true; status "3" leaves both as they were.
            if (invoiceStatus.equals("2")) {
                btnPrintInvoice.setText(res.getString("btnPrintInvoice_Text"));
                reprintInvoice = false;
            } else if (invoiceStatus.equals("1")) {
                btnPrintInvoice.setText(res.getString("btnPrintInvoice_Text1"));
                reprintInvoice = true;
            }
        }
        // Credit and route assignment are hidden here for every status.
        if (btnCreditInvoice != null) {
            btnCreditInvoice.setVisible(false);
        }
        if (btnAssignToRoute != null) {
            btnAssignToRoute.setVisible(false);
        }
    }
    /*
     * Builds the panel title from the invoice status.
     */

    private String buildTitle() {
        if (invoiceStatus == null) {
            return "";
        }
        if (invoiceStatus.equals("1")) {
            // With settlement active, "1" and "2" are labelled unsettled and settled, otherwise
            // test and final; "3" always uses the cancelled label.
            return isSettlementActive ? res.getString("Unsettled_Invoices") : res.getString("Test_Invoices");
        }
        if (invoiceStatus.equals("2")) {
            return isSettlementActive ? res.getString("Settled_Invoices") : res.getString("Final_Invoices");
        }
        if (invoiceStatus.equals("3")) {
            return res.getString("Cancelled_Invoices");
        }
        return "";
    }

    public String getInvoiceStatus() {
        return this.invoiceStatus;
    }

    public void setCalledFromDashBoard(boolean calledFromDashBoard) {
        this.calledFromDashBoard = calledFromDashBoard;
    }

    public boolean isCalledFromDashBoard() {
        return calledFromDashBoard;
    }

    /**
     * Opens the selected invoice in mode 3 unless it was converted from a legacy system, in which
     * case an error is shown and nothing opens.
     */
    protected class ViewInvoiceAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                int row = table.getSelectedRow();
                int modelRow = table.convertViewRowToModelRow(row);
                if (modelRow == -1) {
                    return;
                }
                InvoiceHeader invoiceHeader = (InvoiceHeader) getTableModel().getObjectAt(modelRow);
                if (invoiceHeader.isConvertedFromLegacy()) {
                    JOptionPane.showMessageDialog(getParentFrame(), res.getString("msgConverted"), res.getString("msgError"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                openDialogFromExistingRow(3);
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
            }

        }

    }

    /**
     * @y.exclude
     */
    @Override
    protected void openDialogFromExistingRow(int mode) throws Exception {

        // In view mode the requested mode is ignored and the superclass opens mode 3.
        if (modeView) {
            super.openDialogFromExistingRow(3);
        } else {
            int row = table.getSelectedRow();
            if (row >= 0 && tableModel.getRowCount() > 0) {
                // Ends any cell edit first; this can move the selection, so the original row is
                // selected again before the dialog opens.
                cancelEditing();
                if (table.getSelectedRow() != row) // during stopping cell editing, table
                { // selection may change if user clicks at another row
                    table.setRowSelectionInterval(row, row);
                }
                // A modify request (mode 2) while btnModify is disabled is downgraded to a view:
                // view mode is switched on for this one openDialog(3) and switched off after it
                // returns.
                if (mode == 2) {
                    int modelRow = table.convertViewRowToModelRow(row);
                    if (modelRow == -1) {
                        return;
                    }
                    if (btnModify != null && !btnModify.isEnabled()) {
                        setModeView(true);
                        openDialog(3);
                        setModeView(false);
                        return;
                    }

                }
                openDialog(mode);
            } else {
                JOptionPane.showMessageDialog(this, res.getString("msgThere_is_no_row"),
                        res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Set open mode for the data entry dialog.
     *
     */
    protected void setOpenDialogMode(boolean modeView) {
        // Without a selected row the mode is left unchanged.
        if (table.getSelectedRow() < 0) {
            return;
        }
        setModeView(modeView);
    }

    /**
     * Sorts the selected invoices into groups, optionally hands unfinalized ones to MyThread for
     * finalizing and printing, and prints the remaining groups here, updating their print dates.
     */
    protected void printInvoices() {
        int[] selected = table.getSelectedRows();
        if (selected.length == 0) {
            JOptionPane.showMessageDialog(getParentFrame(),
                    res.getString("msgThere_is_no_row"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The printing language comes from the selected customer of the parent customer panel,
        // else the current language if it translates descriptions, else the plant language
        // reloaded from the server. None of this first lookup applies when the company short name
        // matches CustomerCode.SMG.
        Language language = null;
        try {
            if (!(CustomerCode.SMG.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getCompanyShortName()))) {
                // The parent must be a JMaintainInvoices. customerPanel is true when either
                // customer table of the parent holds an object of this panel's runtime class, not
                // only when it is this very panel.
                boolean customerPanel = this.getClass().isInstance(((JMaintainInvoices) getParentPresentationObject()).customerSettledTable) || this.getClass().isInstance(((JMaintainInvoices) getParentPresentationObject()).customerUnsettledTable);
                Customer cust = ((JMaintainInvoices) getParentPresentationObject()).srfCustomer.getSelectedCustomer();

                if (customerPanel && cust != null) {
                    language = ProxyAppServer.getInstance().getCustomerMgr().getLanguageForCustomer(cust.getID());

                } else if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
                    language = ABSSettings.getCurrentLanguage();
                }
            }
            // The plant's language is reloaded by ID so that every field comes from the database
            // and not from a cached copy.
            if (language == null) {
                language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
                language = (Language) (ProxyAppServer.getInstance().getCustomerMgr().genericLoad(language.getID(), Language.class));
            }
        } catch (Exception ex) {
            // If no language can be resolved, nothing is printed.
            ExceptionHandler.handle(ex);
            return;
        }

        // Printing groups: consolidated parents, direct invoices under settlement, direct invoices
        // without settlement, all others, and those to be finalized before printing.
        ArrayList consolidatedInvoices = new ArrayList();
        ArrayList directInvoicesUS = new ArrayList();
        ArrayList directInvoicesEU = new ArrayList();
        ArrayList notDirectInvoices = new ArrayList();
        ArrayList finalizedInvoices = new ArrayList();

        // The finalize question is asked at most once per call; bShowMsg records that it was asked
        // and the answer applies to every later row.
        boolean includeExternalInvoices = false;
        boolean bFinalizeInvoices = false;
        boolean bShowMsg = false;

        for (int i = 0; i < selected.length; i++) {
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) tableModel.getObjectAt(row);
            long statusID = -1;
            Customer cust = invoiceHeader.getCustomer();
            CustomerBillingInfo custBI = new CustomerBillingInfo();
            try {
                // The ID of status "1" of type "IN" is fetched for every row and compared with
                // each invoice's status below; on failure it stays -1.
                statusID = (ProxyAppServer.getInstance().getAppServerMgr()).getStatusID("IN", "1", Locale.getDefault());
                // Billing info comes from the debtor when present; otherwise the customer of the
                // DTO is loaded and its debtor's billing info is read from the server.
                if (invoiceHeader.getDebtor() == null) {
                    cust = (Customer) ProxyAppServer.getInstance().getCustomerMgr().getCustomerInfo(invoiceHeader.getDTOCustomer().getID());
                    custBI = (CustomerBillingInfo) (ProxyAppServer.getInstance().getCustomerMgr()).genericLoad(cust.getDebtor().getID(), CustomerBillingInfo.class);

                } else {
                    custBI = invoiceHeader.getDebtor().getCustomerBillingInfo();
                }

                // A billing info with a negative ID is reloaded from the server by the debtor's
                // ID.
                if ((custBI != null) && (custBI.getID() < 0)) {
                    custBI = (CustomerBillingInfo) (ProxyAppServer.getInstance().getCustomerMgr()).genericLoad(invoiceHeader.getDebtor().getID(), CustomerBillingInfo.class);
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }

            // When the company short name matches CustomerCode.SMG, each invoice gets its own
            // printing language and customer. This also replaces the shared language variable, so
            // the groups printed below use the language found last.
            if (CustomerCode.SMG.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getCompanyShortName())) {
                try {
                    if (custBI != null && custBI.getID() > 0) {
                        language = ProxyAppServer.getInstance().getCustomerMgr().getLanguageForCustomer(custBI.getID());
                        invoiceHeader.setPrintingLanguage(language);
                        invoiceHeader.setCustomer(cust);
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }
            }

            // Asks only when settlement is off, access level is not 1, the invoice is in status
            // "1" of type "IN", and either the type is 2 or the amount is negative with no parent
            // and no consolidating customer. For a consolidating customer, the invoice must also
            // not be added to the consolidated invoice.
            if (!bShowMsg && ((!isSettlementActive) && ((invoiceHeader.getInvoiceType() == 2)
                    || (invoiceHeader.getPayThisAmount() < 0) && (invoiceHeader.getParentInvoiceHeaderID() <= 0) && !(custBI.isConsolidatedInvoice())) && (invoiceHeader.getStatus().getID() == statusID) && (custBI.isConsolidatedInvoice() && !(invoiceHeader.isAddtoConsolidatedInv()) || !(custBI.isConsolidatedInvoice()))) && getAccessLevel() != 1) {
                bShowMsg = true;
                // PrintInvoiceDialog returns mode 0 for cancel, 1 for finalize including
                // externally printed invoices, and 2 for finalize without them.
                if (useExportInvoicesSMG) {
                    PrintInvoiceDialog dialog = new PrintInvoiceDialog(getParentFrame());
                    if (dialog.getFinalizeMode() > 0) {
                        bFinalizeInvoices = true;
                        includeExternalInvoices = dialog.getFinalizeMode() == 1;
                    }
                } else if (0 == JOptionPane.showConfirmDialog(getParentFrame(),
                        res.getString("msgFinalizeBeforePrint"), res.getString("msgWarning"),
                        JOptionPane.YES_NO_OPTION)) {
                    bFinalizeInvoices = true;
                }
            }
            // Once finalizing is accepted, a row joins that group under nearly the same test; here
            // a negative-amount invoice of a consolidating customer also qualifies if it is not
            // added to the consolidated invoice.
            if (bFinalizeInvoices && (invoiceHeader.getInvoiceType() == 2
                    || (invoiceHeader.getPayThisAmount() < 0) && (invoiceHeader.getParentInvoiceHeaderID() <= 0)) && (invoiceHeader.getStatus().getID() == statusID) && !isSettlementActive && (custBI.isConsolidatedInvoice() && !(invoiceHeader.isAddtoConsolidatedInv())
                    || !(custBI.isConsolidatedInvoice()))) {
                try {
                    finalizedInvoices.add(invoiceHeader);
                } catch (Exception e1) {
                    ExceptionHandler.handle(e1);
                }
            } else if (invoiceHeader.getParentInvoiceHeaderID() != -999 && (invoiceHeader.getID() == invoiceHeader.getParentInvoiceHeaderID())) {
                // An invoice that is its own parent, with a parent ID other than -999, is a
                // consolidated invoice.
                consolidatedInvoices.add(invoiceHeader);
            } else {
                // Direct printing under settlement covers frequency numbers 0 and 200; without
                // settlement only frequency 0 goes to the direct group. For example, frequency 200
                // without settlement ends up with the not-direct invoices.
                boolean printDirect = isSettlementActive && (invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0
                        || invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() == 200);
                if (printDirect) {
                    directInvoicesUS.add(invoiceHeader);
                } else if (!isSettlementActive && (invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0)) {
                    directInvoicesEU.add(invoiceHeader);
                } else {
                    notDirectInvoices.add(invoiceHeader);
                }
            }
        }
        // Clears the previous run's result before a new finalizing thread may fill it.
        returnData = null;
        if (!finalizedInvoices.isEmpty()) {
            try {
                ArrayList finalizedInvoicesID = new ArrayList();
                for (int k = 0; k < finalizedInvoices.size(); k++) {
                    InvoiceHeader ih = (InvoiceHeader) finalizedInvoices.get(k);
                    finalizedInvoicesID.add(ih.getID());
                }
                // Only the IDs are passed on. The thread finalizes and prints these invoices on
                // its own while the other groups are printed below, so the two runs overlap.
                MyThread thread = new MyThread(finalizedInvoicesID, getFormName(), language, includeExternalInvoices);
                thread.start();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
                return;
            }
        }
        // One report engine is shared by all four groups, which are printed with report kinds 0,
        // 2, 1 and 3 in this order. An exception stops the remaining groups and their print-date
        // updates.
        ReportEngineNew ren = new ReportEngineNew(null);
        try {
            if ((consolidatedInvoices.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 0, consolidatedInvoices, language, getParentFrame(), true);
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(consolidatedInvoices, false);
            }
            if ((directInvoicesUS.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 2, directInvoicesUS, language, getParentFrame(), true);
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(directInvoicesUS, false);
            }
            if ((directInvoicesEU.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 1, directInvoicesEU, language, getParentFrame(), true);
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(directInvoicesEU, false);
            }
            if ((notDirectInvoices.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 3, notDirectInvoices, language, getParentFrame(), true);
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(notDirectInvoices, false);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Client invoice variant: only one finalize rule, finalizing happens here on the calling
     * thread, and finalized invoices are printed as a second batch after the others.
     */
    protected void printClientInvoices() {
        int[] selected = table.getSelectedRows();
        if (selected.length == 0) {
            JOptionPane.showMessageDialog(getParentFrame(),
                    res.getString("msgThere_is_no_row"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Prepare print parameters.
        String path = "";
        Language language = null;

        try {
            path = ProxyAppServer.getInstance().getStringSettingValue("REPORT_PATH");

            // The language is the current one if it translates descriptions, otherwise the plant
            // language reloaded from the server; if this fails, nothing is printed.
            if (ABSSettings.getCurrentLanguage().isTranslateDescription()) {
                language = ABSSettings.getCurrentLanguage();
            } else {
                //get language of plant
                language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
                //LoadLanguage for getting all fields from database to avoid using cached data
                language = (Language) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(language.getID(), Language.class);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        }

        ArrayList notDirectInvoices = new ArrayList();
        ArrayList finalizedInvoices = new ArrayList();

        boolean bFinalizeInvoices = false;
        boolean bShowMsg = false;
        ReportEngineNew ren = null;

        for (int i = 0; i < selected.length; i++) {
            // A new engine is created for every row, and the one from the last row is used for
            // both print batches.
            ren = new ReportEngineNew(null);
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) tableModel.getObjectAt(row);
            long statusID = -1;
            try {
                // If the status lookup fails, statusID stays -1 and no invoice matches the
                // finalize rules.
                statusID = (ProxyAppServer.getInstance().getAppServerMgr()).getStatusID("IN", "1", Locale.getDefault());
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }

            // Asks once, for the first invoice that has type 2, status "1", is not added to a
            // consolidated invoice, with settlement off and access level not 1.
            if (!bShowMsg && (!isSettlementActive && (invoiceHeader.getInvoiceType() == 2) && (invoiceHeader.getStatus().getID() == statusID) && !(invoiceHeader.isAddtoConsolidatedInv()))
                    && getAccessLevel() != 1) {
                bShowMsg = true;
                if (0 == JOptionPane.showConfirmDialog(getParentFrame(),
                        res.getString("msgFinalizeBeforePrint"), res.getString("msgWarning"),
                        JOptionPane.YES_NO_OPTION)) {
                    bFinalizeInvoices = true;
                }
            }

            // Unlike the question, this test does not check settlement, but it can only hold after
            // a yes answer, which requires settlement to be off.
            if (bFinalizeInvoices && (invoiceHeader.getInvoiceType() == 2) && (invoiceHeader.getStatus().getID() == statusID) && !(invoiceHeader.isAddtoConsolidatedInv())) {
                try {

                    //Set the invoice business unit from the DTO
                    if (invoiceHeader.getDTOInvBU() != null && invoiceHeader.getDTOInvBU().getID() > 0) {
                        // Copies the invoice business unit from the DTO when it has a positive ID,
                        // before finalizing on the server.
                        invoiceHeader.setInvoiceBusinessUnit(
                                new BusinessUnit(invoiceHeader.getDTOInvBU().getID()));
                    }

                    // An invoice whose finalizing fails is left out of both batches.
                    ProxyAppServer.getInstance().getBillingMgr().finalizeInvoice(invoiceHeader);
                    finalizedInvoices.add(invoiceHeader);
                } catch (Exception e1) {
                    ExceptionHandler.handle(e1);
                }
            } else {
                notDirectInvoices.add(invoiceHeader);
            }
        }
        try {
            // Invoices that were not finalized are printed first, and their print date is updated
            // with false.
            if ((notDirectInvoices.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 3, notDirectInvoices, language, getParentFrame());
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(notDirectInvoices, false);
            }
            Iterator itFinInv = finalizedInvoices.iterator();

            // The list is cleared and refilled with the finalized invoices, so the second batch
            // prints only those and updates their print date with the EXPORTINVOICESSMG module
            // flag.
            notDirectInvoices.clear();

            while (itFinInv.hasNext()) {
                InvoiceHeader invoiceHeader = (InvoiceHeader) itFinInv.next();
                notDirectInvoices.add(invoiceHeader);
            }
            if ((notDirectInvoices.size()) >= 1) {
                new PrintInvoiceReportNew(getFormName(), 1).printInvoice(
                        ren, 3, notDirectInvoices, language, getParentFrame());
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(notDirectInvoices, useExportInvoicesSMG);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    protected class PrintInvoiceAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Client invoices and normal invoices use separate print paths.
            if (forPWBClientInvoice) {
                printClientInvoices();
            } else {
                printInvoices();
            }
        }
    }

    protected class CreditInvoiceAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            creditInvoice();
        }
    }

    /**
     * Refuses route assignment while any selected invoice is already on a route and downloaded to
     * RA; otherwise it opens the route chooser, which later calls assignToRoute.
     */
    protected class AssignToRouteAction extends AbstractAction {

        /**
         * Keeps its own bundle instance, separate from the panel's res field.
         */
        private transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                int selected[] = table.getSelectedRows();
                if (selected.length == 0) {
                    JOptionPane.showMessageDialog(getParentFrame(), res.getString("msgThere_is_no_row"),
                            res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                List<Long> invoicesDownloadedToRA = getInvoicesDownloadedToRA(selected);
                if (!invoicesDownloadedToRA.isEmpty()) {
                    // The returned values are joined with commas; for example 101 and 102 give
                    // "101,102" in the warning.
                    String commaSeparatedInvoiceNr = invoicesDownloadedToRA.stream().map(String::valueOf).collect(Collectors.joining(","));
                    JOptionPane.showMessageDialog(getParentFrame(), MessageFormat.format(res.getString("msgInvoiceAlreadyOnRA"), commaSeparatedInvoiceNr),
                            res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                openAssignToRouteDialog();
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_assign_to"));
            }
        }

        /**
         * Turns the selected view rows into model invoice IDs and asks the server which of them
         * are assigned to a route and downloaded on RA.
         */
        private List<Long> getInvoicesDownloadedToRA(int[] selected) throws ServerArchipelException {
            List<Long> idOfselectedInvoicesToAssign = new ArrayList<>();
            for (int i = 0; i < selected.length; i++) {
                int row = table.convertViewRowToModelRow(selected[i]);
                long invoiceHeaderID = ((InvoiceHeader) tableModel.getObjectAt(row)).getID();
                idOfselectedInvoicesToAssign.add(invoiceHeaderID);
            }
            return ProxyAppServer.getInstance().getBillingMgr().getInvoicesThatAreAssignedToRouteAndDownloadedOnRA(idOfselectedInvoicesToAssign);
        }

    }

    /**
     * Shows a warning when nothing is selected but still returns -1, so callers must check the
     * result.
     */
    protected int getRowSelected() {
        int viewRow = table.getSelectedRow();
        int row = table.convertViewRowToModelRow(viewRow);
        if (row == -1) {
            javax.swing.JOptionPane.showMessageDialog(
                    getParentFrame(),
                    res.getString("msgNo_invoice_selected_"),
                    res.getString("msgWarning"),
                    javax.swing.JOptionPane.WARNING_MESSAGE);
        }
        return row;
    }

    @Override
    public String getDeleteErrorMessage() {
        // With settlement active, records are cancelled instead of deleted, so the confirmation
        // uses the cancel wording.
        if (isSettlementActive) {
            return res.getString("msgAre_you_sure_you_want1");
        } else {
            return res.getString("msgAre_you_sure_you_want2");
        }
    }

    /**
     * @y.exclude Creates actions and buttons for toolbar on this panel.
     */
    @Override
    protected void createActionsAndButtons() {
        // The bundle is loaded here, right after the superclass buttons exist, and every later
        // label and message depends on it.
        super.createActionsAndButtons();

        res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

        if (btnDelete != null) {
            // Under settlement the delete button is labelled cancel and its tooltip has no DEL key
            // hint, matching deleteRecord's cancel path.
            btnDelete.setText(isSettlementActive ? res.getString("btnCancel_Text")
                    : res.getString("btnDelete_Text"));
            btnDelete.setToolTipText(isSettlementActive
                    ? res.getString("btnCancel_ToolTipText")
                    : res.getString("btnDelete_Text") +
                    " (DEL)");
        }

        btnPrint.setText(res.getString("btnPrint_Text"));
        btnPrintInvoice = new JABSPrintInvoiceButton(true);
        btnPrintInvoice.setToolTipText(res.getString("btnPrintInvoice_ToolTipText") + " (F8)");
        actionPrintInvoice = new PrintInvoiceAction();
        // F8 prints through the same action as the button; the true flag binds the key release.
        linkActionToButton(actionPrintInvoice, btnPrintInvoice, KeyStroke.getKeyStroke(
                KeyEvent.VK_F8, 0, true));

        btnView = new JABSViewButton(true);

        actionViewInvoice = new ViewInvoiceAction();
        linkActionToButton(actionViewInvoice, btnView, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, true));

        // The credit button has no keystroke; it calls creditInvoice through CreditInvoiceAction.
        btnCreditInvoice = new JABSButton(true);
        btnCreditInvoice.setText(res.getString("btnCreditInvoice_Text"));
        btnCreditInvoice.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));
        actionCreditInvoice = new CreditInvoiceAction();
        btnCreditInvoice.addActionListener(actionCreditInvoice);

        // Route assignment exists only under settlement, which is why btnAssignToRoute is
        // null-checked everywhere else.
        if (isSettlementActive) {
            btnAssignToRoute = new JABSButton(true);
            btnAssignToRoute.setText(res.getString("btnAssignToRoute_Text"));
            btnAssignToRoute.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/next.gif"));
            actionAssignToRoute = new AssignToRouteAction();
            btnAssignToRoute.addActionListener(actionAssignToRoute);
        }

        btnPrintAppendixes = new JABSButton(true);
        btnPrintAppendixes.setText(res.getString("btnPrintAppendixes"));
        btnPrintAppendixes.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/invoiceapendix.gif"));

        actionPrintAppendixes = new PrintAppendixesAction();
        btnPrintAppendixes.addActionListener(actionPrintAppendixes);
    }

    /**
     * The list order is the toolbar order. It uses buttons made in createActionsAndButtons and
     * creates the remaining ones here, so it must run after that method.
     */
    @Override
    protected java.util.ArrayList<JABSButton> getButtonsToolBarSpecial() {
        ArrayList<JABSButton> tbList = new ArrayList<JABSButton>();

        tbList.add(btnView);
        tbList.add(btnCreditInvoice);
        tbList.add(btnPrintInvoice);
        // The route button is added only under settlement, when it was created.
        if (isSettlementActive && (btnAssignToRoute != null)) {
            tbList.add(btnAssignToRoute);
        }
        btnEmailInvoice = new JABSButton(true);
        btnEmailInvoice.setText(res.getString("btnEmailInvoice"));
        btnEmailInvoice.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/emailinvoice.gif"));
        btnEmailInvoice.addActionListener(e -> actionEmailInvoice());

        btnFaxInvoice = new JABSButton(true);
        btnFaxInvoice.setText(res.getString("btnFaxInvoice"));
        btnFaxInvoice.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/faxinvoice.gif"));
        btnFaxInvoice.addActionListener(ev -> actionFaxInvoice());

        btnMarkAll = new JABSButton(true);
        btnMarkAll.setText(res.getString("btnMark_all"));
        btnMarkAll.setToolTipText(res.getString("btnMark_all") + " (Ctrl+A)");
        btnMarkAll.setTABTraverseable(false);
        btnMarkAll.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/selectall.gif"));

        // Ctrl+A, taken on key release anywhere in the focused window, runs the same action as
        // clicking the button.
        AbstractAction markAllAction = new AbstractAction("markall") {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionMarkAll();
            }
        };

        btnMarkAll.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A,
                        java.awt.event.InputEvent.CTRL_DOWN_MASK, true), "markall");
        btnMarkAll.getActionMap().put(markAllAction.getValue(Action.NAME), markAllAction);
        btnMarkAll.addActionListener(e -> actionMarkAll());

        btnUnMarkAll = new JABSButton(true);
        btnUnMarkAll.setText(res.getString("btnUnmark_all"));
        btnUnMarkAll.setToolTipText(res.getString("btnUnmark_all") + " (Ctrl+U)");
        btnUnMarkAll.setTABTraverseable(false);
        btnUnMarkAll.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/deselectall.gif"));

        // Ctrl+U works the same way for unmarking.
        AbstractAction unmarkAllAction = new AbstractAction("unmarkall") {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionUnmarkAll();
            }
        };
        btnUnMarkAll.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(
                javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_U,
                        java.awt.event.InputEvent.CTRL_DOWN_MASK, true), "unmarkall");
        btnUnMarkAll.getActionMap().put(unmarkAllAction.getValue(Action.NAME), unmarkAllAction);
        btnUnMarkAll.addActionListener(e -> actionUnmarkAll());

        btnShowOnWeb = new JABSButton(true);
        btnShowOnWeb.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/country4.gif"));
        btnShowOnWeb.setEnabled(false);
        btnShowOnWeb.setText(res.getString("btnShowOnWeb"));
        btnShowOnWeb.setToolTipText(res.getString("btnShowOnWeb"));
        btnShowOnWeb.setTABTraverseable(false);
        btnShowOnWeb.addActionListener(e -> actionShowOnWeb());

        // Starts enabled; whether it appears is decided in the constructor.
        btnClosePeriod = new JABSButton(true);
        btnClosePeriod.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/Export.gif"));
        btnClosePeriod.setEnabled(true);
        btnClosePeriod.setText(res.getString("btnClosePeriod"));
        btnClosePeriod.setToolTipText(res.getString("btnClosePeriod"));
        btnClosePeriod.setTABTraverseable(false);
        btnClosePeriod.addActionListener(e -> actionClosePeriod());

        btnResendOIOUBL = new JABSButton(true);
        btnResendOIOUBL.setText(res.getString("btnResendOIOUBL"));
        btnResendOIOUBL.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/Export.gif"));
        btnResendOIOUBL.addActionListener(e -> actionResendOIOUBL());

        btnRunScript = new JABSButton(true);
        btnRunScript.setText(res.getString("btnRunScript"));
        btnRunScript.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/MoveStop.gif"));
        btnRunScript.addActionListener(e -> actionRunScript());

        tbList.add(btnPrintAppendixes);
        tbList.add(btnEmailInvoice);
        tbList.add(btnFaxInvoice);
        tbList.add(btnResendOIOUBL);
        tbList.add(btnMarkAll);
        tbList.add(btnUnMarkAll);
        tbList.add(btnShowOnWeb);
        tbList.add(btnClosePeriod);
        tbList.add(btnRunScript);
        return tbList;
    }

    /**
     * Action for a button for marking all invoices for 'Show On Web'.
     *
     */
    public void actionMarkAll() {
        // Sets show-on-web to 0 on every row in the model, flags the row 'U' and stamps the
        // current user and time; nothing is saved until actionShowOnWeb, which btnShowOnWeb now
        // enables.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWeb(0);
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setDbFlag('U');

            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWebSystemUserId(ProxyAppServer.getInstance().getCurrentSysUserID());
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWebTimestamp(new Timestamp(System.currentTimeMillis()));
        }

        btnShowOnWeb.setEnabled(true);
        table.revalidate();
    }

    /**
     * Action for a button for unmarking all invoices for 'Show On Web'.
     *
     */
    public void actionUnmarkAll() {
        // Sets show-on-web to 1 on every row, with the same flag and stamp as marking.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWeb(1);
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setDbFlag('U');

            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWebSystemUserId(ProxyAppServer.getInstance().getCurrentSysUserID());
            ((InvoiceHeader) (tableModel.getObjectAt(i))).setShowOnWebTimestamp(new Timestamp(System.currentTimeMillis()));
        }
        btnShowOnWeb.setEnabled(true);
        table.revalidate();
    }

    /**
     * The action for
     * <code>Show on Web</code> button. Will update the showOnWeb status of the
     * invoice (updates marked invoices once in the db).
     *
     */
    public void actionShowOnWeb() {
        // Sends every row flagged 'U' to the server in one batch and resets its flag. r holds the
        // answer about consolidated invoices: -1 means not asked yet.
        int r = -1;
        ArrayList<InvoiceHeader> invoiceHeaders = new ArrayList<>();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            InvoiceHeader invHeader = (InvoiceHeader) (tableModel.getObjectAt(i));
            if (invHeader.getDbFlag() == 'U') {
                // Rows whose parent ID is not -999 take part in a consolidation, and their change
                // may be copied to the child invoices.
                if (invHeader.getParentInvoiceHeaderID() != -999) { // consolidated
                    // The question is raised only for a consolidated row set to 0 before any
                    // answer; rows set to 1 are copied to their children without asking. Because
                    // the flag is a field, after a Cancel it stays true and the next call asks at
                    // its first consolidated row.
                    if (invHeader.getShowOnWeb() == 0 && r == -1) {
                        existsConsolidatedInvoiceChanged = true;
                    }
                    if (existsConsolidatedInvoiceChanged) {
                        r = JOptionPane.showConfirmDialog(null, res.getString("questionChangeConsolidatedShowOnWeb"),
                                res.getString("msgWarning"),
                                JOptionPane.YES_NO_CANCEL_OPTION);
                        // Cancel returns before anything is sent to the server; No keeps r at NO
                        // for the rest of the loop; Yes clears the flag, and later rows are not
                        // asked again because r is no longer -1.
                        if (r != JOptionPane.YES_OPTION) {
                            existsConsolidatedInvoiceChanged = true;
                            if (r == JOptionPane.CANCEL_OPTION) {
                                return;
                            }
                            if (r == JOptionPane.NO_OPTION) {
                                existsConsolidatedInvoiceChanged = false;
                            }
                        } else {
                            existsConsolidatedInvoiceChanged = false;
                        }

                    }

                    // After No, the consolidated row is saved alone, without its children.
                    if (r == JOptionPane.NO_OPTION) {
                        invoiceHeaders.add(invHeader);
                        invHeader.setDbFlag(' ');
                        continue;
                    }
                    try { //then we want to update all invoices for this
                        // consolidation
                        ArrayList<InvoiceHeader> invoiceChildren
                                = ProxyAppServer.getInstance().getBillingMgr().
                                getChildrenForConsolidatedInvoices(invHeader.getID());

                        // Children take the parent's show-on-web value, user and timestamp and
                        // join the same batch.
                        if ((invoiceChildren != null) && !(invoiceChildren.isEmpty())) {
                            for (InvoiceHeader ihc : invoiceChildren) {
                                ihc.setShowOnWeb(invHeader.getShowOnWeb());
                                ihc.setShowOnWebSystemUserId(invHeader.
                                        getShowOnWebSystemUserId());
                                ihc.setShowOnWebTimestamp(invHeader.getShowOnWebTimestamp());
                                invoiceHeaders.add(ihc);
                            }
                        }
                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                }
                invoiceHeaders.add(invHeader);
                invHeader.setDbFlag(' ');
            }
        }
        // An empty batch makes no server call, but the button is still disabled below.
        try {
            if (!invoiceHeaders.isEmpty()) {
                ProxyAppServer.getInstance().getBillingMgr().updateInvoiceHeadersForShowOnWeb(invoiceHeaders);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        btnShowOnWeb.setEnabled(false);
    }

    /**
     * Gets a collection of appropriate data objects. Searches conditions are
     * taken from the
     * <code>conditions</code> parameter. The resulted collection is sorted by
     * the field of invoice date in ascending order.
     *
     * @param conditions Selection Criterias.
     * @return
     * <code>Collection</code> of
     * <code>InvoiceHeaderDTO</code> objects.
     * @exception Exception if an error occurs
     */
    @Override
    public Collection<?> getCollection(SelectionCriteria conditions) throws Exception {
        // Both queries sort by invoiceDate in ascending order; the client variant is used for
        // client invoices.
        if (forPWBClientInvoice) {
            return ProxyAppServer.getInstance().getBillingMgr().getAllClientInvoiceHeadersByMissingPrice(
                    conditions, "invoiceDate", true, 2);
        } else {
            return ProxyAppServer.getInstance().getBillingMgr().getAllInvoiceHeadersByMissingPrice(
                    conditions, "invoiceDate", true, 2);
        }
    }

    /**
     * Deletes the
     * <code>InvoiceHeader</code> record stored in <code>ihToDelete</code>
     * from the database.
     * <p>
     * The method uses
     * <code>cancelInvoiceHeader(invoiceHeader)</code> if Settlement is active,
     * otherwise
     * <code>deleteInvoiceHeader(invoiceHeader)</code>.
     *
     * @param id The
     * <code>id</code> of the record.
     * @exception Exception if an error occurs
     */
    @Override
    public void deleteRecord(long id) throws Exception {
        // The id parameter is not used; the record comes from ihToDelete, set by
        // actionsBeforeDelete or by creditInvoice, and nothing happens when it is null.
        if (ihToDelete == null) {
            return;
        }
        if (isSettlementActive) {
            ProxyAppServer.getInstance().getBillingMgr().cancelInvoiceHeader(ihToDelete);
        } else {
            ProxyAppServer.getInstance().getBillingMgr().deleteInvoiceHeader(ihToDelete);
        }
    }

    /**
     * Credits the given invoices by calling
     * <code>addManualCreditInvoiceHeader</code> on the server.
     *
     * @throws ServerArchipelException
     */
    private long creditRecord(List<InvoiceHeader> invoices) throws ServerArchipelException {
        // Returns the ID of the credit invoice created on the server; creditInvoice uses it to
        // reload or cancel that invoice.
        return ProxyAppServer.getInstance().getBillingMgr().
                addManualCreditInvoiceHeader(invoices, false);
    }

    /**
     * Opens the dialog for assigning invoices to routes.
     */
    private void openAssignToRouteDialog() {
        // The chooser is built once and then reused, being populated again and shown on each later
        // call.
        if (routeControlAssignement == null) {
            routeControlAssignement = new JABSRouteControlChooser(this, this.btnAssignToRoute);

        } else {
            routeControlAssignement.populate();
            routeControlAssignement.setVisible(true);
        }
    }

    /**
     * This function assigns the selected invoices to route.
     *
     * @param newRouteControl The route control to assign the invoices to.
     */
    public void assignToRoute(RouteControl newRouteControl) throws Exception {
        // Called with the chosen route. The server's reply, when not null, shows its first
        // element, or the default assigned text when that element is null, and the table is then
        // reloaded with the stored criteria.
        int selected[] = table.getSelectedRows();
        if (selected.length == 0) {
            JOptionPane.showMessageDialog(getParentFrame(),
                    res.getString("msgThere_is_no_row"),
                    res.getString("msgWarning"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        ArrayList selectedInvoices = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(row));
            selectedInvoices.add(invoiceHeader);
        }

        ArrayList giveMsg = ProxyAppServer.getInstance().getBillingMgr()
                .updateInvoiceHeaderRouteControl(selectedInvoices, newRouteControl, true);

        if (giveMsg != null) {
            JOptionPane.showMessageDialog(this,
                    giveMsg.get(0) != null ? giveMsg.get(0) : res.getString("msgInvAssigned"),
                    res.getString("msgMessage"), JOptionPane.ERROR_MESSAGE);
        }
        populate(getSelectionCriteriaFromDB());
    }

    /**
     * Sets additional selection criteria that can be used in addition to the
     * current ones provided by finder.
     *
     * @param extraSC
     */
    public void setExtraSelectionCriteria(SelectionCriteria extraSC) {
        // Replaces the extra criteria; they take effect at the next populate.
        this.extraSC = extraSC;
    }

    @Override
    public void actionsAfterShowColumns() {
        // Reloads only a grid that was already populated, so the newly shown columns get data.
        if (hasBeenPopulated()) {
            populate(getCurrentSelectionCriteria());
        }
    }

    @Override
    public void populate(SelectionCriteria sc) {

        // A null argument starts from empty criteria. The extra criteria are always merged in, and
        // the status, status type "IN" and, if filterForInvoiceBU is set, the current business
        // unit are added whenever the status is not empty. For example, status "2" with business
        // unit 7 adds three conditions.
        if (sc == null) {
            sc = new SelectionCriteria();
        }
        sc = sc.concatWithSC(extraSC);
        if (!"".equals(invoiceStatus)) {
            sc.addCondition("status_code", 1, invoiceStatus,
                    9);
            sc.addCondition("status_type", 1,
                    "IN", 9);
            if (filterForInvoiceBU) {
                sc.addCondition("invoiceBusinessUnit", 1,
                        Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()),
                        9);
            }
        }

        super.populate(sc);

    }

    @Override
    protected boolean actionsBeforeDeleteMultiple() {
        // Counts selected invoices tied to consolidation, asks about credited ones, confirms the
        // total, and then refuses if the server reports any selected invoice as finalized.
        int[] selected = table.getSelectedRows();
        int consolidatedInvoicesSelectedToDelete = 0;
        ArrayList invoiceHeaderIDs = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader ih = (InvoiceHeader) (tableModel.getObjectAt(row));
            invoiceHeaderIDs.add(ih.getID());
            // An invoice counts when it is added to a consolidated invoice with parent ID not -1
            // and frequency 200, or when its frequency is not 200 and its debtor's billing info,
            // from the entity or the DTO, consolidates invoices.
            if ((ih.isAddtoConsolidatedInv() && ih.getParentInvoiceHeaderID() != -1 && ih.getInvoiceFrequency() != null && ih.getInvoiceFrequency().getInvoiceFrequencyNumber() == 200)
                    || (ih.getInvoiceFrequency() != null && (ih.getInvoiceFrequency().getInvoiceFrequencyNumber() != 200 && (ih.getDebtor() != null && ih.getDebtor().getCustomerBillingInfo().isConsolidatedInvoice()
                            || (ih.getDTODebtor() != null && ih.getDTODebtor().getDTOCustomerBillingInfo().isConsolidateInvoice()))))) {
                consolidatedInvoicesSelectedToDelete++;
                // A counted invoice that has a credited invoice gets its own question; No cancels
                // the whole delete, while Yes takes it out of the count so it is not confirmed
                // twice.
                if (ih.getCreditedInvoiceHeader() != null) {
                    if (0 != JOptionPane.showConfirmDialog(this,
                            res.getString("cleanupCredited2"),
                            res.getString("msgWarning1"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE)) {
                        return false;
                    } else {
                        consolidatedInvoicesSelectedToDelete--;
                    }
                }
            }
        }
        // For example, three selected invoices, two of them counted and one of those credited and
        // confirmed, leave a count of 1 and show the single-invoice message.
        if (consolidatedInvoicesSelectedToDelete > 0) {
            if (consolidatedInvoicesSelectedToDelete == 1) {
                if (0 != JOptionPane.showConfirmDialog(this,
                        res.getString("msgConsolidated1"),
                        res.getString("msgWarning1"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)) {
                    return false;
                }
            } else {
                if (0 != JOptionPane.showConfirmDialog(this,
                        res.getString("msgConsolidated2")
                        + " "
                        + consolidatedInvoicesSelectedToDelete
                        + " "
                        + res.getString("msgConsolidated3"),
                        res.getString("msgWarning1"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)) {
                    return false;
                }
            }
        }

        // A server failure also cancels the delete.
        try {
            if (!(ProxyAppServer.getInstance().getBillingMgr().existsInvoiceFinalized(
                    invoiceHeaderIDs))) {
                return true;
            } else {
                JOptionPane.showMessageDialog(this, res.getString("msgExistsInvoiceFinalized"),
                        res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        // Stored before any check, so the field is set even when the delete is refused.
        ihToDelete = (InvoiceHeader) obj;

        ArrayList invoiceHeaderIDs = new ArrayList();
        invoiceHeaderIDs.add(ihToDelete.getID());

        // Invoices of an inactive customer cannot be deleted.
        if (ihToDelete.getCustomer() != null && !ihToDelete.getCustomer().isActive()) {
            javax.swing.JOptionPane.showMessageDialog(this,
                    res.getString("msgCannotDeleteInactive"),
                    res.getString("msgError"),
                    javax.swing.JOptionPane.ERROR_MESSAGE);

            return false;
        }
        if (ihToDelete.getSplitUpCode() != null) {
            // The question is asked once per delete session: Yes lets this and later split
            // invoices through without the route and finalized checks below, No refuses this one
            // and clears the answer so the next split invoice asks again.
            if (splittedInvoicesShouldBeDeleted == null) {
                // show the question dialog only if the
                // user has not already selected a choice for this cancel/delete
                // session
                if (JOptionPane.showConfirmDialog(this,
                        res.getString("msgSplitted"),
                        res.getString("msgWarning1"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    splittedInvoicesShouldBeDeleted = Boolean.TRUE;
                } else {
                    splittedInvoicesShouldBeDeleted = Boolean.FALSE;
                }
            }

            if (splittedInvoicesShouldBeDeleted) {
                return true;
            } else {
                splittedInvoicesShouldBeDeleted = null;
                return false;
            }
        }

        // An invoice whose route control has pocket PC status 1 was exported and cannot be
        // cancelled.
        if (ihToDelete.getRouteControl() != null && ihToDelete.getRouteControl().getPocketPCStatus() == 1) {
            JOptionPane.showMessageDialog(
                    getParentFrame(),
                    res.getString("msgInvoiceExported_NotCancel"),
                    res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return false;

        }

        try {
            if (!(ProxyAppServer.getInstance().getBillingMgr().existsInvoiceFinalized(
                    invoiceHeaderIDs))) {
                return true;
            } else {
                JOptionPane.showMessageDialog(this, res.getString("msgExistsInvoiceFinalized"),
                        res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Resets the split deletion choice and repopulates the table.
     */
    @Override
    protected void actionsAfterDelete() {
        // Resets the split answer so the next delete session asks again, and reloads the grid
        // before the superclass step, which runs while holding myFlag.
        splittedInvoicesShouldBeDeleted = null;
        populate(getSelectionCriteriaFromDB());
        synchronized (myFlag) {
            super.actionsAfterDelete();
        }
    }

    /**
     * Creates a new instance of the data entry dialog.
     *
     * @return The data entry dialog.
     * @throws Exception
     */
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // openDialog's extra steps apply only to MaintainInvoiceHeaderDialog, so the client dialog
        // opens without them.
        if (!forPWBClientInvoice) {
            return new MaintainInvoiceHeaderDialog(getAccessLevel(), tableModel);
        } else {
            return new MaintainClientInvoiceHeaderDialog(getAccessLevel(), tableModel);
        }
    }

    /**
     * Each setting is read in its own try, so a missing one does not stop the rest; a missing
     * EDITPAIDAMOUNT is only logged and the flag keeps its earlier value.
     */
    protected void loadSystemSettingsForTableModel() {
        // Settlement state is read here, and the title, delete wording, route button and column
        // layout all use it.
        isSettlementActive = ProxyAppServer.getInstance().isSettlementActive();
        try {
            isEDITPAIDAMOUNT = ProxyAppServer.getInstance().getBooleanSettingValue(
                    "EDITPAIDAMOUNT");
        } catch (Exception e) {
            ExceptionHandler.addToLog("Not found systemsetting: EDITPAIDAMOUNT");
        }
        isUnderuseWeekly = isUNDERUSEPerWeek();
        hasWeekStatistics = ProxyAppServer.getInstance().hasModule(ABSModules.WEEKSTATISTICS);
        hasInvoiceScript = ProxyAppServer.getInstance().hasModule(ABSModules.INVOICESCRIPT);
        hasAMMCustom = ProxyAppServer.getInstance().hasModule(ABSModules.AMMCUSTOM);
        hasCREDITFLOW = ProxyAppServer.getInstance().hasModule(ABSModules.CREDITFLOW);
        hasVERTEXTAX = ProxyAppServer.getInstance().hasModule(ABSModules.VERTEXTAX);
        hasAUSCUSTOM = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);
        hasUNTAXEDINVOICEIMPORT = ProxyAppServer.getInstance().hasModule(ABSModules.UNTAXEDINVOICEIMPORT);
        try {
            settingEditableEmailStatusInv = ProxyAppServer.getInstance().getIntegerSettingValue(
                    "EDITABLEEMAILSTATUSINV");
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        try {
            // The integer setting is boxed and then compared with 0, so any non-zero value means
            // true.
            isShowInvoicesOnWebSystemSetting = (Integer.valueOf(
                    ProxyAppServer.getInstance().getIntegerSettingValue(
                            "SHOWINVOICESONWEB"))) != 0;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    /**
     * @return if underuse module exists && underuse method per week
     *
     */
    protected boolean isUNDERUSEPerWeek() {
        // Per-week underuse needs the UNDERUSE module and UNDERUSEMETHOD equal to 2; a failed read
        // gives false.
        boolean hasUnderUseModule = ProxyAppServer.getInstance().hasModule(ABSModules.UNDERUSE);
        try {
            int underuseMethod = ProxyAppServer.getInstance().getIntegerSettingValue("UNDERUSEMETHOD");
            return hasUnderUseModule && underuseMethod == 2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @y.exclude Initializes table model.
     *
     * @return The table model for this table.
     */
    @Override
    protected IABSTableModel initTableModel() {
        // Settings must be loaded first because the model's constructor takes the settlement,
        // paid-amount and underuse flags.
        loadSystemSettingsForTableModel();

        return new InvoiceHeaderWithoutMissingPricesTableModel(
                isSettlementActive, false, isEDITPAIDAMOUNT, isUnderuseWeekly, getInvoiceStatus()) {

            // The model keeps its own bundle instance, independent of the panel's res field.
            private transient ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");

            @Override
            public Color getBackgroundColorForRow(int modelRow) {
                // Row colours come from the panel so that missing prices can be marked red.
                return InvoiceHeaderTableForStatus.this.getBackgroundColorForRow2(modelRow);
            }

            /**
             * @y.exclude Defines how to name columns.
             *
             * @param col The index of the column.
             * @return The name of this column.
             */
            @Override
            public String getColumnName(int col) {
                // Only columns 1, 5, 10, 11, 12 and 35 get local names; 12 and 35 change with
                // settlement, and all other columns keep the model's names.
                switch (col) {
                    case 1:
                        return res.getString("Manual_Generated");
                    case 5:
                        return res.getString("End_Month");
                    case 10:
                        return res.getString("Payment_Type");
                    case 11:
                        return res.getString("RealPayment_Type");
                    case 12:
                        return isSettlementActive ? res.getString("Prebill_Amt_") : res.getString("Amount");
                    case 35:
                        return isSettlementActive ? res.getString("Stopnumber") : super.getColumnName(col);
                    default:
                        return super.getColumnName(col);
                }
            }
        };
    }

    /**
     * Red when any price is missing, otherwise alternating by model row: row 4 gets the alternate
     * background and row 5 the normal one. Because parity is taken from the model row, sorting can
     * change the visible pattern.
     */
    protected Color getBackgroundColorForRow2(int modelRow) {
        Object obj = tableModel.getObjectAt(modelRow);
        if (obj == null) {
            return null;
        }
        InvoiceHeader ih = (InvoiceHeader) obj;
        boolean missingPrices = ih.isAnyMissingPrice();
        Color color = null;
        if (missingPrices) {
            color = ABSStyleProperties.NEW_RED_COLOR;
        } else if (modelRow % 2 == 0) {
            color = table.getBackgroundAlt();
        } else {
            color = table.getBackground();
        }
        return color;
    }

    /**
     * @y.exclude Initializes column model.
     *
     * @return The column model for this table.
     */
    @Override
    protected TableColumnModel initTableColumnModel() {
        // Chooses the default visible model columns and their widths: with settlement, columns 27,
        // 28, 42 and 43 are shown, without it 24, 25 and 35; both layouts start with 3, 2 and 10
        // and include 12, 6 and 7.
        TableColumnModel tcm = new DefaultTableColumnModel();
        if (isSettlementActive) {
            tcm.addColumn(new TableColumn(3, 50));
            tcm.addColumn(new TableColumn(2, 50));
            tcm.addColumn(new TableColumn(10, 70));
            tcm.addColumn(new TableColumn(27, 75));
            tcm.addColumn(new TableColumn(28, 175));
            tcm.addColumn(new TableColumn(12, 75));
            tcm.addColumn(new TableColumn(42, 75));
            tcm.addColumn(new TableColumn(43, 75));
            tcm.addColumn(new TableColumn(6, 75));
            tcm.addColumn(new TableColumn(7, 75));
        } else {
            tcm.addColumn(new TableColumn(3, 50));
            tcm.addColumn(new TableColumn(2, 50));
            tcm.addColumn(new TableColumn(10, 70));
            tcm.addColumn(new TableColumn(24, 75));
            tcm.addColumn(new TableColumn(25, 175));
            tcm.addColumn(new TableColumn(12, 75));
            tcm.addColumn(new TableColumn(35, 75));
            tcm.addColumn(new TableColumn(6, 75));
            tcm.addColumn(new TableColumn(7, 75));
        }

        return tcm;
    }

    /**
     * @y.exclude additional table configuration, set cell renderers etc.
     */
    @Override
    protected void configureTable() {

        // Amount renderers go on model columns 12 to 16, 45 and 46.
        AmountCellRenderer amountRenderer = new AmountCellRenderer();
        RealCellEditor paidAmountEditor = RealCellEditor.createRealCellEditor(10, 4, false);
        table.setCellRenderer(12, amountRenderer);
        table.setCellRenderer(13, amountRenderer);
        table.setCellRenderer(14, amountRenderer);
        table.setCellRenderer(15, amountRenderer);
        table.setCellRenderer(16, amountRenderer);
        table.setCellRenderer(45, amountRenderer);
        table.setCellRenderer(46, amountRenderer);
        // Paid amounts in column 65 become editable only with EDITPAIDAMOUNT; savePaidAmount later
        // sends the edited rows.
        if (isEDITPAIDAMOUNT) {
            table.setCellEditor(65, paidAmountEditor);
            table.setCellRenderer(65, amountRenderer);
        }
        // Read here and not in the constructor; printInvoices and MyThread use it.
        useExportInvoicesSMG = ProxyAppServer.getInstance().hasModule(ABSModules.EXPORTINVOICESSMG);
    }

    @Override
    public void actionRefresh() {
        GridView currentGridView = getCurrentGridView();
        // Repopulates with the current criteria when bit 0x10 of the configuration is set and
        // populate-on-open is on, or when the current grid view has filters; otherwise the default
        // populate runs. Configuration 119 is 0x77 and has that bit, but the constructors here
        // pass populateOnOpen false.
        if (((currentConfig & 0x10) != 0 && isPopulateOnOpen())
                || (currentGridView != null && currentGridView.getViewFilters() != null && !(currentGridView.getViewFilters().isEmpty()))) {
            populate(getCurrentSelectionCriteria());
        } else {
            populate();
        }
    }

    /**
     * Open mode (View/Edit)
     */
    public void setModeView(boolean bmode) {
        // Read by openDialogFromExistingRow and openDialog.
        modeView = bmode;
    }

    /**
     * Opens the dialog and switches it to view mode when view mode is set.
     *
     * @param mode Open mode for dialog
     * @throws java.lang.Exception
     */
    @Override
    protected void openDialog(int mode) throws Exception {

        // The extra steps run only after the superclass has opened the dialog.
        super.openDialog(mode);

        if (!(dataEntryDialog instanceof MaintainInvoiceHeaderDialog)) {
            return;
        }
        // Mode 1 marks the presentation object as changed.
        if (mode == 1) {
            ((MaintainInvoiceHeaderDialog) dataEntryDialog).getPresentationObject().setSomethingChanged(true);
        }
        // View mode overrides the mode and access level the superclass gave the dialog.
        if (modeView) {
            ((MaintainInvoiceHeaderDialog) dataEntryDialog).setMode(3);
            ((MaintainInvoiceHeaderDialog) dataEntryDialog).setAccessLevel(1);
        }

        ((JMaintainInvoiceHeader) ((MaintainInvoiceHeaderDialog) dataEntryDialog).
                getPresentationObject()).actionsAfterOpen();
    }

    /**
     * Update only a few columns in the table of Unsettled/Settled invoices.
     *
     * @param myInvoiceHeader
     */
    public void refreshAmountsAndTaxStatus(InvoiceHeader myInvoiceHeader) {
        // Copies amounts, timestamp, credit limit and tax status from the edited invoice onto the
        // selected row's object and pushes it back into the model; the two invoice IDs are not
        // compared.
        InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(
                table.convertViewRowToModelRow(table.getSelectedRow())));
        if (invoiceHeader == null) {
            return;
        }
        try {

            invoiceHeader.setPreBilledAmount(
                    myInvoiceHeader.getPreBilledAmount());
            invoiceHeader.setTotalMinusAdjustment(
                    myInvoiceHeader.getTotalMinusAdjustment());
            invoiceHeader.setTotalMinusAdjustment(
                        myInvoiceHeader.getTotalMinusAdjustment());
            invoiceHeader.setTimestamp(myInvoiceHeader.getTimestamp());
            invoiceHeader.setCreditLimitAmount(myInvoiceHeader.getCreditLimitAmount());

            invoiceHeader.setTotalAmountExclVAT(
                    myInvoiceHeader.getTotalAmountExclVAT());
            invoiceHeader.setPayThisAmount(
                        myInvoiceHeader.getPayThisAmount());
            invoiceHeader.setSumInvoiceLineTotalTaxAmounts(myInvoiceHeader.
                    getSumInvoiceLineTotalTaxAmounts());
            invoiceHeader.setTaxStatus(myInvoiceHeader.getTaxStatus());

            tableModel.updateObject(table.
                    convertViewRowToModelRow(table.getSelectedRow()), invoiceHeader);
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
    }

    /**
     * A server failure is handled and reported as false.
     */
    private boolean isLastGeneratedInvoice(InvoiceHeader invoiceHeader) {
        try {
            return ProxyAppServer.getInstance().getBillingMgr().
                    isLastGeneratedInvoice(invoiceHeader);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /**
     * Installed only for status "2" panels.
     */
    private class MySettledIndexValidator implements IndexValidator {
        /**
         * @y.exclude

         * If return false item will have selected colour and can't be selected
         * If return true item can be selected *
         */

        @Override
        public boolean validate(int index) {
            InvoiceHeader invoiceHeader = ((InvoiceHeader) (
                    tableModel.getObjectAt(index)));

            // Only rows that were not converted from a legacy system can be selected.
            return !invoiceHeader.isConvertedFromLegacy();
        }

    }

    /**
     * Fill the ArrayList of selected invoices on the Settled table.
     */
    public void fillSelectedInvoicesArray() {
        // The same list object is reused and cleared before each fill.
        if (selectedInvoices == null) {
            selectedInvoices = new ArrayList();
        }
        selectedInvoices.clear();
        int[] selected = table.getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            InvoiceHeader ih = ((InvoiceHeader) (tableModel.getObjectAt(table.convertViewRowToModelRow(selected[i]))));
            selectedInvoices.add(ih);
        }
    }

    /**
     * Reselect rows after refresh on Settled invoices table.
     */
    public void reselectRows() {
        // Removes row 0 from the selection, then selects every row whose invoice is in
        // selectedInvoices, matched through List.contains and so through InvoiceHeader.equals.
        table.removeRowSelectionInterval(0, 0);
        int rows = tableModel.getRowCount();
        for (int i = 0; i < rows; i++) {
            InvoiceHeader ih = (InvoiceHeader) tableModel.getObjectAt(i);
            // Model indexes are converted to view rows, because sorting can order the two
            // differently.
            if (selectedInvoices != null && selectedInvoices.contains(ih)) {
                table.addRowSelectionInterval(table.convertModelRowToViewRow(i),
                        table.convertModelRowToViewRow(i));
            }
        }
        table.repaint();
    }

    protected void actionEmailInvoice() {
        try {
            // Takes a fresh snapshot of the selection so that SendReports works on the current
            // rows.
            fillSelectedInvoicesArray();
            new SendReports(this).sendEmail(selectedInvoices);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Error");
        }
    }

    protected void actionClosePeriod() {
        try {
            JCloseInvoicePeriod closeInvoicePeriod
                    = new JCloseInvoicePeriod();
            closeInvoicePeriod.setVisible(true);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Error");
        }
    }

    protected void actionFaxInvoice() {
        try {
            fillSelectedInvoicesArray();
            new SendReports(this).sendFax(selectedInvoices);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Error");
        }
    }

    protected void actionResendOIOUBL() {
        // Uses a local list, so the shared selectedInvoices snapshot is left unchanged.
        ArrayList selectedInvoices = new ArrayList();
        int[] selected = table.getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(row));
            selectedInvoices.add(invoiceHeader);
        }

        try {
            // The export runs on a daemon thread with a cancellable progress window.
            MyExportThread myThread = new MyExportThread(selectedInvoices);
            myThread.start();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    protected void actionRunScript() {
        // Uses the scripts that refreshButtons loaded for this single selected invoice; the button
        // is enabled only in that case.
        int selectedRow = table.getSelectedRow();

        InvoiceHeader invoice = (InvoiceHeader) (tableModel.getObjectAt(
                table.convertViewRowToModelRow(selectedRow)));

        // Any earlier script form is disposed, so at most one is open.
        if (runScriptForm != null) {
            runScriptForm.dispose();
            runScriptForm = null;
        }

        runScriptForm = new RunInvoiceScriptForm(getParentFrame(), res.getString("titleRunScript"), invoice, databaseScripts);
        runScriptForm.setVisible(true);
    }

    /**
     * Modify and delete also need a filled grid.
     */
    public void setEnabledModifyableButtons(boolean enabled) {
        setEnabledAddButton(enabled);
        boolean gridFilled = tableModel.getRowCount() != 0;
        if (btnModify != null) {
            btnModify.setEnabled(gridFilled && enabled);
        }
        if (btnDelete != null) {
            btnDelete.setEnabled(gridFilled && enabled);
        }
    }

    protected class PrintAppendixesAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // An empty selection warns and does not open the popup.
            int[] selected = table.getSelectedRows();
            if (selected.length == 0) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgThere_is_no_row"),
                        res.getString("msgWarning"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            openAppendixesSelectionDlg();
        }
    }

    /**
     * Open the selection dialog
     */
    protected void openAppendixesSelectionDlg() {
        // Starts with an empty appendix list that the popup fills before it calls
        // refreshAfterSelectingAppendixes.
        setAppendixes(new ArrayList());
        if (frame != null) {
            frame.actionDestroy();
            frame = null;
        }
        frame = new AvailablePrintInvoiceAppendix(this);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * After the invoice appendixes selection is done, the popup window will
     * make a callback to this refresh method, from which we will print the
     * selected appendixes for the selected invoices
     */
    @Override
    public void refreshAfterSelectingAppendixes() {
        // Takes the selection at callback time, so invoices selected after the popup opened are
        // the ones printed; nothing happens when no appendix or no invoice is chosen.
        fillSelectedInvoicesArray();
        try {
            if (appendixes != null && appendixes.size() >= 1 && selectedInvoices != null && selectedInvoices.size() >= 1) {
                MyPrintAppendixesThread thr = new MyPrintAppendixesThread(appendixes, selectedInvoices);
                thr.start();
            }
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "");
        }
    }

    @Override
    public ArrayList getAppendixes() {
        return appendixes;
    }

    @Override
    public void setAppendixes(ArrayList appendixes) {
        this.appendixes = appendixes;
    }

    /**
     * Prints chosen appendixes for chosen invoices on a daemon thread; the progress window is
     * created and shown on the calling thread in the constructor.
     */
    private class MyPrintAppendixesThread extends Thread {

        ArrayList appendixes;
        ArrayList invoices;
        JGenerationProgress progress;

        MyPrintAppendixesThread(ArrayList appendixes, ArrayList invoices) {
            this.setDaemon(true);
            this.appendixes = appendixes;
            this.invoices = invoices;

            progress = new JGenerationProgress(res.getString("Print_InvoiceApp"));
            progress.setVisible(true);
            progress.setVisible(true);
        }

        @Override
        public void run() {
            ArrayList returnData = null;
            int nrPrinted = 0;

            try {

                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The server returns one mixed list in which each InvoiceHeader is followed by its
                // InvoiceAppendix entries, so ih always holds the invoice that the next appendix
                // belongs to.
                returnData = ProxyAppServer.getInstance().getBillingMgr().getInvoiceAppendixesToPrint(appendixes, invoices);

                // With nothing to print, the method returns, but the finally block still runs,
                // writing the zero count and ending the process again.
                if (returnData == null || returnData.isEmpty()) {
                    try {
                        progress.setMessage(res.getString("msgNoInvoiceApp"));
                        progress.setMessage(" ");
                        progress.endProcess();

                    } catch (Exception e) {
                        ExceptionHandler.handle(e);
                    }
                    return;
                }

                Iterator it = returnData.iterator();
                InvoiceAppendix ia = null;
                InvoiceHeader ih = null;
                progress.setMessage("\r\n");
                // This property is set just for the printAppendixes
                useExportToCSV = ProxyAppServer.getInstance().hasModule(ABSModules.EXPORTTOCSV);

                PrintAppendixesReports par = null;
                long csvExportSessionNo = -1;
                // A CSV session number is fetched only with EXPORTTOCSV; if that fails it stays
                // -1.
                if (useExportToCSV) {
                    try {
                        csvExportSessionNo = ProxyAppServer.getInstance().getBillingMgr().getCsvExportSessionNo();
                    } catch (Exception ex) {
                        ExceptionHandler.handle(ex);
                    }
                }
                // A single invoice uses the constructor with the extra argument 1; several
                // invoices use the two-argument one.
                if (invoices.size() == 1) {
                    par = new PrintAppendixesReports(null, csvExportSessionNo, 1);
                } else {
                    par = new PrintAppendixesReports(null, csvExportSessionNo);
                }

                while (it.hasNext()) {
                    Object obj = it.next();
                    // The class is compared exactly, so any object that is not exactly
                    // InvoiceHeader is cast to InvoiceAppendix.
                    if (obj.getClass() == InvoiceHeader.class) {
                        ih = (InvoiceHeader) obj;
                        progress.setMessage(res.getString("msgPrintInvoice") + ih.getInvoiceNumber());
                    } else {
                        ia = (InvoiceAppendix) obj;
                        progress.setMessage(tab + res.getString("msgPrintAppendix") + ia.getCode() + " " + ia.getReportName());
                        // Only appendixes that produced output are counted; others get a note
                        // indented by two tabs.
                        if (par.doPrintAppendix(ih, ia)) {
                            nrPrinted++;
                        } else {
                            progress.setMessage(tab + tab + res.getString("msgNoDataForAppendix"));
                        }
                    }
                }
                // The CSV export runs once after all appendixes, for the session number held by
                // the report object.
                if (useExportToCSV && par.getCsvExportSessionNo() != -1) {
                    try {
                        ProxyAppServer.getInstance().getBillingMgr().exportToCSV(par.getCsvExportSessionNo());
                    } catch (Exception ex) {
                        ExceptionHandler.handle(ex);
                    }
                }

            } catch (Exception e) {
                ExceptionHandler.handleWithDialog(e, "");
            } finally {
                // Always reports the count, ends the progress and restores the cursor, even after
                // an error.
                try {
                    progress.setMessage(nrPrinted + " " + res.getString("msgInvoiceA"));
                    progress.endProcess();
                    setCursor(Cursor.getDefaultCursor());
                } catch (Exception e) {
                    ExceptionHandler.handleWithLogOnly(e, "");
                }
            }
        }
    }

    /**
     * filterForInvoiceBU indicates if filtering should be performed using
     * invoiceBU.
     *
     * @param filterForInvoiceBU flag to indicate if we filter for invoiceBU
     */
    protected void setFilterForInvoicedBU(boolean filterForInvoiceBU) {
        this.filterForInvoiceBU = filterForInvoiceBU;
    }

//PWB:
    public void setPWBClientInvoice(boolean forPWBClientInvoice) {
        // The appendix button is hidden whatever the flag; the view button is relabelled details
        // only for client invoices.
        this.forPWBClientInvoice = forPWBClientInvoice;
        if (btnPrintAppendixes != null) {
            btnPrintAppendixes.setVisible(false);
        }
        if (forPWBClientInvoice) {
            btnView.setText(res.getString("btnDetails"));
            btnView.setToolTipText(res.getString("btnDetails"));
            btnView.setABSText();
        }
    }

    /**
     * Reads EDITPAIDAMOUNT again and treats a missing setting as false; the save button exists
     * only when it is true.
     */
    protected void createSaveBtnPaidAmount() {
        try {
            isEDITPAIDAMOUNT = ProxyAppServer.getInstance().getBooleanSettingValue(
                    "EDITPAIDAMOUNT");
        } catch (Exception e) {
            ExceptionHandler.addToLog("Not found systemsetting: EDITPAIDAMOUNT");
            isEDITPAIDAMOUNT = false;
        }

        if (isEDITPAIDAMOUNT) {
            btnSavePaidAmount = new JABSButton();
            btnSavePaidAmount.setText(res.getString("btnSavePaidAmount"));
            btnSavePaidAmount.addActionListener(e1 -> savePaidAmount());
            btnSavePaidAmount.setToolTipText(res.getString("btnSavePaidAmount"));
        }
    }

    private void savePaidAmount() {
        // Ends any cell edit before rows are collected.
        cancelEditing();
        ArrayList changedInvoices = new ArrayList();
        // Sends every row flagged 'U', which also includes rows flagged by actionMarkAll or
        // actionUnmarkAll.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            InvoiceHeader invoiceHeader = ((InvoiceHeader) (tableModel.getObjectAt(i)));
            if (invoiceHeader.getDbFlag() == 'U') {
                changedInvoices.add(invoiceHeader);
            }
        }

        if (changedInvoices.size() >= 1) {
            try {
                ProxyAppServer.getInstance().getBillingMgr().updateInvoicesForPaidAmount(changedInvoices);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
    }

    /**
     * Enabled means show-on-web changes exist that actionShowOnWeb has not saved yet.
     */
    public boolean isShowOnWebChanged() {
        return btnShowOnWeb.isEnabled();
    }

    /**
     * Finalizes the given invoice IDs on the server, then prints or exports each finalized invoice
     * on its own; processFinished updates their print dates.
     */
    private class MyThread extends Thread implements ABSProcessListener {

        JGenerationProgress progress;
        ArrayList selectedManualInvoices;
        String formName;
        Language language;
        ArrayList finalizedInvoicesForPrint;
        boolean includeExternalInvoices;

        MyThread(ArrayList selectedManualInvoices, String formName, Language language, boolean includeExternalInvoices) throws RemoteException {

            this.setDaemon(true);
            this.selectedManualInvoices = selectedManualInvoices;
            this.formName = formName;
            this.language = language;
            this.includeExternalInvoices = includeExternalInvoices;
            // Rereads settlement from the server and stores it on the panel itself, which also
            // changes the panel field for later actions.
            isSettlementActive = ProxyAppServer.getInstance().isSettlementActive();

            String Hlp_Message = res.getString("titleFinalize_invoices");

            // The progress window stays open until endProcess; the callback object, named after
            // this thread's hash code, lets the server report progress to it through the callback
            // thread.
            progress = new JGenerationProgress(Hlp_Message, true, true); //must be finished manually
            progress.addABSProcessListener(this);

            CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
            progress.setCallbackObject(callbackObj);

            CallbackThread callbackThread = new CallbackThread(progress, callbackObj);
            callbackThread.start();
        }

        @Override
        public void run() {
            ReportEngineNew ren;
            try {
                // The result is also kept in the panel's returnData; a null result is treated as
                // an empty list.
                returnData = ProxyAppServer.getInstance().getBillingMgr().finalizeInvoices(
                        (progress == null ? null : progress.getCallbackObject()), selectedManualInvoices, hasWeekStatistics, true, includeExternalInvoices);
                finalizedInvoicesForPrint = new ArrayList();
                finalizedInvoicesForPrint = (returnData == null) ? new ArrayList() :
                        returnData;

                Iterator itFinInv = finalizedInvoicesForPrint.iterator();
                InvoiceHeader invoiceHeader;
                boolean exportToPDF = false;
                boolean sendInvoiceByEmail = false;
                boolean sendInvoiceByFax = false;
                boolean sendInvoiceByEdi = false;
                boolean printLocal = false;
                ArrayList<InvoiceHeader> oneInvoiceList = new ArrayList<>();

                while (itFinInv.hasNext()) {
                    ren = new ReportEngineNew(null);
                    invoiceHeader = (InvoiceHeader) itFinInv.next();

                    // Send-by code 2 is e-mail, 1 is fax and 3 is EDI.
                    int sendInvoiceBy = invoiceHeader.getDebtor().getCustomerBillingInfo().getSendInvoiceBy();

                    sendInvoiceByEmail = (sendInvoiceBy == 2);
                    sendInvoiceByFax = (sendInvoiceBy == 1);
                    sendInvoiceByEdi = (sendInvoiceBy == 3);

                    // For example, with CREATEINVOICEPDFEMAIL 0 and CREATEPDFINVOICE 2, an EDI
                    // invoice gets a PDF while one with send-by 0 does not; CREATEINVOICEPDFEMAIL
                    // 1 turns PDF export off entirely.
                    exportToPDF = createInvoicePDFToEmail != 1
                            && (createPDFInvoice == 1
                            || sendInvoiceByEmail
                            || sendInvoiceByFax
                            || (createPDFInvoice == 2 && sendInvoiceByEdi));
                    printLocal = (invoiceHeader.getDebtor().getCustomerBillingInfo().getPrintInvoice() == 1);
                    //Exclude invoices with amount 0
                    if (invoiceHeader.getPayThisAmount() == 0) {
                        continue;
                    }
                    oneInvoiceList.clear();
                    oneInvoiceList.add(invoiceHeader);

                    // Without settlement, consolidated parents use report kind 0 and frequency ID
                    // 0 uses kind 1, while all others use kind 3; output mode 1 prints locally and
                    // mode 3 makes the PDF.
                    if (!isSettlementActive && invoiceHeader.getParentInvoiceHeaderID() != -999
                            && (invoiceHeader.getID() == invoiceHeader.getParentInvoiceHeaderID())) {
                        if (printLocal) {
                            new PrintInvoiceReportNew(formName, 1).
                                    printInvoice(ren, 0, oneInvoiceList, language, getParentFrame(), true);
                        }
                        if (exportToPDF) {
                            new PrintInvoiceReportNew(formName, 3).
                                    printInvoice(ren, 0, oneInvoiceList,
                                            language, getParentFrame());
                        }
                    } else if (!isSettlementActive && invoiceHeader.getInvoiceFrequency().getID() == 0L) {
                        if (printLocal) {
                            new PrintInvoiceReportNew(formName, 1).
                                    printInvoice(ren, 1, oneInvoiceList, language, getParentFrame(), true);
                        }
                        if (exportToPDF) {
                            new PrintInvoiceReportNew(formName, 3).
                                    printInvoice(ren, 1, oneInvoiceList,
                                            language, getParentFrame());
                        }
                    } else {
                        // Besides the customer's local print flag, kind 3 invoices print locally
                        // with EXPORTINVOICESSMG when the EDI method is 2 and the invoice has type
                        // 2 or is a negative, non-special invoice.
                        if (printLocal || (useExportInvoicesSMG && invoiceHeader.getEDIMethod() == 2
                                && ((invoiceHeader.getInvoiceType() == 2)
                                || ((invoiceHeader.getPayThisAmount() < 0)
                                && !(invoiceHeader.isSpecial()))))) {
                            new PrintInvoiceReportNew(formName, 1).
                                    printInvoice(ren, 3, oneInvoiceList, language, getParentFrame(), true);
                        }
                        if (exportToPDF) {
                            new PrintInvoiceReportNew(formName, 3).
                                    printInvoice(ren, 3, oneInvoiceList,
                                            language, getParentFrame());
                            if (invoiceHeader.getPayThisAmount() == 0) {
                                ProxyAppServer.getInstance().getBillingMgr().updateColumn(
                                        "INVOICEHEADER", "EMAILSTATUS", invoiceHeader.getID(), 0, 4);
                                ProxyAppServer.getInstance().getBillingMgr().updateColumn(
                                        "INVOICEHEADER", "FAXSTATUS", invoiceHeader.getID(), 1, 4);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            } finally {
                // The progress and cursor are reset even after a failure; errors during this
                // cleanup are ignored.
                try {
                    progress.endProcess();
                    setCursor(Cursor.getDefaultCursor());
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void processStarted() {
        }

        @Override
        public void processFinished() {
            // Updates the print date of every finalized invoice, passing the include-external
            // choice, and only logs a failure.
            try {
                ProxyAppServer.getInstance().getBillingMgr().updatePrintDate(finalizedInvoicesForPrint, includeExternalInvoices);
            } catch (ServerArchipelException sae) {
                logger.debug(" ERR on updatePrintDate " + sae.getMessage());
            }
        }
    }

    /**
     * Sends the selected invoices to the server's OIOUBL export on a daemon thread with a
     * cancellable progress window.
     */
    private class MyExportThread extends Thread {

        JGenerationProgress progress;
        ArrayList selectedInvoices;

        MyExportThread(ArrayList selectedInvoices) throws RemoteException {

            this.setDaemon(true);
            this.selectedInvoices = selectedInvoices;
            String Hlp_Message = res.getString("titleExport_invoices");
            progress = new JGenerationProgress(Hlp_Message, true, true); //must be finished manually

            CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
            progress.setCallbackObject(callbackObj);

            CallbackThread callbackThread = new CallbackThread(progress, callbackObj);
            callbackThread.start();
        }

        @Override
        public void run() {
            try {

                // A cancel from the progress window ends the export without an error dialog.
                ProxyAppServer.getInstance().getBillingMgr().exportInvoicesOIOUBL(
                        progress.getCallbackObject(), selectedInvoices);
            } catch (ProcessCancelledException pre) {
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            } finally {
                try {
                    progress.endProcess();
                    setCursor(Cursor.getDefaultCursor());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Renders amounts right aligned and colours the cell depending on whether
     * a purchase order is needed.
     */
    protected class MyColorCellRenderer extends DefaultTableCellRenderer {

        private NumberFormat numberFormat;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            // Amounts are right aligned; null values are drawn empty and without colouring.
            setHorizontalAlignment(SwingConstants.RIGHT);
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
                return comp;
            }
            // Colouring needs a JABSTable to map the view row; for other tables no colour is set.
            int modelRow = table instanceof JABSTable ? ((JABSTable) table).convertViewRowToModelRow(row) : -1;
            if (modelRow != -1) {
                InvoiceHeader invoiceheader = (InvoiceHeader) getTableModel().getObjectAt(modelRow);
                int poRequired = 0;
                // The purchase-order flag comes from the DTO customer first and then from the
                // customer entity, with 0 when neither exists.
                if (invoiceheader.getDTOCustomer() != null) {
                    poRequired = invoiceheader.getDTOCustomer().getPoRequired();
                } else if (invoiceheader.getCustomer() != null) {
                    poRequired = invoiceheader.getCustomer().getPoRequired();
                }
                // 0 - zero amount, 1 - purchase order required, -1 - not required
                int poNeeded = ((Double) value).equals(Double.valueOf(0.0)) ? 0 : (poRequired == 1 ? 1 : -1);
                // Two fixed decimals in the default locale; for example 12.5 shows as 12.50 under
                // an English locale.
                numberFormat = NumberFormat.getInstance(Locale.getDefault());
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(2);
                switch (poNeeded) {
                    case -1:
                        setBackground(ABSStyleProperties.NEW_YELLOW_COLOR);
                        break;
                    case 0:
                        setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
                        break;
                    case 1:
                        setBackground(ABSStyleProperties.NEW_RED_COLOR);
                        break;
                    default:
                        setBackground(Color.WHITE);
                        break;
                }
            }
            Component comp = super.getTableCellRendererComponent(table,
                    numberFormat.format(((Double) value).doubleValue()), isSelected, hasFocus, row, col);
            setOpaque(true);
            return comp;
        }
    }

    /**
     * Finalize question with an option to include externally printed invoices; printInvoices reads
     * getFinalizeMode after it closes.
     */
    protected class PrintInvoiceDialog extends ABSSelectionDialog {

        protected JABSLabel message;
        JABSCheckBox cbIncludeExternal;
        protected int finalizeMode;

        public PrintInvoiceDialog(Frame frame) {
            super(frame, false, false, "");
            setTitle(InvoiceHeaderTableForStatus.this.res.getString("msgWarning"));
            setModal(true);
            // The dialog is modal, so the constructor returns only after it has closed.
            this.setVisible(true);
        }

        @Override
        public void initializeMainPanel() throws Exception {

            message = new JABSLabel(InvoiceHeaderTableForStatus.this.res.getString("msgFinalizeBeforePrint"));
            message.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);

            cbIncludeExternal = new JABSCheckBox();
            cbIncludeExternal.setText(InvoiceHeaderTableForStatus.this.res.getString("cbIncludeExtenalPrinted"));

            mainPanel = new ABSGridBagPanel();
            mainPanel.addComponent(message, 1, 1);
            mainPanel.addComponent(cbIncludeExternal, 2, 1);
            // Including externally printed invoices is preselected.
            cbIncludeExternal.setSelected(true);

        }

        /**
         * 1 means finalize including external invoices, 2 finalize without them, and 0, also the
         * value when the dialog is closed without OK or Cancel, means do not finalize.
         */
        public int getFinalizeMode() {
            return finalizeMode;
        }

        @Override
        public boolean actionOk() {
            finalizeMode = cbIncludeExternal.isSelected() ? 1 : 2;
            return true;
        }

        @Override
        public void actionCancel() {
            finalizeMode = 0;
            super.actionCancel();
        }
    }

    /**
     * Checks every selected invoice, collects comments, reason codes and cut-off choices, then
     * credits all of them in one server call; any refusal or cancel returns before anything is
     * credited.
     */
    private void creditInvoice() {
        boolean invHasCreditedLines = false;
        ArrayList restoreCutOffArray = new ArrayList();
        List<ReasonCode> reasonCodes = new ArrayList<>();
        List<List<String>> commentArray = new ArrayList<>();
        int[] selected = table.getSelectedRows();
        if (selected.length == 0) {
            return;
        }
        // With AUSCUSTOM, crediting needs credit reason codes to exist.
        if (hasAUSCUSTOM && !ReasonCodeComboBox.hasCreditReasonCodes()) {
            JOptionPane.showMessageDialog(getParentFrame(), res.getString("msgNoCreditReasonCodes"),
                    res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (0 != JOptionPane.showConfirmDialog(getParentFrame(),
                res.getString("msgAreYouSureYouWantToCredit")
                + " "
                + selected.length
                + " "
                + res.getString("msgInvoices"),
                res.getString("msgConfirmation"),
                JOptionPane.YES_NO_OPTION)) {
            return;
        }
        List<InvoiceHeader> selectedInvoiceHeaders = new ArrayList<>();
        // Each invoice is reloaded from the server; a failed load is handled and the table's copy
        // is used instead.
        for (int i = 0; i < selected.length; i++) {

            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(row));
            try {
                invoiceHeader = (InvoiceHeader) ProxyAppServer.getInstance().
                        getApplicationAccessMgr().genericLoad(invoiceHeader.getID(),
                                InvoiceHeader.class);

                // A split level of 5 blocks crediting of the whole selection.
                if (invoiceHeader.getSplitLevel() == 5) {
                    JOptionPane.showMessageDialog(getParentFrame(),
                            res.getString("msgCannotCreditCustomerSplit"),
                            res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Under VERTEXTAX, invoice lines without a tax area block crediting and the
                // invoice number is named in the message.
                if (hasVERTEXTAX && ProxyAppServer.getInstance().getBillingMgr().doesInvoiceHeaderHaveNullTaxAreaLines(invoiceHeader.getID())) {
                    JOptionPane.showMessageDialog(getParentFrame(),
                            MessageFormat.format(res.getString("msgNullTaxAreaILExist"), String.valueOf(invoiceHeader.getInvoiceNumber())),
                            res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

            } catch (ServerArchipelException ex) {
                ExceptionHandler.handle(ex);
            }
            selectedInvoiceHeaders.add(invoiceHeader);
        }
        // Per-invoice checks; each one that passes adds exactly one cut-off entry and one comment
        // entry, so these lists line up with the selection order.
        for (InvoiceHeader invoiceHeader : selectedInvoiceHeaders) {
            //Check if has lines to credit
            try {
                // A failed check shows a dialog and keeps the value from the previous invoice in
                // the loop.
                invHasCreditedLines = ProxyAppServer.getInstance().getBillingMgr().
                        hasCreditedInvoiceLines(invoiceHeader.getID(), false);
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgError2"));
            }
            if (invHasCreditedLines) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgInvoiceHasCreditedLines"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                invoiceHeader = (InvoiceHeader) ProxyAppServer.getInstance().
                        getApplicationAccessMgr().genericLoad(invoiceHeader.getID(),
                                InvoiceHeader.class);
            } catch (ServerArchipelException ex) {
                ExceptionHandler.handle(ex);
            }
            // Only invoices of the current business unit can be credited.
            if (invoiceHeader.getInvoiceBusinessUnit().getID()
                    != ABSSettings.getCurrentBusinessUnit().getID()) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgInvoiceBelongsToBU1")
                        + " " + invoiceHeader.getInvoiceBusinessUnit().getCode() + " "
                        + res.getString("msgInvoiceBelongsToBU2"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Document type 3 with frequency 0 is refused with a message.
            if ((invoiceHeader.getDocumentType() == 3) && (invoiceHeader.getInvoiceFrequency() != null)
                    && (invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber() == 0)) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgDirectClientInvoices")
                        + "\n" + res.getString("msgPleaseMake"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The invoice's debtor must still be the delivery customer's current bill-to customer;
            // a failed lookup gives -1, which never matches.
            long initialBillToCustomerID = invoiceHeader.getDebtor().getID();
            // Now we will check if the currently selected invoice has the same BillTo Customer
            Customer delToCustomer = invoiceHeader.getCustomer();
            long currentBillToCustomerID = -1;
            try {
                currentBillToCustomerID = ProxyAppServer.getInstance().getBillingMgr().getBillToCustomerID(delToCustomer.getID());
            } catch (Exception ex) {
                currentBillToCustomerID = -1;
                ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_credit_this"));
            }

            if (initialBillToCustomerID != currentBillToCustomerID) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgChangeBillToCustomer"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // A child of a consolidated invoice, with a positive parent other than itself, cannot
            // be credited.
            if (invoiceHeader.getID() != invoiceHeader.getParentInvoiceHeaderID()
                    && invoiceHeader.getParentInvoiceHeaderID() > 0) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgCannotCreditConsolidated2"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Credited values above 0 block crediting, except 3.
            if (invoiceHeader.getCredited() > 0 && invoiceHeader.getCredited() != 3) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgCannotCreditCredited"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (invoiceHeader.getPayThisAmount() == 0 && isBNL) {
                JOptionPane.showMessageDialog(getParentFrame(),
                        res.getString("msgCannotZeroAmt"),
                        res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A failed lookup leaves the count at 0.
            long noOfCreditedChildren = 0;
            try {
                noOfCreditedChildren = ProxyAppServer.getInstance().getBillingMgr().
                        getNoOfCreditedChildrenForConsolidatedInvoices(
                                invoiceHeader.getID());

            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_credit_this"));
            }
            // Invoices that are already a credit or have credited children need an extra yes; No
            // cancels the whole run.
            if (invoiceHeader.getCreditedInvoiceHeader() == null && noOfCreditedChildren <= 0
                    || 0 == JOptionPane.showConfirmDialog(getParentFrame(),
                            res.getString("msgInvoiceAlreadyACreditOneItself"),
                            res.getString("msgConfirmation"),
                            JOptionPane.YES_NO_OPTION)) {
                if (invoiceHeader.isConvertedFromLegacy()) {
                    JOptionPane.showMessageDialog(getParentFrame(),
                            res.getString("msgCannotCreditConvertedInvoices"),
                            res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Frequencies 0 and 200 are not periodical; any other frequency is.
                int invFreq = invoiceHeader.getInvoiceFrequency().getInvoiceFrequencyNumber();
                boolean isPeriodical = invFreq != 0 &&
                        invFreq != 200;
                boolean restoreCutOff = false;
                // Decides for periodical invoices of type 1 whether the billing cut-off is
                // restored.
                if (isPeriodical && 1 == invoiceHeader.getInvoiceType()) {
                    // An invoice that is not its own parent: restoring is only possible when it is
                    // the last generated invoice.
                    if (invoiceHeader.getID() != invoiceHeader.getParentInvoiceHeaderID()) { // consolidated
                        if (isLastGeneratedInvoice(invoiceHeader)) {
                            // With a next period start date the cut-off is restored without
                            // asking; otherwise Cancel or closing stops, No keeps it, and Yes
                            // restores it.
                            if (invoiceHeader.getNextPeriodStartDate() != null) {
                                restoreCutOff = true;
                            } else {
                                int ret = JOptionPane.showConfirmDialog(getParentFrame(),
                                        res.getString("msgRestoreCutOff") + "\n"
                                        + res.getString("msgThisWillBeDone"),
                                        res.getString("msgConfirmation"),
                                        JOptionPane.YES_NO_CANCEL_OPTION);

                                if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
                                    return;
                                } else {
                                    if (ret == JOptionPane.NO_OPTION) {
                                        restoreCutOff = false;
                                    } else {
                                        // With ENDOFTHEMONTH, a period close date on or after the
                                        // invoice start date refuses the credit; a start date one
                                        // day after the close date passes.
                                        if (endOfTheMonthSystemSetting) { //closeperiod
                                            //check for close period
                                            java.sql.Date invoicePeriodCloseDate
                                                    = ABSSettings.getCurrentBusinessUnit().getInvoicePeriodCloseDate();
                                            if (invoicePeriodCloseDate != null) {

                                                if (invoicePeriodCloseDate.toLocalDate().isAfter(invoiceHeader.getStartDate().toLocalDate())
                                                        || invoicePeriodCloseDate.toLocalDate().equals(invoiceHeader.getStartDate().toLocalDate())) {
                                                    JOptionPane.showMessageDialog(getParentFrame(),
                                                            res.getString("msgPeriodIsAlreadyClosed"),
                                                            res.getString("msgError2"), JOptionPane.ERROR_MESSAGE);
                                                    return;
                                                }
                                            }
                                        }
                                        restoreCutOff = true;
                                    }

                                }
                            }
                        }
                    } else if (invoiceHeader.getID() == invoiceHeader.getParentInvoiceHeaderID()) {
                        // An invoice that is its own parent but not the last generated one only
                        // gets a yes or no confirmation, and Yes keeps the cut-off.
                        if (!isLastGeneratedInvoice(invoiceHeader)) {
                            int ret = JOptionPane.showConfirmDialog(getParentFrame(),
                                    res.getString("msgRestoreCutOffCons"),
                                    res.getString("msgConfirmation"),
                                    JOptionPane.YES_NO_OPTION);
                            if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.NO_OPTION
                                    || ret == JOptionPane.CLOSED_OPTION) {
                                return;
                            } else {
                                if (ret == JOptionPane.YES_OPTION) {
                                    restoreCutOff = false;
                                }
                            }
                        } else {
                            // The last generated consolidated parent follows the same rule:
                            // restored with a next period start date, otherwise asked.
                            if (invoiceHeader.getNextPeriodStartDate() != null) {
                                restoreCutOff = true;
                            } else {
                                restoreCutOff = false;
                                int ret = JOptionPane.showConfirmDialog(getParentFrame(),
                                        res.getString("msgRestoreCutOff") + "\n"
                                        + res.getString("msgThisWillBeDone"),
                                        res.getString("msgConfirmation"),
                                        JOptionPane.YES_NO_CANCEL_OPTION);

                                if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
                                    return;
                                } else {
                                    if (ret == JOptionPane.YES_OPTION) {
                                        restoreCutOff = true;
                                    }
                                }
                            }

                        }
                    }
                }
                // Periodical type 4 invoices ask about unflagging services, and Yes sets
                // restoreCutOff.
                if (4 == invoiceHeader.getInvoiceType()
                        && isPeriodical) {
                    int ret = JOptionPane.showConfirmDialog(getParentFrame(),
                            res.getString("msgUnflagServices") + "\n"
                            + res.getString("msgThisWillBeDone"),
                            res.getString("msgConfirmation"),
                            JOptionPane.YES_NO_CANCEL_OPTION);
                    if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
                        return;
                    } else {
                        if (ret == JOptionPane.YES_OPTION) {
                            restoreCutOff = true;
                        }
                    }
                }
                // A non-blank split-up code needs confirmation.
                if (invoiceHeader.getSplitUpCode() != null
                        && !"".equals(invoiceHeader.getSplitUpCode().trim())) {
                    if (0
                            != JOptionPane.showConfirmDialog(getParentFrame(),
                                    res.getString("msgInvoiceSplitedUp")
                                    + "\n"
                                    + res.getString("msgInvoiceSplitedUp2"),
                                    res.getString("msgConfirmation"),
                                    JOptionPane.YES_NO_OPTION)) {
                        return;
                    }
                }

                // With CREDITFLOW the comment is built automatically, cut to 300 characters, and
                // no reason code is added, so reasonCodes stays empty.
                if (hasCREDITFLOW) {
                    List<String> invoiceComments = new ArrayList<>();
                    String initialInvoiceComment = getInvoiceComment(invoiceHeader).length() > 300 ? getInvoiceComment(invoiceHeader).substring(0, 300)
                            : getInvoiceComment(invoiceHeader);
                    invoiceComments.add(initialInvoiceComment);
                    invoiceComments.add(invoiceHeader.getInternalRemark() != null ? invoiceHeader.getInternalRemark() : "");
                    commentArray.add(invoiceComments);
                } else {
                    // Otherwise the dialog supplies the comments and the reason code, and closing
                    // it returns null, which cancels the run.
                    CreditInvoiceCommentDialog.CreditInvoiceDialogResponse dlgResponse = CreditInvoiceCommentDialog.
                            getInvoiceComment(MainFrame.getInstance(),
                                    getInvoiceComment(invoiceHeader),
                                    (invoiceHeader.getInternalRemark() != null) ? invoiceHeader.getInternalRemark() : "",
                                    (invoiceHeader.getID() == invoiceHeader.getParentInvoiceHeaderID()));

                    if (dlgResponse == null) {
                        return;
                    }
                    commentArray.add(dlgResponse.getComments());
                    reasonCodes.add(dlgResponse.getReasonCode());
                }
                // Stored in selection order so that index i matches the i-th selected row below.
                restoreCutOffArray.add(restoreCutOff);
            } else {
                return;
            }
        }
        List<InvoiceHeader> invoices = new ArrayList<>();

        //first we fill all changed parts of invoice header object and put them in list
        for (int i = 0; i < selected.length; i++) {
            // Values are applied to the table's objects, not to the reloaded copies, and these
            // objects are what the server receives.
            int row = table.convertViewRowToModelRow(selected[i]);
            InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(row));
            boolean restoreCutOff = (Boolean) (restoreCutOffArray.get(i));
            List<String> comment = commentArray.get(i);
            invoiceHeader.setInvoiceComments(comment.get(0));
            invoiceHeader.setInternalRemark(comment.get(1));
            // Reason codes exist only from the dialog path, so the size check covers the
            // CREDITFLOW case where the list is empty.
            if (reasonCodes != null && reasonCodes.size() > i && reasonCodes.get(i) != null) {
                if (invoiceHeader.getInvoiceHeaderReason() == null) {
                    invoiceHeader.setInvoiceHeaderReason(new InvoiceHeaderReason());
                }
                invoiceHeader.getInvoiceHeaderReason().setCreditReasonCode(reasonCodes.get(i));
            }
            // A restored cut-off sets already-paid and credited 2; otherwise credited is 1.
            invoiceHeader.setAlreadyPaid(restoreCutOff);
            invoices.add(invoiceHeader);
            if (restoreCutOff) {
                invoiceHeader.setCredited(2);
            } else {
                invoiceHeader.setCredited(1);
            }
        }

        // and after that we send it to the server
        try {
            // The automatic credit flow runs with CREDITFLOW together with AUSCUSTOM or a house
            // route; otherwise the credit is only created.
            if (hasCREDITFLOW && (hasAUSCUSTOM || hasHouseRoute(getParentFrame()))) {
                long creditInvoiceID = creditRecord(invoices);
                // The flow works on the first invoice only, reloaded after crediting so its
                // current state is shown.
                InvoiceHeader originalInvoiceHeader = (InvoiceHeader) ProxyAppServer.getInstance().
                        getApplicationAccessMgr().genericLoad(invoices.get(0).getID(),
                                InvoiceHeader.class);
                boolean isOpenCashApplication = isOpenCashApplication(creditInvoiceID, originalInvoiceHeader);
                CreditFlowDTO creditFlowDTO = CreditInvoiceAutomaticDialog.
                        getInvoiceComment(MainFrame.getInstance(),
                                getInvoiceComment(originalInvoiceHeader),
                                (originalInvoiceHeader.getInternalRemark() != null) ? originalInvoiceHeader.getInternalRemark() : "",
                                (originalInvoiceHeader.getID() == originalInvoiceHeader.getParentInvoiceHeaderID()),
                                originalInvoiceHeader,
                                isOpenCashApplication, false, true);
                // With AUSCUSTOM, cancelling the dialog removes the new credit invoice through
                // deleteRecord, which cancels or deletes it depending on settlement; ihToDelete is
                // set only for that call.
                if (hasAUSCUSTOM && creditFlowDTO.isCancelAction()) {
                    ihToDelete = (InvoiceHeader) ProxyAppServer.getInstance().getBillingMgr()
                            .genericLoad(creditInvoiceID, InvoiceHeader.class);
                    deleteRecord(creditInvoiceID);
                    ihToDelete = null;
                } else {
                    ProxyAppServer.getInstance().getBillingMgr().
                            updateInvoiceCommentsForCredit(creditFlowDTO.getCreditRemark(),
                                    creditFlowDTO.getInternalRemark(), creditInvoiceID);
                }
                creditFlowDTO.setCreditInvoiceHeader(new InvoiceHeader(creditInvoiceID));
                // The flow thread runs in both cases and applies cash only when an open cash
                // application exists and the user chose it.
                new CreditFlowThread(creditFlowDTO, isOpenCashApplication && creditFlowDTO.isApplyOrOpenCashApplicationSelected(), originalInvoiceHeader.getDebtor().getID()).start();
            } else {
                creditRecord(invoices);
            }

        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_credit_this"));
        }
    }

    /**
     * For example, invoice 5012 gives the comment text, a space, "5012." with no AMM module, or
     * "#5012#." with it, followed by any active billing remark.
     */
    private String getInvoiceComment(InvoiceHeader invoiceHeader) {
        return res.getString("msgInvoiceComments") + (hasAMMCustom ? "#" : " ") + invoiceHeader.getInvoiceNumber() + (hasAMMCustom ? "#" : "") + "." + getCustomerBillingRemark();
    }

    private String getCustomerBillingRemark() {
        // The remark applies when today is on or after its start date and before its end date, so
        // a comment ending today is not used while one starting today is.
        Date today = new Date(ABSCalendar.getInstance().getTime().getTime());
        CustomerBillingComment customerBillingComment = getCustomerBillingComent();
        if (customerBillingComment != null && customerBillingComment.getStartDate() != null
                && customerBillingComment.getEndDate() != null
                && customerBillingComment.getStartDate().compareTo(today) <= 0
                && today.before(customerBillingComment.getEndDate())) {
            return "\r\n" + customerBillingComment.getDescription();
        }
        return "";
    }

    private CustomerBillingComment getCustomerBillingComent() {
        // The customer comes from the parent's customer search field; with no customer there is no
        // remark.
        Customer customer = (((JMaintainInvoices) getParentPresentationObject()).srfCustomer.getSelectedCustomer());
        if (customer == null) {
            return null;
        }
        try {
            return ProxyAppServer.getInstance().getBillingMgr().loadInvoiceComment(customer.getID());
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            return null;
        }
    }

    public void refreshPurchaseOrderColumn(InvoiceHeader myInvoiceHeader) {
        // The purchase order is copied when the invoices share an ID or the incoming invoice has a
        // negative ID, and is then written back into the model row.
        InvoiceHeader invoiceHeader = (InvoiceHeader) (tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow())));

        if (invoiceHeader == null || myInvoiceHeader == null) {
            return;
        }
        try {
            if (invoiceHeader.getID() == myInvoiceHeader.getID() || myInvoiceHeader.getID() < 0) {
                invoiceHeader.setPurchaseOrder(myInvoiceHeader.getPurchaseOrder());
                tableModel.updateObject(table.
                        convertViewRowToModelRow(table.getSelectedRow()), invoiceHeader);
            }
        } catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, "");
        }
    }

}
