/*
 * Shows a customer's delivery schemes as a Swing table, one row per scheme with a code column,
 * seven day columns and a description column. populate stores the customer, and getCollection
 * turns the customer's per-day scheme records into per-week rows through transformCollection. The
 * "show only active" checkbox sets the shared onlyActive flag, which filters scheme records, route
 * stops and cell text and takes effect on the next repopulate. Deleting asks the delivery manager
 * whether the scheme may go, and the nested dialog hands the customer, the flag and the delivery
 * points to the edit form before it opens. Cell backgrounds mark route stops whose active and
 * inactive dates conflict with today.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.CustomerDeliverySchemePerWeek;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.RouteStop;
import obvatia.exceptions.WarningException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSBackColourCellTableModel;
import obvatia.swing.table.IABSDynTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CustomerDeliverySchemeTable extends JABSTablePanel {

    /**
     * A field initializer, so it is still null while the superclass constructor runs;
     * createAddToolPanel and getColumnName reload it for that reason.
     */
    ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");
    Customer customer;
    JABSButton btnShowInCalendar;
    protected JCheckBox cbOnlyShowActive;
    /**
     * Read by transformCollection, getRoutesForDay, getTextForRoute and the dialog; only
     * MyItemListener changes it.
     */
    private boolean onlyActive;
    /**
     * When true, route stops active only in the future can stand in for current ones while
     * onlyActive is set.
     */
    private boolean isAMM;

    /**
     * Passed unchanged to the edit form each time the dialog opens.
     */
    private List deliveryPoints;

    public CustomerDeliverySchemeTable(JABSPresentationObject parentDataEntryForm) {
        super(false, 111);
        setTitle(res.getString("titleDelivery_Schemes"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
        setDisplayCounterInStatusBar(false);
        // cbOnlyShowActive is assigned only in createAddToolPanel, so that method must have run
        // before this line.
        cbOnlyShowActive.setSelected(true);

        deliveryPoints = new ArrayList();

        isAMM = false;
        try {
            // Any failure to read the database code is reported and leaves the future-stop
            // fallback off.
            isAMM = CustomerCode.AMM.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            isAMM = false;
        }
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new CustomerDeliverySchemeDialog(getAccessLevel(), tableModel);
    }

    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        // Deleting in mode 1 skips every server check and is allowed at once.
        if (getParentPresentationObject().getMode() != 1) {
            long customerID = this.customer.getID();
            long deliverySchemeId = ((PersistentObject) obj).getID();
            // Each of the first two server checks blocks the delete with an error dialog and
            // returns false, before any confirmation is asked.
            if (ProxyAppServer.getInstance().getDeliveryMgr().existsPLPCWithDeeSchemeDelivery(customerID, deliverySchemeId)) {
                JOptionPane.showMessageDialog(this, res.getString("msgErr_Existing_DeeDeliveryScheme_PLPC") + "\n" + res.getString("msgErr_Existing_DeeDeliveryScheme_PLPC2"), "Error", JOptionPane.ERROR_MESSAGE);

                return false;
            }
            if (ProxyAppServer.getInstance().getDeliveryMgr().isDeliverySchemeInUseForExchangeCart(deliverySchemeId, customerID)) {
                JOptionPane.showMessageDialog(this, res.getString("msgDeliverySchemeInUseForExchangeCart"), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            int ret = ProxyAppServer.getInstance().getDeliveryMgr().canDeleteDeliveryScheme(customerID, deliverySchemeId);
            // A result of 1 lets the user choose: "No" cancels the delete. Any other result allows
            // it without asking.
            if (ret == 1) {
                return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, res.getString("msgCleanStandards"), "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            }
        }
        return true;
    }

    @Override
    public void deleteRecord(long id) throws Exception {

        try {
            // The last argument is passed as -1.
            ProxyAppServer.getInstance().getDeliveryMgr().deleteDeliveryScheme(this.customer.getID(), id, -1);
        }
        catch(WarningException we) {
            // A WarningException is shown but not rethrown, so the list below is still refreshed.
            // Any other exception propagates and skips the refresh.
            JOptionPane.showMessageDialog(this, we.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
        }

        // refresh the customer's own scheme list
        customer.setAllDeliverySchemes(ProxyAppServer.getInstance().getCustomerMgr().getCustomerDeliverySchemes(customer.getID()));
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new CustomerDeliverySchemeTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Nine columns, matching getColumnCount: code, seven day columns of width 55, and a wider
        // description column.
        TableColumnModel tcm = new DefaultTableColumnModel();

        tcm.addColumn(new TableColumn(0, 60));
        tcm.addColumn(new TableColumn(1, 55));
        tcm.addColumn(new TableColumn(2, 55));
        tcm.addColumn(new TableColumn(3, 55));
        tcm.addColumn(new TableColumn(4, 55));
        tcm.addColumn(new TableColumn(5, 55));
        tcm.addColumn(new TableColumn(6, 55));
        tcm.addColumn(new TableColumn(7, 55));
        tcm.addColumn(new TableColumn(8, 150));
        return tcm;
    }

    public void populate(Customer customer) {
        // The customer must be set first, because getCollection reads its scheme list.
        this.customer = customer;
        try {
            tableModel.populate(getCollection(null));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public void setDeliveryPoints(List deliveryPoints) {
        this.deliveryPoints = deliveryPoints;
    }

    /**
     * from a list of sorted CustomerDeliveryScheme we must create a list of CustomerDeliverySchemePerWeek
     */
    public List transformCollection(List data) {
        // Null input gives null, and an empty list gives an empty list.
        if (data == null) {
            return null;
        }
        ArrayList newData = new ArrayList();
        // Records must arrive grouped by ID. A scheme whose records are not next to each other
        // becomes several rows.
        Iterator it = data.iterator();
        CustomerDeliverySchemePerWeek cdsw = null;

        long prev_id = -1;
        boolean prev_active = false;
        // Example: (id 5, Mon, active), (5, Wed, inactive), (7, Tue, inactive). With onlyActive
        // set, this yields one row, id 5 with Mon, marked active. Without it, it yields id 5 with
        // Mon and Wed, marked active, and id 7 with Tue, marked inactive.
        while (it.hasNext()) {

            try {
                CustomerDeliveryScheme cds = (CustomerDeliveryScheme) it.next();
                if (cds.getID() != prev_id) {

                    // A new ID closes the previous group. That group is emitted only if some
                    // record in it was active, or if filtering is off.
                    if (cdsw != null && ((onlyActive && prev_active) || !onlyActive)) {
                        cdsw.setCustomerDeliverySchemeActive(prev_active);
                        newData.add(cdsw);
                    }

                    prev_id = cds.getID();
                    prev_active = cds.isActive();

                    cdsw = new CustomerDeliverySchemePerWeek();
                    cdsw.setID(cds.getID());
                    cdsw.setCode(cds.getCode());

                    cdsw.setAllDescriptions(cds.getAllDescriptions());
                    cdsw.setFrequency(cds.getFrequency());
                    cdsw.setOffsetWeek(cds.getOffsetWeek());
                } else {
                    // A scheme counts as active if any of its day records is active.
                    prev_active = prev_active || cds.isActive();
                }

                // With onlyActive set, days and routes are taken only from active records, even in
                // a scheme that is active overall.
                if (cdsw != null && ((onlyActive && cds.isActive()) || !onlyActive)) {
                    cdsw.addDay(cds.getDay());
                    cdsw.addRoutes(cds.getAllRoutes());
                }
            } catch (java.lang.ClassCastException e) {
                // If any element is not a CustomerDeliveryScheme, the input list is returned
                // untouched, and rows built so far are discarded.
                return data;
            }
        }
        // Emits the last open group, because no later ID change will close it.
        if (cdsw != null && ((onlyActive && prev_active) || !onlyActive)) {
            cdsw.setCustomerDeliverySchemeActive(prev_active);
            newData.add(cdsw);
        }
        return newData;
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) throws Exception {
        return this.transformCollection(customer.getAllDeliverySchemes());
    }

    protected ArrayList getAllDays() {
        ArrayList days = new ArrayList();
        try {
            // If loading fails, the error is reported and an empty list is returned, so the
            // day-column headers fall back to numbers.
            days = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Day.class);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return days;
    }

    public class CustomerDeliverySchemeDialog extends JDataEntryDialog {

        public CustomerDeliverySchemeDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            this.setTitleForm(res.getString("titleDelivery_Scheme_Per"));
            pack();
            setSize(new Dimension(500, 370));
            centerDialog();

        }

        @Override
        protected JABSPresentationObject createPresentationObject() {

            return new JCustomerDeliveryScheme() {
                @Override
                protected ArrayList getAllDaysForPresentationObject() {
                    return CustomerDeliverySchemeTable.this.getAllDays();
                }
            };
        }

        @Override
        public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel, JABSPresentationObjectGeneric parentPresentationObject) {
            ((JCustomerDeliveryScheme) absPresentationObject).setCustomer(CustomerDeliverySchemeTable.this.customer);
            ((JCustomerDeliveryScheme) absPresentationObject).setShowOnlyActive(CustomerDeliverySchemeTable.this.onlyActive);
            ((JCustomerDeliveryScheme) absPresentationObject).setDeliveryPoints(CustomerDeliverySchemeTable.this.deliveryPoints);

            // The access right is taken from the parent JCustomer's "deliverySchemesPerStopTable"
            // control entry only when that entry exists. Otherwise the form keeps its own.
            if ((CustomerDeliverySchemeTable.this.getParentPresentationObject() != null) && (((JCustomer) CustomerDeliverySchemeTable.this.getParentPresentationObject()).getFormControls() != null) && (((JCustomer) CustomerDeliverySchemeTable.this.getParentPresentationObject()).getFormControls().get("deliverySchemesPerStopTable") != null)) {
                ((JCustomerDeliveryScheme) absPresentationObject).setAccessRight((Integer) ((JCustomer) CustomerDeliverySchemeTable.this.getParentPresentationObject()).getFormControls().get("deliverySchemesPerStopTable"));
            }
            return super.actionOpen(mode, tablePanel, parentPresentationObject);
        }

        @Override
        public boolean actionSave() {
            // The parent save runs first, and its result decides whether the table reloads.
            boolean ok = super.actionSave();

            JGenerationProgress myProgressDlg = ((JCustomerDeliveryScheme) absPresentationObject).getMyProgressDlg();
            if (myProgressDlg != null) {
                myProgressDlg.requestFocus();
            }

            // The table reloads and actionsAfterSave runs only on a successful save outside modes
            // 1 and 6.
            if (ok && getMode() != 1 && getMode() != 6) {
                CustomerDeliverySchemeTable.this.populate();

                CustomerDeliverySchemeTable.this.actionsAfterSave();
            }

            ((JCustomer) CustomerDeliverySchemeTable.this.getParentPresentationObject()).setSomethingChanged(true);
            return ok;
        }
    }

    /**
     * An empty hook that runs after each successful save in which the table is reloaded.
     */
    protected void actionsAfterSave() {

    }

    public class CustomerDeliverySchemeTableModel extends ABSPOTableModel implements IABSDynTableModel, IABSBackColourCellTableModel {

        ArrayList alldays;

        public CustomerDeliverySchemeTableModel() {
            // Day columns are named from this list, loaded once when the model is built. Column n
            // uses element n-1, so the list order decides the header order.
            alldays = CustomerDeliverySchemeTable.this.getAllDays();
        }

        @Override
        public int getColumnCount() {
            return 9;
        }

        @Override
        public String getColumnName(int col) {
            if (res == null) {
                res = ABSResourceBundle.getBundle("Customer_Res");
            }
            switch (col) {
                case 0:
                    return res.getString("Code");
                case 8:
                    return res.getString("Description");
                default:
                    try {
                        return ((Day) alldays.get(col - 1)).getCode(ABSSettings.getCurrentLanguage()).getDescription();
                    } catch (NullPointerException e) {
                        // If any part of the day description lookup is null, the bare column
                        // number is used as the header.
                        return "" + col;
                    }
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Day columns are matched by Day.getDayNumber() equal to the column index, not by
            // position in the day list.
            CustomerDeliverySchemePerWeek obj = (CustomerDeliverySchemePerWeek) this.getObjectAt(row);

            try {
                switch (col) {
                    case 0:
                        return obj.getCode();
                    case 8:
                        return obj.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                    default:
                        // The result is false when the scheme has no day for this column. It is
                        // true when the day exists but no stop text can be shown. Otherwise it is
                        // the text "route/stop" or the "Multiple" label.
                        ArrayList days = obj.getAllDays();
                        Iterator it = days.iterator();
                        while (it.hasNext()) {
                            Day day = (Day) it.next();
                            if (day.getDayNumber() == col) {
                                ArrayList routes = getRoutesForDay(obj.getAllRoutes(), day);
                                if ((routes == null) || (routes.isEmpty())) {
                                    return true;
                                } else if (routes.size() > 1) {
                                    String t = getTextForRoute(routes);
                                    // An empty string means every stop was filtered out, so the
                                    // cell falls back to the plain true mark.
                                    if ("".equals(t)) {
                                        return true;
                                    } else {
                                        return t;
                                    }
                                } else {
                                    // 'D' marks a route stop flagged as deleted
                                    if ((((RouteStop) routes.get(0)).getDbFlag() == 'D')) {
                                        return true;
                                    } else {
                                        // Example: route number 12, stop 4 gives "12/4".
                                        return ((RouteStop) routes.get(0)).getRoute().getRouteNumber() + "/" + ((RouteStop) routes.get(0)).getStopNumber();
                                    }
                                }
                            }
                        }
                        return false;

                }
            } catch (NullPointerException e) {
                // Any null met along the way gives a null cell, which getCellClass treats as text.
                return null;
            }
        }

        public String getTextForRoute(ArrayList routes) {

            Iterator it = routes.iterator();
            int founded = 0;
            RouteStop route = null;
            while (it.hasNext()) {
                RouteStop rs = (RouteStop) it.next();
                // Stops flagged 'D' never count. With onlyActive set, a stop counts if it is
                // active, or, for AMM, if it is active in the future.
                if (rs.getDbFlag() != 'D' && (((rs.isActive() || (isAMM && rs.isActiveFuture())) && onlyActive) || !onlyActive)) {
                    founded++;
                    route = rs;
                }
            }
            // Two or more counted stops give the "Multiple" label, one gives "route/stop", and
            // none gives "".
            if (founded > 1) {
                return res.getString("Multiple");
            } else if (founded == 0) {
                return "";
            } else if (founded == 1) {
                return route.getRoute().getRouteNumber() + "/" + route.getStopNumber();
            }
            return "";
        }

        @Override
        public Class getCellClass(int row, int col) {
            try {
                // A null value throws here on getClass and falls into the catch, which reports
                // String.
                if (this.getValueAt(row, col).getClass() == Boolean.class) {
                    return Boolean.class;
                } else {
                    return String.class;
                }
            } catch (NullPointerException e) {
                return String.class;
            }
        }

        @Override
        public Color getBackgroundColorForRowColumn(int modelRow, int modelColumn) {
            // Passes the call to the outer table, which needs the row's scheme object and the
            // onlyActive filter.
            return CustomerDeliverySchemeTable.this.getBackgroundColorForRowColumn2(modelRow, modelColumn);
        }
    }

    private ArrayList getRoutesForDay(ArrayList routes, Day day) {
        if (routes == null) {
            return null;
        }
        ArrayList dayRoutes = new ArrayList();
        Iterator it = routes.iterator();
        while (it.hasNext()) {
            RouteStop rs = (RouteStop) it.next();
            // A stop is kept when its route's driving day has this day's ID, and, with onlyActive
            // set, only when it is active.
            if (rs.getRoute().getDrivingDay().getID() == day.getID() && ((rs.isActive() && onlyActive) || !onlyActive)) {
                dayRoutes.add(rs);
            }
        }
        // For AMM only: when no active stop matched, the stops with the earliest future active
        // date are used instead.
        if (isAMM && dayRoutes.isEmpty() && onlyActive) {
            it = routes.iterator();
            while (it.hasNext()) {
                RouteStop rs = (RouteStop) it.next();
                if (rs.getRoute().getDrivingDay().getID() == day.getID() && (rs.isActiveFuture())) {
                    if (!dayRoutes.isEmpty()) {
                        // Example: future stops A (active on day 20), B (day 10), C (day 10). A is
                        // added, B replaces it because it is earlier, and C is added as a tie,
                        // giving [B, C].
                        if (ABSDateUtils.compareSQLDates(rs.getActiveDate(), ((RouteStop) dayRoutes.get(0)).getActiveDate()) < 0) {
                            dayRoutes.set(0, rs);
                        } else if (ABSDateUtils.compareSQLDates(rs.getActiveDate(), ((RouteStop) dayRoutes.get(0)).getActiveDate()) == 0) {
                            dayRoutes.add(rs);
                        }
                    } else {
                        dayRoutes.add(rs);
                    }
                }
            }
        }
        return dayRoutes;
    }

    @Override
    public ArrayList getHeaderForPrint() {
        ArrayList header = new ArrayList();
        // The parent object must be a Customer. The print header is one row with its number and
        // name.
        Customer cust = (Customer) this.getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("titleCustomer"), Long.valueOf(cust.getNumber()), cust.getName()));
        return header;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        // In parent mode 3, access level 0 is raised to 1.
        if (this.getParentPresentationObject() != null && this.getParentPresentationObject().getMode() == 3 && this.getAccessLevel() == 0) {
            this.setAccessLevel(1);
        }
        // The calendar button is enabled only while the table has rows, so
        // getButtonsToolBarSpecial must have created it first.
        btnShowInCalendar.setEnabled(tableModel.getRowCount() > 0);
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        btnShowInCalendar = new JABSButton(true);
        btnShowInCalendar.setText(res.getString("btnShowInCalendar_Text"));
        btnShowInCalendar.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/DATPICK.gif"));
        // A click is handed to the parent form, which must be a JCustomer.
        btnShowInCalendar.addActionListener(
                e -> ((JCustomer) getParentPresentationObject()).actionShowInCalendar());

        ArrayList butons = new ArrayList();
        butons.add(btnShowInCalendar);

        return butons;
    }

    @Override
    protected void createAddToolPanel() {
        // res is null if this runs while the superclass constructor is still active, because field
        // initializers only run after super() returns.
        if (res == null) {
            res = ABSResourceBundle.getBundle("Customer_Res");
        }
        addToolPanel = new JPanel();
        cbOnlyShowActive = new JCheckBox(res.getString("Show_Only_Active"));
        cbOnlyShowActive.addItemListener(new MyItemListener());
        // The listener is attached first, so this selection already sets onlyActive through it.
        cbOnlyShowActive.setSelected(true);
        addToolPanel.add(cbOnlyShowActive);
    }

    private class MyItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent ie) {
            // Any state other than SELECTED clears the filter.
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                onlyActive = true;
            } else {
                onlyActive = false;
            }
            // The table reloads only when a parent object is present, with the wait cursor shown
            // around the reload.
            if (getParentObject() != null) {
                CustomerDeliverySchemeTable.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                populateLastSelectionCriteria();

                CustomerDeliverySchemeTable.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    @Override
    public void populateLastSelectionCriteria() {
        if (getParentObject() != null) {
            // Bit 0x10 of currentConfig selects the superclass reload path. Otherwise the current
            // customer's list is rebuilt through populate.
            if ((currentConfig & 0x10) != 0) {
                super.populateLastSelectionCriteria();
            } else {
                populate();
            }
        }
    }

    protected Color getBackgroundColorForRowColumn2(int modelRow, int modelCol) {
        // Returning null leaves the color to the table's defaults when the row has no object.
        Object obj = tableModel.getObjectAt(modelRow);

        if ((obj == null)) {
            return null;
        }
        CustomerDeliverySchemePerWeek cdsw = (CustomerDeliverySchemePerWeek) obj;

        boolean active = cdsw.isCustomerDeliverySchemeActive();
        Color color = null;

        Date today = new Date(System.currentTimeMillis());
        // Only a day column that the scheme actually uses can turn orange. The code and
        // description columns go straight to the row color.
        ArrayList days = cdsw.getAllDays();
        Iterator it = days.iterator();
        while (it.hasNext()) {
            Day day = (Day) it.next();
            if (day.getDayNumber() == modelCol) {
                ArrayList routes = getRoutesForDay(cdsw.getAllRoutes(), day);
                if ((routes != null) && !(routes.isEmpty())) {
                    Iterator it2 = routes.iterator();
                    while (it2.hasNext()) {
                        RouteStop rs = (RouteStop) it2.next();
                        // Orange here means the stop has started and has already ended (active on
                        // or before today, inactive before today).
                        if (active && ABSDateUtils.compareSQLDates(rs.getActiveDate(), today) <= 0 && ABSDateUtils.compareSQLDates(rs.getInactiveDate(), today) < 0) {
                            return Color.orange;
                        }
                        // Orange here also means the stop has not started yet but its end date is
                        // also in the future.
                        if (active && ABSDateUtils.compareSQLDates(rs.getActiveDate(), today) > 0 && ABSDateUtils.compareSQLDates(rs.getInactiveDate(), today) > 0) {
                            return Color.orange;
                        }
                    }
                }
            }
        }
        // A scheme with no active record is red. Otherwise rows alternate colors, with even rows
        // using the table's alternate background.
        if (!active) {
            color = ABSStyleProperties.NEW_RED_COLOR;
        } else if (modelRow % 2 == 0) {
            color = table.getBackgroundAlt();
        } else {
            color = table.getBackground();
        }
        return color;
    }

	// =====================================================
	// OVERRIDDEN METHODS
	// =====================================================

    @Override
    public boolean actionDestroy() {
		// 1. Remove listeners from components
        // addToolPanel
        if(cbOnlyShowActive != null) {
            // Every item listener is removed, including any not added here, so the checkbox no
            // longer calls back into this panel.
            Stream.of(cbOnlyShowActive.getItemListeners()).forEach(cbOnlyShowActive::removeItemListener);
        }

		// 2. Clear references to other objects
        if(customer != null) {
            customer = null;
        }
        if(deliveryPoints != null) {
            deliveryPoints = null;
        }

		// 3. Set components to 'null'
        if(btnShowInCalendar != null) {
            // The button gets its own destroy call before the reference is dropped and the
            // superclass destroy runs.
            btnShowInCalendar.actionDestroy();
            btnShowInCalendar = null;
        }

		return super.actionDestroy();
	}
}
