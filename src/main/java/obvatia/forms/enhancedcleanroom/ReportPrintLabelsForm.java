/*
 * A dialog for reprinting batch labels: it shows the customer and reason read-only and lets the
 * user choose a label count. The spinner's value is mirrored into labelsNo by a change listener.
 * On OK a ReportPrintLabelsThread is started with batch number, customer number and count. Setup
 * order matters: initializeMainPanel loads the resource bundle before initialize() builds the
 * fields that the constructor then fills.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.forms.ABSSelectionDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;

import javax.swing.JLabel;

public class ReportPrintLabelsForm extends ABSSelectionDialog
{
	private transient ABSResourceBundle res;
	
	private JLabel lblCustomer;
	private JABSStringTextField txtCustomer;
	private JLabel lblReason;
	private JABSStringTextField txtReason;
	private JLabel lblLabels;
	private JABSSpinField spnLabels;
	
	private long batchNo;
	private long customerNumber;
	private String customerName;
	private String reasonCode;
	/**
	 * Kept in step with spnLabels by the listener added in the constructor; actionOk reads this
	 * field, not the spinner.
	 */
	private int labelsNo;
	
	public ReportPrintLabelsForm(Frame f, long batchNo, long customerNo, String customerName, String rc, int labelsNo)
	{
		super(f);
		
		this.batchNo = batchNo;
		customerNumber = customerNo;
		this.customerName = customerName;
		reasonCode = rc;
		this.labelsNo = labelsNo;
		
		// The fields and spinner must already exist here; initialize() creates them.
		txtCustomer.setText(customerNumber + " " + this.customerName);
		txtReason.setText(reasonCode);
		spnLabels.setIntValue(this.labelsNo);
		spnLabels.addChangeListener(event -> { 
			this.labelsNo = spnLabels.getIntValue();
        });
		
		// Registers this form as CreateCleanroomBatch for the report engine.
		ABSSettings.setOpenedFormForReportEngine("CreateCleanroomBatch");
		getDialogName();
	}
	
	protected void initialize() 
	{
		// Requires res to be loaded; initializeMainPanel sets it before calling this method.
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
		
		lblLabels = new JLabel();
		lblLabels.setName("lblLabels");
		lblLabels.setText(res.getString("lblLabels"));

		spnLabels = new JABSSpinField();		
		spnLabels.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);		
		spnLabels.setName("spnLabels");
		// Counts are limited to 0..999 and start at 0, so OK with the default count prints
		// nothing.
		spnLabels.setMinMaxValues(0,999);
		spnLabels.setDefaultIntValue(0);
		spnLabels.setValue(0);
		lblLabels.setLabelFor(spnLabels);
	}
	
	@Override
	public void initializeMainPanel()throws Exception
	{
		// Loaded here rather than in the constructor because initialize() reads it.
		res = ABSResourceBundle.getBundle("CleanroomBatch_Res");
		
		setTitle(res.getString("titleReprintBatchLabels"));
						
		initialize();
		
		mainPanel = new ABSGridBagPanel();
		
		int line = 1;
		
		mainPanel.addComponent(lblCustomer, line, 1);
		// The customer field spans six grid columns; reason and label count span five.
		mainPanel.addComponent(txtCustomer, line++, 2, 6, 1);
		
		mainPanel.addComponent(lblReason, line, 1);
		mainPanel.addComponent(txtReason, line++, 2, 5, 1);
	
		mainPanel.addComponent(lblLabels, line, 1);
		mainPanel.addComponent(spnLabels, line, 2, 5, 1);		
	}
	
	/**
     * Function called when user clicks on cancel button
     */
	@Override
	public void actionCancel() 
	{
		super.actionCancel();
		
		// Removes the spinner's first registered change listener before the dialog is disposed.
		spnLabels.removeChangeListener(spnLabels.getChangeListeners()[0]);
		
		dispose();
	}
	
	/**
     * Function called when user clicks on ok to print the labels
     */
	@Override
	public boolean actionOk()
	{	
		// A zero count skips printing but still returns true.
		if (labelsNo > 0)
		{
			try 
			{
				new ReportPrintLabelsThread(batchNo, customerNumber, labelsNo).start();				
			} 
			catch (Exception e) 
			{
				// If the thread cannot be created or started, the error is reported and OK returns
				// false.
				ExceptionHandler.handle(e);
				return false;
			}
		}
				
		return true;
	}
}
