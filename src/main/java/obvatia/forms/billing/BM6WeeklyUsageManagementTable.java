package obvatia.forms.billing;

import obvatia.bl.billing.BM6WeeklyUsageManagement;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.forms.billing.bm6.ViewPLPCBM6HistoryDlg;
import obvatia.forms.customer.StandardDeliveryHistoryDialogBM6;
import obvatia.models.billing.BM6WeeklyUsageManagementTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Grid of weekly BM6 usage for one customer. Each populate also caches the customer's distribution
 * points and standard deliveries, which the logistics dialog reads.
 */
public class BM6WeeklyUsageManagementTable extends JABSTablePanel {

    transient private ABSResourceBundle res;

    private StandardDeliveryHistoryDialogBM6 sdhDialogBM6;
    private JABSButton btnConsumPointLogistics;
    private JABSButton btnViewHistory;

    /**
     * This map contains the data loaded for the customer's BM6 products
     * when the table is populated
     */
    private Map<String, Object> dataCustPlpcBM6 = new HashMap<String, Object>();
    private JABSPresentationObject parentDataEntryForm;
    protected ViewPLPCBM6HistoryDlg viewPLPCMB6HistoryDlg;

    /**
     * Constructor for BM6WeeklyUsageManagementTable
     *
     * @param parentDataEntryForm the parent form that contains the table
     */
    public BM6WeeklyUsageManagementTable(JABSPresentationObject parentDataEntryForm) {
	super(true, 96);
	res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");
	this.parentDataEntryForm = parentDataEntryForm;
	this.setTitle(res.getString("Title"));
	dataCustPlpcBM6.clear();
    }

    /**
     * Returns a collection of BM6WeeklyUsageManagement to populate the table
     *
     * @param sc The containing the criteria, in this case will contain only the
     * customer id
     * @return The collection that populates the table
     */
    @SuppressWarnings("unchecked")
    public Collection<BM6WeeklyUsageManagement> getCollection(SelectionCriteria sc) throws Exception {
	// Null criteria gives an empty table without a server call.
	if (sc == null) {
	    return Collections.emptyList();
	}

	long custId = -1;
	SelectionCriteria.ConditionObject co = sc.getConditionForField("customer_id");
	if (co != null) {
	    custId = (Long) co.getValue();
	    // The condition is taken out of the caller's criteria object. Without it, custId stays -1
	    // and is still sent to the server.
	    sc.removeCondition(co);
	}

	// Replaces the whole cached map, so openBM6Dialog always sees the data from the latest
	// populate. If the map has no "lstWeeklyUsage" entry, null is returned.
	dataCustPlpcBM6 = ProxyAppServer.getInstance().getBillingMethod6Mgr().getBM6ProductdsForCustomer(custId);
	this.getTable().requestFocus();
	return (Collection) dataCustPlpcBM6.get("lstWeeklyUsage");
    }

    /**
     * Reloads the table for the current customer, if there is one.
     */
    public void refreshGrid() {
	// Without a customer there is nothing to reload.
	if (((JBM6WeeklyUsageManagement) parentDataEntryForm).getCustomer() == null) {
	    return;
	}

	SelectionCriteria sc = new SelectionCriteria();
	sc.addCondition("customer_id", 1, Long.valueOf(((JBM6WeeklyUsageManagement) parentDataEntryForm).getCustomer().getID()),
		9);
	this.populate(sc);
    }

    @Override
    public void deleteRecord(long key) throws Exception {
	/*
	 * This method will not be used because this table does not allows to
	 * delete entities.
	 */
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
	/* This method will not be used */
	return null;
    }

    @Override
    protected void createActionsAndButtons() {
	super.createActionsAndButtons();
	// The constructor body sets res only after super(...) returns, so if this runs during the
	// superclass constructor, res must be loaded here.
	res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");

	// This will open the standard delivery dialog for the selected BM6 product
	btnConsumPointLogistics = new JABSButton(true);
	btnConsumPointLogistics.setText(res.getString("lblConsPointLogistics"));
	btnConsumPointLogistics.setToolTipText(res.getString("lblConsPointLogistics"));
	btnConsumPointLogistics.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Modify.gif"));
	btnConsumPointLogistics.addActionListener(ev -> actionConsumpPointLogistics());
	btnConsumPointLogistics.setName("btnConsumPointLogistics");

	// This will open ViewPLPCBM6History dialog
	btnViewHistory = new JABSButton(true);
	btnViewHistory.setText(res.getString("btnViewHistory"));
	btnViewHistory.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/orderpriority4.gif"));
	btnViewHistory.addActionListener(ev -> actionViewPLPCBM6History());
	btnViewHistory.setName("btnViewHistory");
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarStandard() {
	// Toolbar order: history button first, then logistics.
	return new ArrayList<JABSButton>(Arrays.asList(btnViewHistory, btnConsumPointLogistics));
    }

    @Override
    protected IABSTableModel initTableModel() {
	return new BM6WeeklyUsageManagementTableModel(this);
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
	TableColumnModel tcm = new DefaultTableColumnModel();
	// Weekly Usage Columns
	tcm.addColumn(new TableColumn(0, 75)); // week
	tcm.addColumn(new TableColumn(1, 100)); // monday
	tcm.addColumn(new TableColumn(2, 100)); // tuesday
	tcm.addColumn(new TableColumn(3, 150)); // wednesday
	tcm.addColumn(new TableColumn(4, 100)); // thursday
	tcm.addColumn(new TableColumn(5, 100)); // friday
	tcm.addColumn(new TableColumn(6, 100)); // saturday
	tcm.addColumn(new TableColumn(7, 100)); // sunday
	tcm.addColumn(new TableColumn(8, 100)); // totalWeek
	// Delivery logistic columns
	tcm.addColumn(new TableColumn(9, 175)); // std dlv description
	tcm.addColumn(new TableColumn(10, 250)); // last route details
	tcm.addColumn(new TableColumn(11, 175)); // Outlet details

	return tcm;
    }

    /**
     * Gets the selected row index on the main table based on the sorted table
     * model.
     */
    protected int getRowSelected() {
	int viewRow = table.getSelectedRow();
	// Unsorted index of the selected row in the model.
	return table.convertViewRowToModelRow(viewRow);
    }

    /**
     * Opens a Mediator dialog to modify bm6 standard delivery.
     *
     * @param plpcId The product list per customer id
     */
    @SuppressWarnings("unchecked")
    private void openBM6Dialog(long plpcId, boolean variableDel) throws Exception {
	// Any previous dialog is hidden, closed and destroyed first, so only one stays open.
	if (sdhDialogBM6 != null) {
	    sdhDialogBM6.setVisible(false);
	    sdhDialogBM6.actionClose();
	    sdhDialogBM6.actionDestroy();
	}

	List<DistributionPoint> lstDistribPoint = (ArrayList<DistributionPoint>) dataCustPlpcBM6.get("distribPointPerCust");
	List<StandardDelivery> lstStdDlv = (List<StandardDelivery>) dataCustPlpcBM6.get("stdDelvPerCust");

	// Only one distribution point and one standard delivery per customer is supported. Missing or
	// multiple entries stop here with an error message.
	if (lstDistribPoint == null || lstStdDlv == null) {
	    JOptionPane.showMessageDialog(this, res.getString("msgNoDistribOrStdDelivery"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    return;
	}
	if (lstDistribPoint.size() > 1 || lstStdDlv.size() > 1) {
	    JOptionPane.showMessageDialog(this, res.getString("msgMoreDistribOrStdDelivery"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
	    return;
	}

	ArrayList<StandardDeliveryLine> sdlLines = ProxyAppServer.getInstance().getContractMgr().getAllStandardDeliveryLinesForPLPC(plpcId);
	StandardDeliveryLine sdl = null;
	// Defaults to the first line. If any lines are active, the one with the earliest active date
	// wins. sdl stays null when there are no lines.
	if (sdlLines != null && !sdlLines.isEmpty()) {
	    sdl = sdlLines.get(0);
	    Optional<StandardDeliveryLine> mostActiveSDL = sdlLines.stream().filter(s -> ABSDateUtils.isActive(s.getDateActive(), s.getDateInactive()))
		    .sorted(Comparator.comparing(StandardDeliveryLine::getDateActive)).findFirst();
	    if (mostActiveSDL.isPresent()) {
		sdl = mostActiveSDL.get();
	    }
	}

	sdhDialogBM6 = new StandardDeliveryHistoryDialogBM6(this.getAccessLevel(), tableModel, lstStdDlv.get(0), false);
	sdhDialogBM6.setCustomer(((JBM6WeeklyUsageManagement) parentDataEntryForm).getCustomer());
	sdhDialogBM6.setCallerBM6WeeklyUsageMaint(true);
	sdhDialogBM6.updateNavigationButtons();
	// At access level 1 the dialog title is shown as is; otherwise it is prefixed with the
	// "modify" label.
	sdhDialogBM6.setTextLabel(this.getAccessLevel() == 1 ? sdhDialogBM6.getTitle()
		: res.getString("lblModify") + sdhDialogBM6.getTitle());

	// Built from the id alone. It carries only the variable-delivery flag of the selected row into
	// the dialog.
	ProductListPerCustomer plpc = new ProductListPerCustomer(plpcId);
	PLPCBM6 plpcbm6 = new PLPCBM6(plpcId);
	plpcbm6.setVariableDeliveryQuantity(variableDel);
	plpc.setPlpcBM6(plpcbm6);

	// This is something like the parent key, it contains the plcp item that is being modified
	sdhDialogBM6.setProductListPerCustomer(plpc);
	sdhDialogBM6.setPlpcPresentation(this.parentDataEntryForm);
	sdhDialogBM6.setDistributionPointAndStandardDelivery(lstDistribPoint.get(0), lstStdDlv.get(0));
	sdhDialogBM6.getPresentationObject().setCurrentObject(sdl);
	sdhDialogBM6.setSize(800, 500);
	sdhDialogBM6.setVisible(true);
    }

    /**
     * Action to open a Mediator dialog to maintain standard delivery.
     */
    private void actionConsumpPointLogistics() {
	int row = getRowSelected();
	if (row == -1) {
	    return;
	}

	try {
	    BM6WeeklyUsageManagement bm6WeeklyUsageManagement = (BM6WeeklyUsageManagement) tableModel.getObjectAt(row);
	    openBM6Dialog(bm6WeeklyUsageManagement.getPlpcId(), bm6WeeklyUsageManagement.isVariableDel());
	} catch (Exception ex) {
	    ExceptionHandler.handleWithDialog(ex, res.getString("msgConsPointLogistics"));
	}
    }

    /**
     * Action to open a PLPCBM6History dialog to inspect PLPCBM6 History records.
     */
    public void actionViewPLPCBM6History() {
	int row = getRowSelected();
	if (row == -1) {
	    return;
	}
	BM6WeeklyUsageManagement bm6WeeklyUsageManagement = null;
	bm6WeeklyUsageManagement = (BM6WeeklyUsageManagement) tableModel.getObjectAt(row);
	// The previous history dialog is destroyed even when no new one opens because plpcId is not
	// positive.
	if (viewPLPCMB6HistoryDlg != null) {
	    viewPLPCMB6HistoryDlg.actionDestroy();
	}

	if (bm6WeeklyUsageManagement != null && bm6WeeklyUsageManagement.getPlpcId() > 0) {
	    ProductListPerCustomer plpc = new ProductListPerCustomer(bm6WeeklyUsageManagement.getPlpcId());
	    viewPLPCMB6HistoryDlg = new ViewPLPCBM6HistoryDlg(parentDataEntryForm.getParentFrame(), plpc,
		    parentDataEntryForm);
	}

    }

    /**
     * Sets the access level on this table
     *
     * @param accessLevel - to be set on this table
     */
    @Override
    public void setAccessLevel(int accessLevel) {
	super.setAccessLevel(accessLevel);
	// Access level 1 switches the table to mode 3
	if (accessLevel == 1) {
	    this.setMode(3);
	}
    }

    /**
     * Returns the data loaded for the customer's BM6 products.
     */
    public Map<String, Object> getDataCustPlpcBM6() {
	return dataCustPlpcBM6;
    }

    /**
     * Returns the standard delivery history dialog BM6.
     */
    public StandardDeliveryHistoryDialogBM6 getSdhDialogBM6() {
	return sdhDialogBM6;
    }

    /**
     * Sets the standard delivery history dialog BM6.
     */
    public void setSdhDialogBM6(StandardDeliveryHistoryDialogBM6 sdhDialogBM6) {
	this.sdhDialogBM6 = sdhDialogBM6;
    }

    public JABSButton getBtnConsumPointLogistics() {
	return btnConsumPointLogistics;
    }

    public void setBtnConsumPointLogistics(JABSButton btnConsumPointLogistics) {
	this.btnConsumPointLogistics = btnConsumPointLogistics;
    }

    /**
     * Java serialization to write the object to stream.
     *
     * @param s the output stream
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
	// res is transient and is not restored here, so it is null after deserialization until
	// reassigned.
	s.defaultWriteObject();
    }

    /**
     * Java serialization to read the object from stream.
     *
     * @param s the input stream
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
	s.defaultReadObject();
    }
}
