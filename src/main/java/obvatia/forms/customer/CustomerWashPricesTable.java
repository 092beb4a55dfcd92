/*
 * Shows and edits one customer's wash prices in an editable table. Rows are loaded from the
 * server's contract manager using filter conditions built from the tool-panel check boxes and the
 * parent price-list form's product selection. Saving reloads each edited row's price record by ID,
 * copies the price and start date from the table, and writes the record back. When "show active
 * only" is cleared, rows are flagged so that the price in force for each product, size, finishing
 * method and price type shows in bold. Selecting a row enables buttons that open lazily created
 * dialogs, and module and access flags read in initTableModel decide which check boxes and buttons
 * exist.
 */
package obvatia.forms.customer;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GeneralWashPrice;
import obvatia.bl.customer.GenericWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.models.customer.CustomerWashPricesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSEditableTablePanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.DateCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class displays prices per product/size/finishing method for a customer.
 */


public final class CustomerWashPricesTable extends JABSEditableTablePanel
    implements ListSelectionListener
{

  /**
   * Assigned in createAddToolPanel and again in getButtonsToolBarOthers; it must already be set
   * when the constructor body reads it for the title.
   */
  private transient ABSResourceBundle res;
  /**
   * Created in configureTable; setPriceEditor only changes its fraction digits, so configureTable
   * must run before setPriceEditor.
   */
  AmountCellRenderer renderer;
  protected JCheckBox cbOnlyShowActive;
  /**
   * Created only when the master account management module is present, so every use is guarded by
   * hasMASTERACCOUNTMANAGEMENT.
   */
  protected JCheckBox cbOnlyCustomerSpecific;

  /**
   * Gates repopulation from the customer-specific box; nothing in this class changes it from true.
   */
  private boolean shouldPopulate = true;
  /**
   * Set in initTableModel; createAddToolPanel and getButtonsToolBarOthers read it, so
   * initTableModel must run before them or the master-account controls are not built.
   */
  private boolean hasMASTERACCOUNTMANAGEMENT;

  private JABSButton btnShowPriceList;
  private JABSButton btnShowContract;
  private JABSButton btnShowMissingPrices;
  private CustomGeneralPriceListDialog dlgPriceList;
  private CustomContractDialog dlgContract;
  private MissingPricesDialog dlgMissingPrices;

  /**
   * Both access flags stay false if the access check in initTableModel throws, which keeps the
   * matching buttons disabled.
   */
  private boolean allowContract;
  private boolean allowPriceLists;
  
  /**
   * Only decides whether the contract button is placed on the toolbar.
   */
  private boolean hasContractManagement;

  public CustomerWashPricesTable(JABSPresentationObject parentDataEntryForm)
  {
    super("", true, 96);
    setTitleFont(UIManager.getFont("FaddingLabel.font"));
    // Relies on res having been assigned by createAddToolPanel before this line; otherwise the
    // lookup fails with a NullPointerException.
    setTitle(res.getString("titlePrice_List_Wash"));
    this.setAccessLevel(parentDataEntryForm.getAccessLevel());
    this.setDelFromDatabase(true);
    this.setParentPresentationObject(parentDataEntryForm);
    // Each selection change re-evaluates which row-dependent buttons are enabled.
    table.getSelectionModel().addListSelectionListener(this);
  }

  protected void createAddToolPanel()
  {
    res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
    MyItemListener itemListener = new MyItemListener();
    addToolPanel = new JPanel();

    cbOnlyShowActive = new JCheckBox(res.getString("Show_active_only"));
    cbOnlyShowActive.addItemListener(itemListener);

    // The customer-specific box starts selected, so the first load restricts rows to
    // customer-specific prices unless a contract-owned product selection overrides it.
    if (hasMASTERACCOUNTMANAGEMENT)
    {
      cbOnlyCustomerSpecific = new JCheckBox(res.getString("cbOnlyCustomerSpecific"));
      cbOnlyCustomerSpecific.setSelected(true);
      cbOnlyCustomerSpecific.addItemListener(itemListener);
      addToolPanel.add(cbOnlyCustomerSpecific);
    }

    addToolPanel.add(cbOnlyShowActive);
  }

  private class MyItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent ie)
    {
      // Toggling the active-only box always reloads; toggling the customer-specific box reloads
      // only with the module present and shouldPopulate true.
      if ( (ie.getSource() == cbOnlyShowActive) || (hasMASTERACCOUNTMANAGEMENT &&
          (ie.getSource() == cbOnlyCustomerSpecific) && shouldPopulate))
      {
        populate();
      }
    }
  }

  public void selectionChanged(int productSelectionOption)
  {
    // Both branches reload the table; with the module, the box's enabled state is synchronised
    // first so populate reads a consistent setting.
    if (!hasMASTERACCOUNTMANAGEMENT)
      populate();
    else
    {
      //disable CheckBox cbOnlyCustomerSpecific if option "Show products owned by the selected contract only" is selected in PriceListPerCustomer
      cbOnlyCustomerSpecific.setEnabled(productSelectionOption != 3);
      populate();
    }
  }

  public ArrayList getHeaderForPrint()
  {
    ArrayList header = new ArrayList();
    // Assumes the parent object is a Customer and not null; prints one header row with its number
    // and name.
    Customer customer = (Customer) this.getParentObject();
    header.add(new ABSPrintGridHeaderRow(res.getString("Customer"),
        Long.valueOf(customer.getNumber()),
        customer.getName()));
    return header;
  }

  public void deleteRecord(long id) throws Exception
  {
  }

  /**
   * Marks each record 'A' or 'B' in a single pass, relying on the list being grouped by product,
   * size, finishing method and price type. Within a group, the first record that has started and
   * not ended becomes 'A' and every later one is 'B'. Example: a group of three where the first
   * ends today, the second started last month and the third starts next week gives B, A, B.
   */
  private void retrieveOnlyActive(List products)
  {
    if ((products == null) || (products.isEmpty()))
      return;

    String product = "";
    String size = "";
    String finish = "";

    java.sql.Date currentDate = new java.sql.Date(System.currentTimeMillis());
    CustomerWashPrice cwp = null;
    GeneralWashPrice gwp = null;
    GenericWashPrice gp = null;
    ProductListPerCustomer plpc = null;
    Product p = null;
    SizeDefinition s = null;
    FinishingMethod f = null;
    int pricetype = 0;
    int pricetypeprev = 0;

    Iterator it = products.iterator();

    while (it.hasNext())
    {
      gp = (GenericWashPrice) it.next();
      java.util.Date startDate = gp.getStartDate();
      java.util.Date endDate = gp.getEndDate();

      // Customer prices take their product, size and finish from the linked
      // ProductListPerCustomer; general prices carry them directly.
      if (gp instanceof CustomerWashPrice)
      {
        cwp = (CustomerWashPrice) gp;
        gwp = null;
        plpc = cwp.getProductListPerCustomer();
        p = plpc.getProduct();
        s = plpc.getSizeDefinition();
        f = plpc.getFinishingMethod();
        pricetype = cwp.getPriceType();
      }
      else
      {
        cwp = null;
        gwp = (GeneralWashPrice) gp;
        plpc = null;
        p = gwp.getProduct();
        s = gwp.getSizeDefinition();
        f = gwp.getFinishingMethod();
        pricetype = gwp.getPriceType();
      }

//if price record of the product is already active then we are not show others
      if (p.getCode().equals(product) && s.getCode().equals(size) &&
          f.getCode().equals(finish) && (pricetype == pricetypeprev))
      {
        gp.setDbFlag('B');
        continue;
      }

      // An end date equal to today counts as expired, since dates are compared through their
      // string forms and equality gives zero.
      if ( (endDate != null) && (endDate.toString().compareTo(currentDate.toString()) <= 0))
      {
        gp.setDbFlag('B');
        continue;
      }

      // A start date on or before today makes this the group's active record, and its key is
      // remembered for the duplicate check above.
      if (startDate.toString().compareTo(currentDate.toString()) <= 0)
      {

        product = p.getCode();
        size = s.getCode();
        finish = f.getCode();
        pricetypeprev = pricetype;
        gp.setDbFlag('A');
        continue;
      }

      // Reached only for records whose start lies after today.
      gp.setDbFlag('B');
    }
  }

  public Collection getCollection(SelectionCriteria conditions)
  {
    try
    {
      // With the active-only box selected, filtering happens on the server via the onlyActive
      // condition; otherwise all records come back and are flagged locally.
      List data = ProxyAppServer.getInstance().getContractMgr().genericGetAll(conditions, CustomerWashPrice.class);
      if (!cbOnlyShowActive.isSelected())
        retrieveOnlyActive(data);
      return data;
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      // On failure the handler reports the exception and callers receive null instead of a list.
      return null;
    }
  }

  public void populate()
  {
    Customer customer = (Customer) getParentObject();
    // Rows are cleared even with no customer, leaving an empty table.
    tableModel.removeAllRows();
    if (customer != null)
    {
      long customerID = customer.getID();
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("customer", 1, Long.valueOf(customerID), 9);
      sc.addCondition("pricetype", 2, Long.valueOf(3L), 9);
      JABSPresentationObject parent = this.getParentPresentationObject();
      boolean isProductSelectionFromContractNotUsedInPLPC = false;
      if ( (parent != null) && (parent instanceof JPriceListPerCustomer))
      {
        // Index 0 holds the product selection option as an Integer and index 1 the contract-owned
        // value; option 3 suppresses the customer-specific filter below.
        ArrayList sel = ( (JPriceListPerCustomer) parent).getProductSelection(0);
        sc.addCondition("showOnlyProducts",
            1, sel.get(0), 9);
        sc.addCondition("showOnlyProductsOwnedByContract",
            1, sel.get(1), 9);
        isProductSelectionFromContractNotUsedInPLPC =
            ( (Integer) sel.get(0)).intValue() == 3;
      }
      if (cbOnlyShowActive.isSelected())
        sc.addCondition("onlyActive", 1, Boolean.valueOf(true), 9);
      if (hasMASTERACCOUNTMANAGEMENT && cbOnlyCustomerSpecific.isSelected() &&
          !isProductSelectionFromContractNotUsedInPLPC)
      {
        //cb "Show customer specific prices only" is not selected when option "Show products owned by the selected contract only" is selected in PriceListPerCustomer
        sc.addCondition("onlyCustomerSpecific", 1, Boolean.valueOf(true), 9);
      }
      populate(sc);
    }
    // Runs even without a customer, resetting the price editor to the default two decimals.
    setPriceEditor();
  }

  protected boolean isRowShowInBold(int viewRow)
  {
    // Bolding applies only when all records are listed, since only then did retrieveOnlyActive set
    // flags; the bound check skips view rows past the model's count.
    if (!cbOnlyShowActive.isSelected() && viewRow < tableModel.getRowCount())
    {
      int modelRow = this.table.convertViewRowToModelRow(viewRow);
      // Hidden model column 12 holds the flag written by retrieveOnlyActive.
      String dbFlag = (String)((ABSDefaultTableModel)tableModel).getValueAtForNotVisibleColumn(modelRow, 12);
      return "A".equals(dbFlag);
    }
    return false;
  }

  public boolean actionDestroy(boolean poolJPO)
  {
    // Dialogs and buttons are released before the superclass teardown; each is null-checked
    // because dialogs open lazily and some buttons exist only with the module.
    if (dlgPriceList != null)
      dlgPriceList.dispose();
    if (dlgContract != null)
      dlgContract.dispose();
    if (dlgMissingPrices != null)
      dlgMissingPrices.dispose();
    if (btnShowPriceList != null)
      btnShowPriceList.actionDestroy();
    if (btnShowContract != null)
      btnShowContract.actionDestroy();
    if (btnShowMissingPrices != null)
      btnShowMissingPrices.actionDestroy();
    return super.actionDestroy(poolJPO);
  }

  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  protected IABSTableModel initTableModel()
  {
    //whether the contract management module is available
    hasContractManagement =ProxyAppServer.getInstance().hasModule(ABSModules.CONTRACTMANAGEMENT);
    //whether the master account management module is available
    hasMASTERACCOUNTMANAGEMENT = ProxyAppServer.getInstance().
        hasModule(ABSModules.MASTERACCOUNTMANAGEMENT);

    try
    {
      allowPriceLists = ProxyAppServer.getInstance().getApplicationAccessMgr().
          isDialogDefinedForUserGroup("GeneralPriceList");
      allowContract = ProxyAppServer.getInstance().getApplicationAccessMgr().
          isDialogDefinedForUserGroup("Contract");
    }
    catch (Exception e)
    {
      ExceptionHandler.handleWithLogOnly(e, "");
    }

    return new CustomerWashPricesTableModel()
    {
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        Customer cust = (Customer) CustomerWashPricesTable.this.getParentObject();

        // Editing is allowed only while the customer is active as of today and only for rows with
        // a positive ID, that is, stored records.
        if (cust.isActiveAlsoConsideringDates(new java.sql.Date(System.currentTimeMillis())))
          return (getRowID(rowIndex) > 0) && super.isCellEditable(rowIndex, columnIndex);
        else
          return false;
      }
    };
  }

  protected TableColumnModel initTableColumnModel()
  {
    // Shows model columns 0, 1, 3, 5, 6, 7 and 10; the rest stay hidden but remain readable
    // through getValueAtForNotVisibleColumn, as columns 12 to 14 are.
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 75));
    tcm.addColumn(new TableColumn(1, 150));
    tcm.addColumn(new TableColumn(3, 75));
    tcm.addColumn(new TableColumn(5, 75));
    tcm.addColumn(new TableColumn(6, 75));
    tcm.addColumn(new TableColumn(7, 75));
    tcm.addColumn(new TableColumn(10, 75));

    return tcm;
  }

  public void setPriceEditor()
  {
    // Example: a customer whose currency has 3 decimals gets a renderer with 3 fraction digits and
    // a price editor built with 10 and 3; without a customer or currency both use 2.
    int decimals = 2;
    Customer customer = (Customer) getParentObject();
    if (customer != null)
      if (customer.getCurrency() != null)
        decimals = customer.getCurrency().getDecimals();

    renderer.setFractionDigits(decimals);
    table.setCellEditor(6, RealCellEditor.createRealCellEditor(10, decimals));
  }

  protected void configureTable()
  {
    table.setNextRowOnEnter(false);
    // Keeps an edit open when the table loses focus instead of committing or cancelling it.
    table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
    renderer = new AmountCellRenderer();
    // Default two-decimal editor and renderer; setPriceEditor later replaces them with the
    // customer's currency precision.
    table.setCellEditor(6, RealCellEditor.createRealCellEditor(10, 2));
    table.setCellRenderer(6, renderer);

    DateCellEditor dce = DateCellEditor.createDateCellEditor();
    table.setCellEditor(7, dce);
  }

  public void saveRecord(int row) throws Exception
  {
    long id = tableModel.getRowID(row);

    // Rows without a positive ID have no stored record and are skipped.
    if (id <= 0)
      return;

    // Reloads the stored record so only price and start date are overwritten; all other fields
    // keep their server values.
    CustomerWashPrice cp = (CustomerWashPrice)
        ProxyAppServer.getInstance().getContractMgr().genericLoad(id, CustomerWashPrice.class);

    cp = (CustomerWashPrice) mapRowToObject(row, cp);
    ProxyAppServer.getInstance().getContractMgr().genericUpdate(cp);
  }

  public boolean actionSave()
  {
    boolean ret = super.actionSave();
    if (ret)
    {
      // Reloading after a successful save refreshes the flags and bolding, and the parent's
      // changed flag is cleared so it no longer reports unsaved edits.
      populate();
      getParentPresentationObject().setSomethingChanged(false);
    }

    return ret;
  }

  public PersistentObject mapRowToObject(int row, PersistentObject obj)
  {
    GenericWashPrice cp = (GenericWashPrice) obj;
    // Parses the price cell through its string form; a non-numeric or empty value throws
    // NumberFormatException, which aborts the save of that row.
    cp.setPrice(Double.valueOf(tableModel.getValueAt(row, 6).
        toString()));
    cp.setStartDate( (Date) tableModel.getValueAt(row, 7));
    return cp;
  }

  /**
   * Implements valueChanged from {@link ListSelectionListener}
   * @param e <code>ListSelectionEvent</code>
   */
  public void valueChanged(ListSelectionEvent e)
  {
    refreshButtons();
  }

  protected ArrayList getButtonsToolBarOthers()
  {
    // Buttons from the superclass stay first; the price-list and master-account buttons follow.
    ArrayList originalToolbar = super.getButtonsToolBarOthers();

    res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");

    btnShowPriceList = new JABSButton(true);
    btnShowPriceList.setText(res.getString("btnShowPriceList_Text"));
    btnShowPriceList.setToolTipText(res.getString("btnShowPriceList_ToolTipText"));
    btnShowPriceList.setTABTraverseable(false);
    btnShowPriceList.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/generalpricelist4.gif"));
    btnShowPriceList.addActionListener(e -> actionShowPriceList());
    // Every added button starts disabled; refreshButtons enables them once a suitable row is
    // selected.
    btnShowPriceList.setEnabled(false);

    if (hasMASTERACCOUNTMANAGEMENT)
    {
      btnShowContract = new JABSButton(true);
      btnShowContract.setText(res.getString("btnShowContract_Text"));
      btnShowContract.setToolTipText(res.getString("btnShowContract_ToolTipText"));
      btnShowContract.setTABTraverseable(false);
      btnShowContract.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/contract4.gif"));
      btnShowContract.addActionListener(e -> actionShowContract());
      btnShowContract.setEnabled(false);

      btnShowMissingPrices = new JABSButton(true);
      btnShowMissingPrices.setText(res.getString("btnShowMissingPrices_Text"));
      btnShowMissingPrices.setToolTipText(res.getString("btnShowMissingPrices_ToolTipText"));
      btnShowMissingPrices.setTABTraverseable(false);
      btnShowMissingPrices.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/missingprices.gif"));
      btnShowMissingPrices.addActionListener(e -> actionShowMissingPrices());
      btnShowMissingPrices.setEnabled(false);
    }

    ArrayList listToolBar = new ArrayList();
    if (originalToolbar != null && !originalToolbar.isEmpty())
      listToolBar.addAll(originalToolbar);

    listToolBar.add(btnShowPriceList);
    if (hasMASTERACCOUNTMANAGEMENT)
    {
    	// The contract button is still created, refreshed and destroyed when the contract
    	// management module exists, but is only put on the toolbar when it is absent.
    	if (!hasContractManagement)
    		listToolBar.add(btnShowContract);
      listToolBar.add(btnShowMissingPrices);
    }

    return listToolBar;
  }

  public void setMissingPriceButtonEnabled(boolean enabled)
  {
    // Without the module the button was never created, so the call does nothing.
    if (!hasMASTERACCOUNTMANAGEMENT)
      return;
    btnShowMissingPrices.setEnabled(enabled);
  }

  private void refreshButtons()
  {
    long gplID = getGeneralPriceListIDFromSelectedRow();
    // Needs both dialog access and a general price list ID on the selected row.
    btnShowPriceList.setEnabled(allowPriceLists && gplID > 0);

    if (hasMASTERACCOUNTMANAGEMENT)
    {
      long contractID = getContractIDFromSelectedRow();
      Customer customer = (Customer) this.getParentObject();
      // Also requires the customer's contract usage to equal 1.
      btnShowContract.setEnabled(allowContract && contractID > 0 &&
          customer.getContractUsage() == 1);
    }
  }

  private long getGeneralPriceListIDFromSelectedRow()
  {
    int viewRow = getTable().getSelectedRow();
    if (viewRow < 0)
      return -1l;

    int modelRow = this.table.convertViewRowToModelRow(viewRow);

    // Hidden model column 13 holds the row's general price list ID; no selection or a null value
    // yields -1.
    Long id = (Long) ( (ABSDefaultTableModel)tableModel).
        getValueAtForNotVisibleColumn(modelRow, 13);

    long gplID = (id != null) ? id.longValue() : -1l;
    return gplID;
  }

  private long getContractIDFromSelectedRow()
  {
    if (!hasMASTERACCOUNTMANAGEMENT)
      return -1l;

    int viewRow = getTable().getSelectedRow();
    if (viewRow < 0)
      return -1l;

    int modelRow = this.table.convertViewRowToModelRow(viewRow);

    // Hidden model column 14 holds the row's contract ID, with -1 for none.
    Long id = (Long) ( (ABSDefaultTableModel)tableModel).
        getValueAtForNotVisibleColumn(modelRow, 14);

    return (id != null) ? id.longValue() : -1l;
  }

  private void actionShowPriceList()
  {
    long gplID = getGeneralPriceListIDFromSelectedRow();
    // Re-checks the ID because the button can remain enabled after the row data changed; a missing
    // ID disables it.
    if (gplID <= 0)
    {
      btnShowPriceList.setEnabled(false);
      return;
    }

    try
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cancelEditing();
      // The dialog is built once in read mode and reused for later rows.
      if (dlgPriceList == null)
      {
        dlgPriceList = new GPLDialog(1);
        dlgPriceList.setTitleForm(res.getString("titleGeneral_Price_ListWash"));
        dlgPriceList.setMode(3);
        dlgPriceList.enableSaveExitButtons(true);
      }
      GeneralPriceList gpl = (GeneralPriceList) dlgPriceList.loadObject(gplID);

      Customer customer = (Customer) this.getParentObject();
      if (customer != null)
      {
        // chain is not stored in instance, but we'll load again from db.
        try
        {
          // The customer is reloaded to obtain its chain for the price list; a load failure is
          // logged and rethrown so the outer handler reports it.
          customer = (Customer) ProxyAppServer.getInstance().getHelperMgr().
              genericLoad(customer.getID(), Customer.class);
        }
        catch (Exception e)
        {
          ExceptionHandler.addToLog(e.getMessage());
          throw e;
        }
        gpl.setChain(customer.getChain());
      }

      dlgPriceList.setObjectToShow(gpl);
      dlgPriceList.setVisible(true);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
    }
    finally
    {
      // Restores the cursor on success, failure and early return alike.
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Makes the shared price-list dialog present the wash variant of the general price list form.
   */
  private class GPLDialog extends CustomGeneralPriceListDialog
  {
    public GPLDialog(int accessLevel) throws Exception
    {
      super(accessLevel);
    }

    protected JABSPresentationObject createPresentationObject()
    {
      return new JGeneralPriceListWash();
    }
  }

  private void actionShowMissingPrices()
  {
    if (!hasMASTERACCOUNTMANAGEMENT)
      return;

    try
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cancelEditing();

      Customer customer = (Customer) this.getParentObject();
      if (customer == null)
      {
        btnShowMissingPrices.setEnabled(false);
        return;
      }

      // Created once against the parent frame and reused with fresh parameters on each click.
      if (dlgMissingPrices == null)
        dlgMissingPrices = new MissingPricesDialog(this.getParentFrame());

      // Missing prices are evaluated for the current customer as of today.
      dlgMissingPrices.setParameters(customer, new java.sql.Date(System.currentTimeMillis()),
                                     1);
      dlgMissingPrices.setVisible(true);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
    }
    finally
    {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  private void actionShowContract()
  {
    if (!hasMASTERACCOUNTMANAGEMENT)
      return;

    long contractID = getContractIDFromSelectedRow();
    if (contractID <= 0)
    {
      btnShowContract.setEnabled(false);
      return;
    }

    try
    {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cancelEditing();
      // Built once in read mode like the price-list dialog, then loaded with the selected row's
      // contract on each call.
      if (dlgContract == null)
      {
        dlgContract = new CustomContractDialog(1);
        dlgContract.setTitleForm(res.getString("titleContract"));
        dlgContract.setMode(3);
        dlgContract.enableSaveExitButtons(true);
      }
      Contract c = (Contract) dlgContract.loadObject(contractID);
      dlgContract.setObjectToShow(c);
      dlgContract.setVisible(true);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
    }
    finally
    {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

}
