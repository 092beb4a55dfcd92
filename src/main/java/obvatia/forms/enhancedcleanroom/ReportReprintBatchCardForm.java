/*
 * A report dialog for reprinting a batch card: customer and reason are shown read-only. When the
 * AUSCUSTOM module is present, three check boxes choose whether office instructions, profile
 * detail and item log are included. initializeMainPanel must run before the constructor body,
 * because it sets hasAUSCUSTOM and the resource bundle that initialize() and the constructor
 * depend on. The check boxes copy their state into three boolean fields through action listeners.
 * On OK, a ReportReprintBatchCardThread receives the batch, customer, reason, those flags and the
 * dialog name.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.ABSModules;
import obvatia.forms.ABSReportFormSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

import javax.swing.JLabel;

public class ReportReprintBatchCardForm extends ABSReportFormSelectionDialog
{
	private transient ABSResourceBundle res;
	
	private JLabel lblCustomer;
	private JABSStringTextField txtCustomer;
	private JLabel lblReason;
	private JABSStringTextField txtReason;
	private JABSCheckBox cbOfficeInstructions;
	private JABSCheckBox cbProfileDetail;
	private JABSCheckBox cbItemLog;
	
	private long customerNumber;
	private String customerName;
	private String reasonCode;
	private long batchNo;
	
	/**
	 * All three flags start true and reach the print thread unchanged when the module is absent.
	 */
	private boolean isOfficeInstructionsChecked = true;
	private boolean isProfileDetailChecked = true;
	private boolean isItemLogChecked = true;
	
	/**
	 * Set in initializeMainPanel; when false, the three check boxes are never created and stay
	 * null.
	 */
	private boolean hasAUSCUSTOM;
	
	public ReportReprintBatchCardForm(Frame f, long customerNo, String customerName, String rc, long batchNo, String dlgName)
	{
		super(f);
		
		customerNumber = customerNo;
		this.customerName = customerName;
		reasonCode = rc;
		this.batchNo = batchNo;
		
		txtCustomer.setText(customerNumber + " " + this.customerName);
		txtReason.setText(reasonCode);
		
		// Check boxes are created unselected in initialize() and are ticked here to match the
		// flags, which start true.
		if (hasAUSCUSTOM)
	    {
			cbOfficeInstructions.setSelected(isOfficeInstructionsChecked);	
			cbProfileDetail.setSelected(isProfileDetailChecked);
			cbItemLog.setSelected(isItemLogChecked);
			
			addCheckBoxesListeners();
	    }
		
		// dlgName is registered as the open form for the report engine.
		ABSSettings.setOpenedFormForReportEngine(dlgName);
		getDialogName();
	}
	
	private void addCheckBoxesListeners()
	{
		// Each listener copies its box's selection into the matching flag that actionOk passes on.
		cbOfficeInstructions.addActionListener(ev -> { 
			isOfficeInstructionsChecked = cbOfficeInstructions.isSelected();
        });
		
		cbProfileDetail.addActionListener(ev -> { 
			isProfileDetailChecked = cbProfileDetail.isSelected();
        });
		
		cbItemLog.addActionListener(ev -> { 
			isItemLogChecked = cbItemLog.isSelected();
        });
	}
	
	@Override
	public void initializeMainPanel()throws Exception
	{
		// Must be set before initialize() and before the layout below, since both branch on it.
		hasAUSCUSTOM = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);
		
		res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
		
		setTitle(res.getString("btnReprintBatchCard"));	
		
		initialize();
		
		mainPanel = new ABSGridBagPanel();
				
		int line = 1;
		
		mainPanel.addComponent(lblCustomer, line, 1);
		mainPanel.addComponent(txtCustomer, line++, 2, 6, 1);
		
		mainPanel.addComponent(lblReason, line, 1);
		mainPanel.addComponent(txtReason, line++, 2, 5, 1);
		
		if (hasAUSCUSTOM)
	    {            
	        // Skips a row so a blank line separates the check boxes from the reason field.
	        line++;
	        mainPanel.addComponent(cbOfficeInstructions, line++, 2);
	        mainPanel.addComponent(cbProfileDetail, line++, 2);
	        mainPanel.addComponent(cbItemLog, line, 2);
	    }
	}

	protected void initialize() 
	{
		lblCustomer = new JLabel();
		lblCustomer.setName("lblCustomer");
		lblCustomer.setText(res.getString("lblCustomer"));
		
		txtCustomer = new JABSStringTextField();
		txtCustomer.setNotNull(true);
		txtCustomer.setName("txtCustomer");
		txtCustomer.setEditable(false);
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblCustomer.setLabelFor(txtCustomer);
		
		lblReason = new JLabel();
		lblReason.setName("lblReason");
		lblReason.setText(res.getString("lblReason"));

		txtReason = new JABSStringTextField();
		txtReason.setEditable(false);
		txtReason.setNotNull(true);
		txtReason.setName("txtReason");
		txtReason.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblReason.setLabelFor(txtReason);
		
		if (hasAUSCUSTOM)
	    {
	        cbOfficeInstructions = new JABSCheckBox();        
	        cbOfficeInstructions.setText(res.getString("cbOfficeInstructions"));
	        cbOfficeInstructions.setName("cbOfficeInstructions");
	        cbOfficeInstructions.setSelected(false);
	        cbOfficeInstructions.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
	        
	        cbProfileDetail = new JABSCheckBox();        
	        cbProfileDetail.setText(res.getString("cbProfileDetail"));
	        cbProfileDetail.setName("cbProfileDetail");
	        cbProfileDetail.setSelected(false);
	        cbProfileDetail.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
	        
	        cbItemLog = new JABSCheckBox();        
	        cbItemLog.setText(res.getString("cbItemLog"));
	        cbItemLog.setName("cbItemLog");
	        cbItemLog.setSelected(false);
	        cbItemLog.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
	    }
	}
	
	/**
     * Function called when user clicks on ok to reprint the batch card
     */
	@Override
	public boolean actionOk()
	{	
		try 
		{
			// The three flags and the dialog name are passed as they stand when OK is pressed.
			new ReportReprintBatchCardThread(batchNo, customerNumber, reasonCode, isOfficeInstructionsChecked, isProfileDetailChecked, isItemLogChecked, getDialogName()).start();				
		} 
		catch (Exception e) 
		{
			ExceptionHandler.handle(e);
			// If the thread cannot be created or started, the error is reported and OK returns
			// false.
			return false;
		}
				
		return true;
	}
	
	/**
     * Function called when user clicks on cancel button
     */
	@Override
	public void actionCancel() 
	{
		super.actionCancel();
		
		// Guarded because the check boxes exist only with the module; each removal first checks
		// that a listener is registered.
		if (hasAUSCUSTOM)
		{
			if (cbOfficeInstructions.getActionListeners().length > 0)
				cbOfficeInstructions.removeActionListener(cbOfficeInstructions.getActionListeners()[0]);
			
			if (cbProfileDetail.getActionListeners().length > 0)
				cbProfileDetail.removeActionListener(cbProfileDetail.getActionListeners()[0]);
			
			if (cbItemLog.getActionListeners().length > 0)
				cbItemLog.removeActionListener(cbItemLog.getActionListeners()[0]);
		}		
		
		dispose();
	}
}
