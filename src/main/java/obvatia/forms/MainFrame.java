/*
 * Builds the program's one main window: a desktop pane under a menu bar whose menus are all filled
 * in the constructor, one creation method per business area. Each menu item goes through one of
 * two helpers. addScreen builds a component from a supplier and puts it in a new internal window
 * through openScreen. addItem runs an action, often a picker that loads every record of one type
 * from the application server, lets the user choose one in a JOptionPane and then opens a form.
 * Both helpers catch any Exception and pass it to ExceptionHandler, so a failing screen is
 * reported instead of escaping the menu listener. getInstance creates the frame lazily, and main
 * shows it on the event dispatch thread.
 */
package obvatia.forms;

import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.garment.PricePrepCharge;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.forms.applicationaccess.ContactCategoryTable;
import obvatia.forms.applicationaccess.ContactDialog;
import obvatia.forms.applicationaccess.TableLoadSettingsTable;
import obvatia.forms.applicationaccess.TaskCheckServerShutDownTime;
import obvatia.forms.applicationaccess.TeleservicesEmailMonitorTable;
import obvatia.forms.billing.JMaintainInvoices;
import obvatia.forms.billing.BM6WeeklyUsageManagementForm;
import obvatia.forms.billing.GeneratePutUpDocForm;
import obvatia.forms.billing.JPaymentLinkedTransactions;
import obvatia.forms.billing.PlantInvoiceLineTypeTable;
import obvatia.forms.billing.TaxDefinitionTable;
import obvatia.forms.contract.ContractAmendmentTypeForm;
import obvatia.forms.contract.ContractsTable;
import obvatia.forms.customer.JCustomer;
import obvatia.forms.delivery.ConsignmentNotesTable;
import obvatia.forms.delivery.JStockCountSchedule;
import obvatia.forms.enhancedcleanroom.CleanroomBatchEnhancedProcessingTable;
import obvatia.forms.enhancedcleanroom.ExternalSterilizationLotStatusControlTable;
import obvatia.forms.garment.EmblemTemplateTable;
import obvatia.forms.garment.ExportStockTransactionsForm;
import obvatia.forms.garment.FlagTypeComboBox;
import obvatia.forms.erp.Erp_I_CostCenterTable;
import obvatia.forms.erp.Erp_I_CustomerTable;
import obvatia.forms.garment.JABSPriceField;
import obvatia.forms.garment.JFlexFieldDefinition;
import obvatia.forms.garment.PricePrepChargeTable;
import obvatia.forms.garment.PlantLossQuantityForm;
import obvatia.forms.product.MRPCodeForm;
import obvatia.forms.product.ProductsPerSupplierTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.forms.scan.JGarmentsPerWearer;
import obvatia.forms.scan.ReportScanningReconForm;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSMenuBar;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryPanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Dimension;
import java.util.Timer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The program: the main window, whose menu opens each screen in a window of
 * its own on the desktop.
 */
public class MainFrame extends JFrame {

    /**
     * The single frame, created by the first call to getInstance; nothing here clears it
     * afterwards.
     */
    private static MainFrame instance;

    /**
     * Every menu, item, message and title text is looked up here by key. addScreen and addItem
     * also use the key as the component name of the menu item.
     */
    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MainFrame_Res");
    private final JABSMenuBar menuBar = new JABSMenuBar();
    /**
     * Parent of every internal window that openScreen creates.
     */
    private final JDesktopPane desktop = new JDesktopPane();

    private MainFrame() {
        setTitle(res.getString("title"));
        // EXIT_ON_CLOSE ends the JVM when the main window closes, so the closing checks that
        // openScreen attaches to internal windows do not run then.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(menuBar);
        getContentPane().add(desktop, BorderLayout.CENTER);
        setSize(new Dimension(1200, 800));
        createApplicationAccessMenu();
        createBillingMenu();
        createContractMenu();
        createCustomerMenu();
        createDeliveryMenu();
        createEnhancedCleanroomMenu();
        createErpMenu();
        createGarmentMenu();
        createProductMenu();
        createScanMenu();
        // The second Timer argument makes its thread a daemon, so it does not keep the JVM alive.
        // The task first runs after DELAY_TIME milliseconds and then repeats every PERIODICAL_TIME
        // milliseconds, both taken from the task class. It gets this frame, the menu bar and the
        // current language ID.
        new Timer("server shut-down check", true).schedule(new TaskCheckServerShutDownTime(this, menuBar,
                ABSSettings.getCurrentLanguage().getID()), TaskCheckServerShutDownTime.DELAY_TIME,
                TaskCheckServerShutDownTime.PERIODICAL_TIME);
    }

    /**
     * synchronized so that two threads calling at the same moment cannot build two frames. main
     * makes the first call on the event dispatch thread, where the constructor's Swing calls
     * belong.
     */
    public static synchronized MainFrame getInstance() {
        if (instance == null)
            instance = new MainFrame();
        return instance;
    }

    public static void main(String[] args) {
        // Building and showing the frame inside invokeLater keeps all Swing construction on the
        // event dispatch thread.
        SwingUtilities.invokeLater(() -> getInstance().setVisible(true));
    }

    /**
     * The same menu bar object that the shut-down check task is given.
     */
    public JABSMenuBar getABSMenuBar() {
        return menuBar;
    }

    private void createApplicationAccessMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuApplicationAccess"));
        // Marks this menu as the menu bar's login menu, in addition to adding it.
        menuBar.setLoginMenu(menu);
        addScreen(menu, "itemTeleservicesEmailMonitor", () -> new TeleservicesEmailMonitorTable(this));
        // The contacts item is wired by hand rather than through addItem, because openContacts
        // catches and reports its own exceptions.
        JMenuItem contacts = new JMenuItem(res.getString("itemContacts"));
        contacts.setName("itemContacts");
        contacts.addActionListener(e -> openContacts());
        menu.add(contacts);
        addScreen(menu, "itemContactCategories", () -> new ContactCategoryTable(this));
        addScreen(menu, "itemTableLoadSettings", this::createTableLoadSettings);
    }

    /** Opens the contact dialog on the server's contacts, the first one to be changed. */
    private void openContacts() {
        try {
            // A one-column model whose cell in each row is the row's whole object, so the dialog
            // works on complete Contact records rather than on single fields.
            ABSPOTableModel contacts = new ABSPOTableModel() {
                @Override
                public int getColumnCount() {
                    return 1;
                }

                @Override
                public Object getValueAt(int row, int col) {
                    return getObjectAt(row);
                }
            };
            // Every contact is loaded, with null passed as the selection criteria.
            contacts.setDataArray(ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(null, Contact.class));
            ContactDialog dialog = new ContactDialog(0, contacts);
            // Passes 2 when at least one contact was loaded and 1 when the list is empty; row 0 is
            // passed either way.
            dialog.open(contacts.getRowCount() > 0 ? 2 : 1, 0);
            // actionDestroy is called as soon as open returns.
            dialog.actionDestroy();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex, this);
        }
    }

    /** The table load settings of the data warehouse, in a form of their own. */
    private JComponent createTableLoadSettings() {
        // Builds an anonymous panel whose presentation object creates the settings table in
        // initialize, lays it out and fills it.
        return new JDataEntryPanel(0, this, res.getString("itemTableLoadSettings"), false) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JABSPresentationObject() {
                    @Override
                    protected void initialize() {
                        TableLoadSettingsTable table = new TableLoadSettingsTable(this) {
                            { // the settings are changed in the list, which makes no dialog to view them in
                                // This instance initializer runs after the TableLoadSettingsTable
                                // constructor has finished, so btnView already exists when it is
                                // hidden.
                                btnView.setVisible(false);
                            }
                        };
                        setLayout(new BorderLayout());
                        add(table, BorderLayout.CENTER);
                        // The table is filled only after it has been added to the layout.
                        table.populate();
                    }
                };
            }
        };
    }

    private void createBillingMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuBilling"));
        addScreen(menu, "itemPlantInvoiceLineTypes", PlantInvoiceLineTypeTable::new);
        addScreen(menu, "itemInvoices", () -> {
            JMaintainInvoices invoices = new JMaintainInvoices();
            // The invoices screen's presentation object is initialized before the supplier returns
            // it, so it is ready when openScreen puts it in a window.
            invoices.initPresentationObject();
            return invoices;
        });
        // openPaymentLinkedTransactions declares checked exceptions, so it goes through addItem
        // and its MenuAction, which Runnable could not carry.
        addItem(menu, "itemPaymentLinkedTransactions", this::openPaymentLinkedTransactions);
        addScreen(menu, "itemBM6WeeklyUsage", () -> new BM6WeeklyUsageManagementForm(this));
        // The put-up document form opens as a window of its own rather than on the desktop,
        // because addItem never calls openScreen.
        addItem(menu, "itemPutUpDocuments", () -> new GeneratePutUpDocForm(this).setVisible(true));
        addScreen(menu, "itemTaxGroupsPerState", TaxDefinitionTable::new);
    }

    /** Asks for a payment, then shows the transactions it is applied to. */
    private void openPaymentLinkedTransactions() throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("PAYMENTTYPE", SelectionCriteria.GREATER, 0, 9);
        // Only the AR transactions that pass the PAYMENTTYPE condition built above are offered as
        // payments.
        Object[] payments = ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc, ARTransaction.class).toArray();
        // Passing an array of choices makes the dialog offer a selection with the first payment
        // preselected. The dialog returns null when the user cancels.
        Object payment = JOptionPane.showInputDialog(this, res.getString("msgPickPayment"),
                res.getString("itemPaymentLinkedTransactions"), JOptionPane.QUESTION_MESSAGE, null, payments,
                payments.length > 0 ? payments[0] : null);
        // When the user cancels, nothing opens.
        if (payment == null)
            return;
        JDataEntryPanel form = new JDataEntryPanel(1, this, res.getString("itemPaymentLinkedTransactions"), false) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JPaymentLinkedTransactions();
            }
        };
        // The payment is loaded into the form before the form goes into a window. The window title
        // comes from the form's getTitle, not from the resource key directly.
        form.showRecord((ARTransaction) payment);
        openScreen(form.getTitle(), form);
    }

    private void createContractMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuContract"));
        addScreen(menu, "itemContractAmendmentTypes", () -> new ContractAmendmentTypeForm(0, this));
        addScreen(menu, "itemContracts", ContractsTable::new);
    }

    private void createCustomerMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuCustomer"));
        addItem(menu, "itemCustomers", this::openCustomer);
    }

    /** Asks for one of the customers, then shows it with its delivery schemes and wash prices. */
    private void openCustomer() throws Exception {
        Object[] customers = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Customer.class).toArray();
        Object customer = JOptionPane.showInputDialog(this, res.getString("msgPickCustomer"), res.getString("itemCustomers"),
                JOptionPane.QUESTION_MESSAGE, null, customers, customers.length > 0 ? customers[0] : null);
        if (customer == null)
            return;
        JDataEntryPanel panel = new JDataEntryPanel(0, this, res.getString("itemCustomers"), true) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JCustomer();
            }
        };
        // The chosen list entry is loaded again by its ID before it is shown, so the form gets the
        // customer as genericLoad returns it rather than the entry from genericGetAll.
        panel.showRecord(ProxyAppServer.getInstance().getCustomerMgr().genericLoad(((Customer) customer).getID(), Customer.class));
        openScreen(res.getString("itemCustomers"), panel);
    }

    private void createDeliveryMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuDelivery"));
        // The consignment notes are fetched while the screen is built, so an error while fetching
        // is reported by addScreen and no window opens.
        addScreen(menu, "itemConsignmentNotes", () -> {
            ConsignmentNotesTable notes = new ConsignmentNotesTable(this);
            notes.populate();
            return notes;
        });        addItem(menu, "itemStockCountSchedules", this::openStockCountSchedule);
    }

    /** Asks for one of the stock count schedules, then shows it with the consumption points it counts. */
    private void openStockCountSchedule() throws Exception {
        Object[] schedules = ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, StockCountSchedule.class).toArray();
        Object schedule = JOptionPane.showInputDialog(this, res.getString("msgPickStockCountSchedule"),
                res.getString("itemStockCountSchedules"), JOptionPane.QUESTION_MESSAGE, null, schedules,
                schedules.length > 0 ? schedules[0] : null);
        if (schedule == null)
            return;
        JDataEntryPanel panel = new JDataEntryPanel(0, this, res.getString("itemStockCountSchedules"), true) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JStockCountSchedule();
            }
        };
        // Unlike customers and wearers, the chosen schedule is shown as it came from the list,
        // without being loaded again by ID.
        panel.showRecord((StockCountSchedule) schedule);
        openScreen(res.getString("itemStockCountSchedules"), panel);
    }

    private void createEnhancedCleanroomMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuEnhancedCleanroom"));
        addScreen(menu, "itemCleanroomBatches", CleanroomBatchEnhancedProcessingTable::new);
        addScreen(menu, "itemExternalSterilizationLots", ExternalSterilizationLotStatusControlTable::new);
    }

    private void createErpMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuErp"));
        addScreen(menu, "itemErpCustomers", () -> {
            // The ERP tables are constructed with null instead of this frame, and they are filled
            // before they are returned.
            Erp_I_CustomerTable customers = new Erp_I_CustomerTable(null);
            customers.populate();
            return customers;
        });
        addScreen(menu, "itemErpCostCenters", () -> {
            Erp_I_CostCenterTable costCenters = new Erp_I_CostCenterTable(null);
            costCenters.populate();
            return costCenters;
        });
    }

    private void createGarmentMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuGarment"));
        addScreen(menu, "itemEmblemTemplates", () -> new EmblemTemplateTable(this));
        // The flex field definitions get a panel built per choice, with JFlexFieldDefinition as
        // its presentation object.
        addScreen(menu, "itemFlexFields", () -> new JDataEntryPanel(0, this, res.getString("itemFlexFields"), false) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JFlexFieldDefinition();
            }
        });
        addItem(menu, "itemPlantLossQuantity", this::openPlantLossQuantity);
        addItem(menu, "itemExportStockTransactions", () -> new ExportStockTransactionsForm(this).setVisible(true));
        addScreen(menu, "itemPricePrepCharges", this::createPricePrepCharges);
        // The flag types are shown read-only as a combo box inside a plain message dialog. refresh
        // fills the box before it is displayed.
        addItem(menu, "itemFlagTypes", () -> {
            FlagTypeComboBox flagTypes = FlagTypeComboBox.createComboBox();
            flagTypes.refresh();
            JOptionPane.showMessageDialog(this, flagTypes, res.getString("itemFlagTypes"), JOptionPane.PLAIN_MESSAGE);
        });
    }

    /** The prices of the general prep charges: a price field whose button opens their table. */
    private JComponent createPricePrepCharges() {
        // Builds a panel whose generic presentation object holds only a label and a price field
        // tied to PricePrepCharge.
        return new JDataEntryPanel(0, this, res.getString("itemPricePrepCharges"), false) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JABSPresentationObjectGeneric() {
                    @Override
                    protected void initialize() {
                        JABSPriceField priceField = new JABSPriceField(PricePrepCharge.class);
                        priceField.setName("priceField");
                        // Each action event of the price field opens a new PricePrepChargeTable
                        // window, given this presentation object and the field.
                        priceField.addActionListener(e -> new PricePrepChargeTable(this, priceField).setVisible(true));
                        setLayout(new FlowLayout(FlowLayout.LEFT));
                        add(new JLabel(res.getString("lblGeneralPrepCharges")));
                        add(priceField);
                    }
                };
            }
        };
    }

    /** Asks for a wearer's inventory, then the quantity the plant lost of it. */
    private void openPlantLossQuantity() throws Exception {
        Object[] inventories = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(null, WearerInventory.class)
                .toArray();
        Object wi = JOptionPane.showInputDialog(this, res.getString("msgPickWearerInventory"),
                res.getString("itemPlantLossQuantity"), JOptionPane.QUESTION_MESSAGE, null, inventories,
                inventories.length > 0 ? inventories[0] : null);
        // The plant loss form opens as a window of its own, and only if a wearer inventory was
        // chosen.
        if (wi != null)
            new PlantLossQuantityForm((WearerInventory) wi, this).setVisible(true);
    }

    private void createProductMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuProduct"));
        addScreen(menu, "itemMRPCodes", () -> new MRPCodeForm(this));
        addScreen(menu, "itemProductsPerSupplier", ProductsPerSupplierTable::new);
    }

    private void createScanMenu() {
        JMenu menu = menuBar.addMenu(res.getString("menuScan"));
        addItem(menu, "itemGarmentsPerWearer", this::openGarmentsPerWearer);
        addItem(menu, "itemScanningRecon", () -> new ReportScanningReconForm(this).setVisible(true));
    }

    /** Asks for one of the wearers, then shows the garments it holds. */
    private void openGarmentsPerWearer() throws Exception {
        // Every wearer is loaded for the picker.
        Object[] wearers = ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(null, Wearer.class).toArray();
        Object wearer = JOptionPane.showInputDialog(this, res.getString("msgPickWearer"), res.getString("itemGarmentsPerWearer"),
                JOptionPane.QUESTION_MESSAGE, null, wearers, wearers.length > 0 ? wearers[0] : null);
        if (wearer == null)
            return;
        JDataEntryPanel panel = new JDataEntryPanel(0, this, res.getString("itemGarmentsPerWearer"), false) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
                return new JGarmentsPerWearer();
            }
        };
        // As with customers, the chosen wearer is loaded again by its ID before it is shown.
        panel.showRecord(ProxyAppServer.getInstance().getGarmentMgr().genericLoad(((Wearer) wearer).getID(), Wearer.class));
        openScreen(res.getString("itemGarmentsPerWearer"), panel);
    }

    /** Adds a menu item that opens the screen that the supplier makes. */
    private void addScreen(JMenu menu, String key, Supplier<JComponent> screen) {
        // The supplier runs only when the item is chosen, so each choice builds a fresh screen and
        // opens another window, even if one is already open.
        JMenuItem item = new JMenuItem(res.getString(key));
        item.setName(key);
        item.addActionListener(e -> {
            try {
                // The title is looked up again from the key on each choice. Any exception from
                // building the screen is reported, and no window opens.
                openScreen(res.getString(key), screen.get());
            } catch (Exception ex) {
                ExceptionHandler.handle(ex, this);
            }
        });
        menu.add(item);
    }

    /** Adds a menu item that runs the action. */
    private void addItem(JMenu menu, String key, MenuAction action) {
        // The action itself decides whether and where a window appears. Exceptions it throws are
        // reported against this frame.
        JMenuItem item = new JMenuItem(res.getString(key));
        item.setName(key);
        item.addActionListener(e -> {
            try {
                action.run();
            } catch (Exception ex) {
                ExceptionHandler.handle(ex, this);
            }
        });
        menu.add(item);
    }

    /** What a menu item does. */
    private interface MenuAction {
        void run() throws Exception;
    }

    /** Shows a screen in a window of its own on the desktop. */
    public JInternalFrame openScreen(String title, JComponent content) {
        // The four true flags make the window resizable, closable, maximizable and iconifiable.
        JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
        frame.setName(title);
        frame.getContentPane().add(content, BorderLayout.CENTER);
        // Closing is left to the listener below, so a table panel can refuse to close.
        frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Content that is not a JABSTablePanel always closes. A table panel's window is
                // disposed only when its actionDestroy returns true; otherwise the window stays
                // open.
                if (!(content instanceof JABSTablePanel) || ((JABSTablePanel) content).actionDestroy())
                    frame.dispose();
            }
        });
        // Every screen opens at 900 by 550 pixels, whatever its content prefers.
        frame.setSize(900, 550);
        desktop.add(frame);
        frame.setVisible(true);
        try {
            // A selection veto is only logged, and the window stays open without being selected.
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException ex) {
            ExceptionHandler.handleWithLogOnly(ex, null);
        }
        // The window is returned so that callers can adjust it further.
        return frame;
    }
}
