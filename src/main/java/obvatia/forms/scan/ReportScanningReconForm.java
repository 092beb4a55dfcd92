/*
 * Builds a Swing selection dialog for the scanning recon report, checks the business unit, route,
 * customer, day and date ranges, and hands them to a background thread that fills a report engine
 * and prints or previews it. initializeMainPanel reads the ROUTESELECTION setting once: with "EU"
 * routes are picked from two day-filtered combo boxes, otherwise typed into two number fields, and
 * only that mode's controls are created. The "All" checkboxes drive the enabled state of their
 * range controls through listeners and helper methods. actionOk copies the checked choices into a
 * ReportScanningReconParamDTO, which MyThread turns into report parameters.
 */
package obvatia.forms.scan;

import obvatia.ABSClientUtils;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.scan.ReportScanningReconParamDTO;
import obvatia.forms.ABSReportFormSelectionDialog;
import obvatia.forms.customer.DayComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.delivery.RouteComboBox;
import obvatia.forms.plant.BusinessUnitComboBox;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayDate;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class delivers a reportform where the user can specify subselections for the "Scanning recon" report
 */
public class ReportScanningReconForm extends ABSReportFormSelectionDialog
{
	/**
	 * Report file handed to ReportEngineNew in MyThread.run; each run opens a new engine on this
	 * name.
	 */
	private static final String REPORT_NAME = "ScanningRecon.rpt";
	/**
	 * Bundle for every label and message; it is assigned only in initializeMainPanel, so each
	 * getString call in this class needs that method to have run first.
	 */
	private transient ABSResourceBundle res;

	private BusinessUnitComboBox cmbFromBusinessUnit;
	/**
	 * The two route combo boxes are created only when selectionEU is true and stay null otherwise;
	 * every use of them in this class is guarded by selectionEU.
	 */
	private RouteComboBox cmbFromRoute;
	private RouteComboBox cmbToRoute;
	private JABSCheckBox cbAllRoutes;
	private JABSCustomerSearchField srfFromCustomer;
	private JABSCustomerSearchField srfToCustomer;
	private JABSCheckBox cbAllCustomers;
	private DayComboBox cmbDay;
	private JABSCheckBox cbAllDays;
	private JABSDateField dfFromDate;
	private JABSDateField dfToDate;
	private JABSFaddingLabel lblMiscellaneousSelection;
	private JABSCheckBox cbDiscrepancy;
	private JABSCheckBox cbSelections;
	private JABSCheckBox cbPreview;

	/**
	 * Typed route bounds, created only when selectionEU is false; null otherwise and touched only
	 * on non-EU paths.
	 */
	private JABSNumberTextField txtRouteMin;
	private JABSNumberTextField txtRouteMax;

	/**
	 * True when the ROUTESELECTION setting equals "EU"; read once in initializeMainPanel and never
	 * changed, so it fixes which route controls exist for the dialog's lifetime.
	 */
	private boolean selectionEU;

	/**
	 * Scratch values used only inside setCustomerSelectionEnabled while it works out the lowest
	 * and highest customer to pre-fill.
	 */
	private Customer minCustomer;
	private Customer maxCustomer;
	private Customer tempCust;

	/**
     * Creates a new ReportScanningReconForm object.
     * @param f the parent frame
     * @exception Exception when the form could not be initialized
     */
    public ReportScanningReconForm(Frame f) throws Exception
    {
        super(f);
        // res is assigned only in initializeMainPanel, so that method must already have run during
        // the super constructor or res is still null here.
        this.setTitle(res.getString("Report_Scanning_Recon"));
    }

    /**
     * Fills defaults for each control.
     */
    private void fillDefaults()
    {
        cmbFromBusinessUnit.setSelectedItem(ABSSettings.getCurrentBusinessUnit());
        cmbFromBusinessUnit.setEnabled(true);
        cbAllRoutes.setSelected(true);
        cbAllRoutes.setEnabled(true);
        // All routes starts ticked, so in EU mode both route combos start disabled; in the other
        // mode refreshRouteComboboxes disables and empties the two number fields for the same
        // reason.
        if (selectionEU)
        {
	        setControlsSelectionEnabled(cmbFromRoute, cmbToRoute, false);
        }
        else
        {
        	refreshRouteComboboxes();
        }
        cbAllCustomers.setSelected(true);
        cbAllCustomers.setEnabled(true);
        setCustomerSelectionEnabled(false);
        // The day defaults must come after the route defaults: in EU mode
        // setDaySelectionEnabled(false) locks All routes again, which the setEnabled(true) above
        // would otherwise undo.
        cbAllDays.setSelected(true);
        cbAllDays.setEnabled(true);
        setDaySelectionEnabled(false);
        dfFromDate.setEnabled(true);
        dfToDate.setEnabled(true);
        // Default period runs from one month before today up to today.
        dfFromDate.setDate(ABSDateUtils.getDatePlusMonths(new java.sql.Date(System.currentTimeMillis()), -1));
        dfToDate.setDate(new java.sql.Date(System.currentTimeMillis()));
        cbDiscrepancy.setSelected(false);
        cbSelections.setSelected(true);
        cbPreview.setSelected(true);
    }

    /**
     * Sets selection of Day enabled or not
     * @param enabled should be enabled or not
     */
    private void setDaySelectionEnabled(boolean enabled)
    {
    	// A day is required only when a specific day is asked for.
    	cmbDay.setNotNull(enabled);
        cmbDay.setEnabled(enabled);
		// The typed route fields do not depend on the day, so non-EU mode has nothing more to do.
		if (!selectionEU)
		{
			return;
		}
        if (!enabled) // All days selected: route selection is locked to all routes
        {
        	cbAllRoutes.setSelected(true);
        	cbAllRoutes.setEnabled(false);
            cmbFromRoute.setEnabled(false);
            cmbToRoute.setEnabled(false);
        }
        else // A specific day: routes default to all until a day has been chosen
        {
        	cbAllRoutes.setSelected(true);
        }
        // With no day chosen yet this refresh empties both combos and disables All routes; picking
        // a day fires the day listener, which refreshes again and re-enables it. With all days it
        // changes nothing, so the lock above stays.
        refreshRouteComboboxes();
    }

    /**
     * refreshes both Route comboboxes
     */
    private void refreshRouteComboboxes()
    {
        // In non-EU mode the number fields simply follow All routes; emptying them means unticking
        // All later starts from blank fields, which actionOk rejects until both are filled.
        if (!selectionEU)
        {
        	if (cbAllRoutes.isSelected())
        	{
        		txtRouteMin.setEnabled(false);
        		txtRouteMax.setEnabled(false);
        		txtRouteMin.clearField();
        		txtRouteMax.clearField();
        	}
        	else
        	{
        		txtRouteMin.setEnabled(true);
        		txtRouteMax.setEnabled(true);
        	}
        	return;
        }

        // A specific day is wanted but none is chosen, so no routes can be listed: both combos are
        // emptied and All routes is disabled until a day is picked.
        if ((!cbAllDays.isSelected()) && (cmbDay.getSelectedItem() == null))
        {
            cmbFromRoute.removeAllItems();
            cmbToRoute.removeAllItems();
            cmbFromRoute.setSelectedItem(null);
            cmbToRoute.setSelectedItem(null);
            cbAllRoutes.setEnabled(false);
            return;
        }
        Day day = null;
        if (!cbAllDays.isSelected())
        {
        	day = (Day) cmbDay.getSelectedItem();
        }
    	// Only a concrete day reloads the routes; when all days are selected, day stays null and
    	// the combos and the All routes box are left unchanged.
    	if (day != null)
    	{
    		cbAllRoutes.setEnabled(true);
        	cmbFromRoute.refresh(day);
        	cmbToRoute.refresh(day);
    	}
   	}

    /**
     * Sets selection of Customer enabled or not
     * @param enabled should be enabled or not
     */
    private void setCustomerSelectionEnabled(boolean enabled)
    {
    	// actionOk ignores these fields while All customers is ticked, so clearing them only
    	// resets what the user sees.
    	if (!enabled)
    	{
        	srfFromCustomer.clearField();
        	srfToCustomer.clearField();
        }
        srfFromCustomer.setEnabled(enabled);
        srfToCustomer.setEnabled(enabled);

		if (enabled)
		{
		    try 
		    {
		    	// Searches the lowest and highest customer presented in the field
			    minCustomer = (Customer)srfFromCustomer.getMinMaxValue(true);	
			    // Both calls use the from-field with opposite flags; the lower customer number of
			    // the pair becomes the minimum, so the result does not depend on which flag gives
			    // which end. Example: numbers 500 and 20 give minimum 20.
			    tempCust = (Customer)srfFromCustomer.getMinMaxValue(false);
			    if (minCustomer.getNumber() > tempCust.getNumber())
			    {
			    	minCustomer = tempCust;
			    }
			    // The same pair is fetched again and the higher number kept, so 500 and 20 give
			    // maximum 500; both fields are then pre-filled with that full range.
			    maxCustomer = (Customer)srfFromCustomer.getMinMaxValue(true);	
			    tempCust = (Customer)srfFromCustomer.getMinMaxValue(false);
			    if (maxCustomer.getNumber() < tempCust.getNumber())
			    {
			    	maxCustomer = tempCust;
			    }
			    srfFromCustomer.setPersistentObject(minCustomer); 
				srfToCustomer.setPersistentObject(maxCustomer);
			} 
		    catch (Exception e) 
		    {
		    	// Any failure, including a null lookup result reaching getNumber, is reported here
		    	// and pre-filling stops; nothing is rethrown to the checkbox listener.
		    	ExceptionHandler.handle(e);
			}	
		
		}
    }

    /* (non-Javadoc)
     * @see obvatia.forms.ABSReportFormSelectionDialog#initializeMainPanel()
     */
    @Override
	public void initializeMainPanel() throws Exception
    {
        // These two must come first: every label below reads res, and selectionEU decides which
        // route controls get built.
        res = ABSResourceBundle.getBundle("ReportScanningReconForm_Res");
        selectionEU = "EU".equals(ProxyAppServer.getInstance().getStringSettingValue("ROUTESELECTION"));

        JLabel lblFromBusinessUnit = new JLabel();
        lblFromBusinessUnit.setText(res.getString("lblBU"));
        cmbFromBusinessUnit = new BusinessUnitComboBox();
        // Only business units of the current unit's plant are offered.
        cmbFromBusinessUnit.refresh(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
        cmbFromBusinessUnit.setNotNull(true);
        cmbFromBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        JLabel lblFromRoute = new JLabel();
        lblFromRoute.setText(res.getString("lblFrom_Route_Text"));
        if (!selectionEU)
        {
        	this.txtRouteMin = new JABSNumberTextField();
        	this.txtRouteMin.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        	this.txtRouteMin.isPositive();
        }
        else
        {
        	cmbFromRoute = RouteComboBox.createComboBox();
        	cmbFromRoute.setOptimiseCombo(false);
        	cmbFromRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        	// Picking a from-route copies it to the to-route, so one choice gives a single-route
        	// range; the lambda reads cmbToRoute when the event fires, after it is assigned below.
        	cmbFromRoute.addActionListener(e -> cmbToRoute.setSelectedItem(cmbFromRoute.getSelectedItem()));
        }
        JLabel lblToRoute = new JLabel();
        lblToRoute.setText(res.getString("to"));
        if (!selectionEU)
        {
        	this.txtRouteMax = new JABSNumberTextField();
        	this.txtRouteMax.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        	this.txtRouteMax.isPositive();
        }
        else
        {
        	cmbToRoute = RouteComboBox.createComboBox();
        	cmbToRoute.setOptimiseCombo(false);
        	cmbToRoute.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        }
        cbAllRoutes = new JABSCheckBox();
        cbAllRoutes.setText(res.getString("All"));
        // In EU mode the combos follow the checkbox; in both modes the refresh then updates the
        // route controls.
        cbAllRoutes.addActionListener(e ->
        {
            if (selectionEU)
	        {
	            setControlsSelectionEnabled(cmbFromRoute, cmbToRoute, !cbAllRoutes.isSelected());
	        }
	        refreshRouteComboboxes();
        });
        JLabel lblFromCustomer = new JLabel();
        lblFromCustomer.setText(res.getString("lblFrom_Customer"));
        srfFromCustomer = new JABSCustomerSearchField();
        srfFromCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        srfFromCustomer.setNotNull(true);
        srfFromCustomer.setFilterForProcessedOrDefaultBU(true);
        JLabel lblToCustomer = new JLabel();
        lblToCustomer.setText(res.getString("to"));
        srfToCustomer = new JABSCustomerSearchField();
        srfToCustomer.setNotNull(true);
        srfToCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        srfToCustomer.setFilterForProcessedOrDefaultBU(true);
        linkFromToField(srfFromCustomer, srfToCustomer);
        cbAllCustomers = new JABSCheckBox();
        cbAllCustomers.setText(res.getString("All"));
        // Unticking All customers enables and pre-fills the customer range; ticking it clears and
        // disables the fields.
        cbAllCustomers.addActionListener(e -> setCustomerSelectionEnabled(!cbAllCustomers.isSelected()));

        JLabel lblDay = new JLabel();
        lblDay.setText(res.getString("lblDay"));
        cmbDay = DayComboBox.createComboBox();
        cmbDay.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Each day change reloads the route combos for the new day in EU mode, or re-applies the
		// number field state otherwise.
		cmbDay.addActionListener(e ->  refreshRouteComboboxes());
        cbAllDays = new JABSCheckBox();
        cbAllDays.setText(res.getString("All"));
        cbAllDays.addActionListener(e ->
        {
            if (cbAllDays.isSelected())
            {
                cmbDay.setSelectedItem(null);                    // When selecting all days, clear the day field
            }
            setDaySelectionEnabled(!cbAllDays.isSelected());
        });
        // Starts with all days; fillDefaults below sets this again and applies the matching day
        // and route state.
        cbAllDays.setSelected(true);

        JLabel lblFromDate = new JLabel();
        lblFromDate.setText(res.getString("lblFrom_Date"));
        dfFromDate = new JABSDateField();
        JABSRedisplayDate rdFromDate = new JABSRedisplayDate();
        rdFromDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        // Each redisplay control is tied to its date field.
        rdFromDate.setRedisplayFor(dfFromDate);
        JLabel lblToDate = new JLabel();
        lblToDate.setText(res.getString("to"));
        dfToDate = new JABSDateField();
        JABSRedisplayDate rdToDate = new JABSRedisplayDate();
        rdToDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        rdToDate.setRedisplayFor(dfToDate);

        lblMiscellaneousSelection = new JABSFaddingLabel();
        lblMiscellaneousSelection.setText(res.getString("lblMiscellaneous"));
        cbDiscrepancy = new JABSCheckBox();
        cbDiscrepancy.setText(res.getString("lblDiscrepancy"));
        cbSelections = new JABSCheckBox();
        cbSelections.setText(res.getString("lblPrint_Selections"));
        cbPreview = new JABSCheckBox();
        cbPreview.setText(res.getString("lblPreview"));

        mainPanel = new ABSGridBagPanel();
        // Rows start at 1 and line++ sits on the last component of a row, so all components of a
        // row share one value. Columns: label 1, from control 2 to 4, "to" label 5, to control 6
        // to 8, All box 9.
        int line = 1;

        mainPanel.addComponent(lblFromBusinessUnit, line, 1);
        mainPanel.addComponent(cmbFromBusinessUnit, line++, 2, 3, 1, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, 0.5, 1.0);

        mainPanel.addComponent(lblFromRoute, line, 1);
        if (selectionEU)
        {
        	mainPanel.addComponent(cmbFromRoute, line, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	            0.5, 1.0);
        }
        else
        {
        	mainPanel.addComponent(txtRouteMin, line, 2, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
	            0.5, 1.0);
        }
        mainPanel.addComponent(lblToRoute, line, 5);
        if (selectionEU)
        {
        	mainPanel.addComponent(cmbToRoute, line, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5,
	            1.0);
        }
        else
        {
        	mainPanel.addComponent(txtRouteMax, line, 6, 3, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.5,
	            1.0);
        }
        mainPanel.addComponent(cbAllRoutes, line++, 9, 1, 1);

        mainPanel.addComponent(lblFromCustomer, line, 1);
        mainPanel.addComponent(srfFromCustomer, line, 2, 3, 1);
        mainPanel.addComponent(lblToCustomer, line, 5);
        mainPanel.addComponent(srfToCustomer, line, 6, 3, 1);
        mainPanel.addComponent(cbAllCustomers, line++, 9, 1, 1);

        mainPanel.addComponent(lblDay, line, 1);
        mainPanel.addComponent(cmbDay, line, 2, 3, 1);
        mainPanel.addComponent(cbAllDays, line++, 5, 2, 1);

        mainPanel.addComponent(lblFromDate, line, 1);
        mainPanel.addComponent(dfFromDate, line, 2, 2, 1);
        mainPanel.addComponent(rdFromDate, line, 4, 1, 1);
        mainPanel.addComponent(lblToDate, line, 5);
        mainPanel.addComponent(dfToDate, line, 6, 2, 1);
        mainPanel.addComponent(rdToDate, line++, 8, 1, 1);

        // Section label spans all nine columns.
        mainPanel.addFilledComponent(lblMiscellaneousSelection, line++, 1, 9, 1, 2);
        
        // Discrepancy and print-selections share a row; preview sits under print-selections in
        // column 6.
        mainPanel.addComponent(cbDiscrepancy, line, 2, 3, 1);
        mainPanel.addComponent(cbSelections, line++, 6, 3, 1);
        mainPanel.addComponent(cbPreview, line, 6, 3, 1);
        
        
        // Must run last, since fillDefaults touches every control built above.
        fillDefaults();
    }

    /**
     * When ok is pressed, the selections are validated and the report is started.
     * @return true when the report was started, false otherwise
     */
    @Override
	public boolean actionOk()
    {
        // Checks run in order; the first failure shows its message and returns false so no report
        // starts, and the DTO is filled as each check passes.
        if (cmbFromBusinessUnit.getSelectedItem() == null)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgBU_should_be"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ReportScanningReconParamDTO reportScanningReconParamDTO = new ReportScanningReconParamDTO();
        reportScanningReconParamDTO.setMinBUCode(((BusinessUnit)cmbFromBusinessUnit.getSelectedItem()).getCode());
        if (cbAllRoutes.isSelected())
        {
        	// All routes sends the open range 0 to 999999 instead of any chosen bounds.
        	reportScanningReconParamDTO.setMinRoute(0);
        	reportScanningReconParamDTO.setMaxRoute(999999);
        }
        else
        {
        	if (selectionEU)
        	{
		        if (cmbFromRoute.getSelectedItem() == null)
		        {
		            JOptionPane.showMessageDialog(this, res.getString("msgMinimum_route_should"), res.getString("Error"),
		                JOptionPane.ERROR_MESSAGE);
		            return false;
		        }
		        if (cmbToRoute.getSelectedItem() == null)
		        {
		            JOptionPane.showMessageDialog(this, res.getString("msgMaximum_route_should"), res.getString("Error"),
		                JOptionPane.ERROR_MESSAGE);
		            return false;
		        }
	        	reportScanningReconParamDTO.setMinRoute(((Route)cmbFromRoute.getSelectedItem()).getRouteNumber());
	        	reportScanningReconParamDTO.setMaxRoute(((Route)cmbToRoute.getSelectedItem()).getRouteNumber());
	            // Equal bounds pass and select a single route; only a minimum above the maximum is
	            // rejected.
	            if (reportScanningReconParamDTO.getMinRoute() > reportScanningReconParamDTO.getMaxRoute())
	            {
	                JOptionPane.showMessageDialog(this, res.getString("msgMaximum_route_should1"),
	                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
	                return false;
	            }
        	}
        	else 
        	{
        		// Empty text is rejected before getValue is read.
        		if ("".equals(txtRouteMin.getText()))
        		{
		            JOptionPane.showMessageDialog(this, res.getString("msgMinimum_route_should"), res.getString("Error"),
			                JOptionPane.ERROR_MESSAGE);
			            return false; 
        		}
        		if ("".equals(txtRouteMax.getText()))
        		{
		            JOptionPane.showMessageDialog(this, res.getString("msgMaximum_route_should"),
		                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
		                return false;      		
        		}
	        	reportScanningReconParamDTO.setMinRoute(txtRouteMin.getValue());
	        	reportScanningReconParamDTO.setMaxRoute(txtRouteMax.getValue());
	            // Same rule as the combo path: equal typed bounds give one route, min above max is
	            // refused.
	            if (reportScanningReconParamDTO.getMinRoute() > reportScanningReconParamDTO.getMaxRoute())
	            {
	                JOptionPane.showMessageDialog(this, res.getString("msgMaximum_route_should1"),
	                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
	                return false;
	            }        		
        	}
        }
        if (!cbAllCustomers.isSelected())
        {
            if (srfFromCustomer.getSelectedCustomer() == null)
            {
                JOptionPane.showMessageDialog(this, res.getString("msgMinimum_Customer_must"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            reportScanningReconParamDTO.setMinCustomerNo(srfFromCustomer.getSelectedCustomer().getNumber());
            if (srfToCustomer.getSelectedCustomer() == null)
            {
                JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Customer_must"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            reportScanningReconParamDTO.setMaxCustomerNo(srfToCustomer.getSelectedCustomer().getNumber());
            // Equal numbers select a single customer; only min above max is refused.
            if (reportScanningReconParamDTO.getMinCustomerNo() > reportScanningReconParamDTO.getMaxCustomerNo())
            {
                JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Customer_must1"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else
        {
        	// All customers sends the range 0 to 999999999999, which needs a long.
        	reportScanningReconParamDTO.setMinCustomerNo(0);
        	reportScanningReconParamDTO.setMaxCustomerNo(999999999999L);
        }
        if (cbAllDays.isSelected())
        {
        	// Day number 0 is sent when All days is ticked.
        	reportScanningReconParamDTO.setDayNr(0);
        }
        else
        {
            if (cmbDay.getSelectedItem() == null)
            {
                JOptionPane.showMessageDialog(this, res.getString("msgDay_should_be"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            reportScanningReconParamDTO.setDayNr(((Day)cmbDay.getSelectedItem()).getDayNumber());
        }
        // Presence is checked with getDate, but the value stored is getSQLDate.
        if (dfFromDate.getDate() == null)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgMinimum_Date_should"), res.getString("Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        reportScanningReconParamDTO.setMinDate(dfFromDate.getSQLDate());
        if (dfToDate.getDate() == null)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Date_should"), res.getString("Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        reportScanningReconParamDTO.setMaxDate(dfToDate.getSQLDate());
        // compareTo above zero means the from date is after the to date; equal dates, one day,
        // pass.
        if (reportScanningReconParamDTO.getMinDate().compareTo(reportScanningReconParamDTO.getMaxDate())> 0)
        {
            JOptionPane.showMessageDialog(this, res.getString("msgMaximum_Date_should1"), res.getString("Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        reportScanningReconParamDTO.setLanguageCode(ABSClientUtils.retrieveLanguageCode());

        reportScanningReconParamDTO.setDiscrepancy(cbDiscrepancy.isSelected());
        reportScanningReconParamDTO.setSelections(cbSelections.isSelected());
        reportScanningReconParamDTO.setPreview(cbPreview.isSelected());

        // The report runs on its own thread, so this returns without waiting; true means the
        // thread started, not that printing succeeded, since failures inside run only reach
        // ExceptionHandler.
        try
        {
            new MyThread(reportScanningReconParamDTO).start();
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
            return false;
        }
        return true;
    }

   	/**
     * Inner class that prints or previews the report
     */
    private class MyThread extends Thread
    {
        /**
         * Checked choices from actionOk, set once in the constructor and only read in run.
         */
        private ReportScanningReconParamDTO reportScanningReconParamDTO;

        /**
         * Sets the class and start parameters
         * @param reportScanningReconParamDTO ReportScanningReconParamDTO
         */
        MyThread(ReportScanningReconParamDTO reportScanningReconParamDTO)
        {
            // Daemon, so an unfinished report does not keep the JVM alive when the application
            // exits.
            setDaemon(true);

            this.reportScanningReconParamDTO = reportScanningReconParamDTO;
        }

        /* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
        @Override
        public void run()
        {
            try
            {
            	/////////////////////////////////////////////////////////////////////////////////////////////////
            	// Handle report parameters
            	/////////////////////////////////////////////////////////////////////////////////////////////////
            	ReportEngineNew ren = new ReportEngineNew(REPORT_NAME );
                // Every value goes in as a string: numbers in decimal, booleans as "true" or
                // "false", and java.sql.Date in its yyyy-mm-dd form.
                ren.setParameter("{?PARAM_BUSINESSUNITCODE}",reportScanningReconParamDTO.getMinBUCode());
                ren.setParameter("{?PARAM_FROM_ROUTENR}",String.valueOf(reportScanningReconParamDTO.getMinRoute()));
                ren.setParameter("{?PARAM_TO_ROUTENR}",String.valueOf(reportScanningReconParamDTO.getMaxRoute()));
                ren.setParameter("{?PARAM_FROM_CUSTNO}",String.valueOf(reportScanningReconParamDTO.getMinCustomerNo()));
                ren.setParameter("{?PARAM_TO_CUSTNO}",String.valueOf(reportScanningReconParamDTO.getMaxCustomerNo()));
                ren.setParameter("{?PARAM_DAY}",String.valueOf(reportScanningReconParamDTO.getDayNr()));
                ren.setParameter("{?PARAM_FROM_DATE}",String.valueOf(reportScanningReconParamDTO.getMinDate()));
                ren.setParameter("{?PARAM_TO_DATE}",String.valueOf(reportScanningReconParamDTO.getMaxDate()));
                ren.setParameter("{?PARAM_DISCREPANCY}",String.valueOf(reportScanningReconParamDTO.isDiscrepancy()));
                ren.setParameter("{?PARAM_PRINTSELECTIONS}",String.valueOf(reportScanningReconParamDTO.isSelections()));
                ren.setParameter("{?PARAM_LANGUAGECODE}",reportScanningReconParamDTO.getLanguageCode());
                // The preview flag picks between sending to the printer and opening a preview.
                if (!reportScanningReconParamDTO.isPreview())
                {
                    PrintingEngineManager.getInstance().print(ren);
                }
                else
                {
                    PrintingEngineManager.getInstance().printPreview(ren);
                }
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }

    }

}
