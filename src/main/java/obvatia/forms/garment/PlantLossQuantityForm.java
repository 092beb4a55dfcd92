/*
 * Shows a modal dialog where the user enters a plant-loss quantity for one wearer inventory. On
 * save, the dialog records that quantity on the inventory and opens a work-order generation dialog
 * for it. The constructor builds a fading title, a save/cancel toolbar and a grid of display
 * fields filled from the inventory, then packs and centers the window. Each property change from
 * the quantity field enables save only while the parsed value is above zero. The dialog disposes
 * itself on cancel, on window closing, after save and when processFinished is called.
 */
package obvatia.forms.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSScrollableToolBar;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveAndExitButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PlantLossQuantityForm extends JDialog implements
		PropertyChangeListener, ABSProcessListener {
	private transient ABSResourceBundle res;
	private JABSFaddingLabel titlePlantLossQuantity;
	protected JABSScrollableToolBar toolBar;
	private JABSSaveAndExitButton btnSaveAndExit;
	private JABSLabel lblCustomer;
	private JABSRedisplayField txtCustomer;
	private JABSLabel lblProduct;
	private JABSRedisplayField txtProduct;
	private JABSLabel lblSizeDefinition;
	private JABSRedisplayField txtSizeDefinition;
	private JABSLabel lblFinishingMethod;
	private JABSRedisplayField txtFinishingMethod;
	private JABSLabel lblQuantity;
	private JABSNumberTextField txtQuantity;
	/**
	 * The single inventory this dialog shows and updates: its customer, product, size and
	 * finishing codes fill the fields, and a saved quantity is written back to it with the
	 * plant-loss process flag.
	 */
	private WearerInventory wearerInventory;

	/**
	 * Kept so a work-order dialog opened earlier is disposed before a new one is created.
	 */
	GenerateWorkOrderForm dialogGenerateWorkOrder;
	/**
	 * Owner frame handed to the work-order dialog.
	 */
	private Frame parentFrame;

	public PlantLossQuantityForm(WearerInventory wearerInventory, Frame parent) {
		super(parent, true);
		res = ABSResourceBundle.getBundle("PlantLossQuantityDialog_Res");
		this.wearerInventory = wearerInventory;
		this.parentFrame = parent;
		// Order matters: initializeControls creates the fields that mapObjectToScreen writes into,
		// and pack must run before centerDialog because centering reads the packed size.
		initializeControls();
		setIconImage(ABSIconProvider.getInstance().getImage(
				"/obvatia/icons/abslogo.png"));
		mapObjectToScreen();
		pack();
		centerDialog();
	}

	private void initializeControls() {
		titlePlantLossQuantity = new JABSFaddingLabel();
		titlePlantLossQuantity.setText(res.getString("titlePlantLossQuantity"));
		this.setTitle(res.getString("titlePlantLossQuantity"));
		
		// toolbar
		createToolbar();

		// --- Labels e campi di testo
		lblCustomer = new JABSLabel();
		lblCustomer.setText(res.getString("lblCustomer"));
		txtCustomer = new JABSRedisplayField();
		txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtCustomer.setName(res.getString("lblCustomer"));
		
		lblProduct = new JABSLabel();
		lblProduct.setText(res.getString("lblProduct"));
		txtProduct = new JABSRedisplayField();
		txtProduct.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtProduct.setName(res.getString("lblProduct"));
		
		lblSizeDefinition = new JABSLabel();
		lblSizeDefinition.setText(res.getString("lblSizeDefinition"));
		txtSizeDefinition = new JABSRedisplayField();
		txtSizeDefinition.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtSizeDefinition.setName(res.getString("lblSizeDefinition"));
		
		lblFinishingMethod = new JABSLabel();
		lblFinishingMethod.setText(res.getString("lblFinishingMethod"));
		txtFinishingMethod = new JABSRedisplayField();
		txtFinishingMethod.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		txtFinishingMethod.setName(res.getString("lblFinishingMethod"));
		
		lblQuantity = new JABSLabel();
		lblQuantity.setText(res.getString("lblQuantity"));
		txtQuantity = new JABSNumberTextField();
		txtQuantity.addPropertyChangeListener(this);
		// Entries are bounded from 0 to the inventory's maximum, and an empty field is accepted;
		// empty or unparsable text counts as 0 in propertyChange and actionSave, so save stays
		// disabled.
		txtQuantity.setMinValue(0L);
		txtQuantity.setNotNull(false);
		txtQuantity.setMaxValue(wearerInventory.getMaxInventory());
		txtQuantity.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
		txtQuantity.setName(res.getString("lblQuantity"));
		
		// construct layout
		JPanel contentPane = getContentPanel();
		// The toolbar sits above the field grid in a center panel, while getContentPanel has
		// already put the title at the top of the content pane.
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(toolBar, BorderLayout.NORTH);

		ABSGridBagPanel panel = getComponentsPanel();
		centerPanel.add(panel, BorderLayout.CENTER);
		contentPane.add(centerPanel, BorderLayout.CENTER);

	}

	protected JPanel getContentPanel() {
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		contentPane.setLayout(new BorderLayout());
		contentPane.add(titlePlantLossQuantity, BorderLayout.NORTH);

		return contentPane;
	}

	private ABSGridBagPanel getComponentsPanel() {
		ABSGridBagPanel panel = new ABSGridBagPanel();

		// Grid rows start at 2, with labels in column 1 and fields in column 2; each label/field
		// pair advances the row by one.
		int line = 2;
		panel.addComponent(lblCustomer, line, 1);
		panel.addComponent(txtCustomer, line, 2);
		line++;
		panel.addComponent(lblProduct, line, 1);
		panel.addComponent(txtProduct, line, 2);
		line++;
		panel.addComponent(lblSizeDefinition, line,
				1);
		panel.addComponent(txtSizeDefinition, line,
				2);
		line++;
		panel.addComponent(lblFinishingMethod, line,
				1);
		panel.addComponent(txtFinishingMethod, line,
				2);
		line++;
		panel.addComponent(lblQuantity, line, 1);
		panel.addComponent(txtQuantity, line, 2);

		return panel;
	}

	protected void createToolbar() {
		ArrayList<JABSButton> listToolBar = new ArrayList<JABSButton>();

		AbstractAction saveAction = new AbstractAction("save") {
			public void actionPerformed(ActionEvent e) {
				actionSave();
			}
		};
		btnSaveAndExit = new JABSSaveAndExitButton(true);
		btnSaveAndExit.setTABTraverseable(false);
		// F10 is bound on key release for the whole focused window, and the action is registered
		// under its own name "save" so the input map finds it; clicks reach actionSave through the
		// separate action listener.
		btnSaveAndExit.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true), "save");
		btnSaveAndExit.getActionMap().put(saveAction.getValue(AbstractAction.NAME),
				saveAction);
		btnSaveAndExit.addActionListener((e) -> actionSave());
		// Starts disabled because the quantity is initialised to 0; propertyChange turns it on.
		btnSaveAndExit.setEnabled(false);
		
		
		AbstractAction cancelAction = new AbstractAction("cancel") {
			public void actionPerformed(ActionEvent e) {
				actionCancel();
			}
		};
		JABSCancelButton btnCancel = new JABSCancelButton(true);
		btnCancel.setTABTraverseable(false);
		// Escape, on release, runs the same cancel path as the button and disposes the dialog.
		btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "cancel");
		btnCancel.getActionMap().put(
				cancelAction.getValue(AbstractAction.NAME), cancelAction);
		btnCancel.addActionListener((e) -> actionCancel());

		listToolBar.add(btnSaveAndExit);
		listToolBar.add(btnCancel);
		toolBar = new JABSScrollableToolBar(listToolBar);
	}

	protected void actionCancel() {
		this.dispose();
	}

	protected void centerDialog() {
		// The dialog size is clipped to the screen before the offsets are computed, so the
		// location never goes negative; e.g. a 400x300 dialog on a 1920x1080 screen lands at (760,
		// 390).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	protected void processWindowEvent(WindowEvent e) {

		// Closing the window goes through actionCancel so it disposes like the cancel button, and
		// the event is still passed to the superclass.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			actionCancel();
		}
		super.processWindowEvent(e);

	}

	/**
	 * Only a positive entry changes anything: "5" sets the ordered plant-loss quantity to 5, sets
	 * the process flag and opens the work-order dialog, while 0, empty or unparsable text just
	 * closes. The dialog is disposed either way, and true is always returned.
	 */
	protected boolean actionSave() {
		int newQuantity = ABSNumberUtils.toInt(txtQuantity.getText(), 0);
		if (newQuantity>0) {
			wearerInventory.setPlantLossOrderedQty(newQuantity);
			wearerInventory.setPlantLossProcess(true);
			actionGenerateWorkOrders();
		}
		actionCancel();
		return true;
	}


	protected void mapObjectToScreen() {
		Customer customer = wearerInventory.getWearerEmployment().getWearer().getCustomer();
		// Shown as customer number and name joined by one space.
		txtCustomer.setText(customer.getNumber() + " " + customer.getName());
		txtProduct.setText(wearerInventory.getProduct().getCode());
		txtSizeDefinition.setText(wearerInventory.getSizeDefinition().getCode());
		txtFinishingMethod.setText(wearerInventory.getFinishingMethod().getCode());
		// Initial 0 keeps save disabled until the user types a positive value.
		txtQuantity.setText(String.valueOf(0));

	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Re-parses the whole text on every property change from the field, not only on value
		// changes.
		int quantityEntered = ABSNumberUtils.toInt(txtQuantity.getText(), 0);
		btnSaveAndExit.setEnabled(quantityEntered>0);
	}

	/**
	 * Opens GenerateWorkOrderForm to generate the Work Order for this inventory
	 */
	protected void actionGenerateWorkOrders() {
		// Exceptions are passed to ExceptionHandler rather than thrown, so actionSave still goes
		// on to close this dialog.
		try {
			if (dialogGenerateWorkOrder != null) {
				dialogGenerateWorkOrder.dispose();
			}
			Wearer wearer = wearerInventory.getWearerEmployment().getWearer();

			// The work-order dialog takes a list; here it holds only this inventory, and this
			// dialog is passed along as its process listener.
			List<WearerInventory> wearerInventoryList = new ArrayList<WearerInventory>();
			wearerInventoryList.add(wearerInventory);
			dialogGenerateWorkOrder = new GenerateWorkOrderForm(parentFrame, wearer, this, wearerInventoryList);

		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public void processFinished() {
		actionCancel();
	}

	public void processStarted() {
		// Nothing to do
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

}
