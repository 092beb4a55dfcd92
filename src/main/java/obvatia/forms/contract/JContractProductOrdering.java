package obvatia.forms.contract;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.bl.contract.IContractFields;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.dto.contract.DTOContractForContractProduct;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.customer.ProductListPerCustomerTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSGridBagPanelCompliancy;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ChangeAwareComponent;
import obvatia.swing.ComponentValueChangedEvent;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSCompliancyCheckBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObjectForCompliancy;
import obvatia.swing.JABSProductCompliancyLabel;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSRealTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Both constructors give the panel an empty ContractProductOrderDelivery as its current object, so
 * getObject is not null before the first real record is mapped.
 */
public class JContractProductOrdering extends JABSPresentationObjectForCompliancy<ContractProductOrderDelivery> {

	// -------------------------------------------------------------------------------------------
	public static final String COMP_NAME_SOILCOUNTMETHOD = "ContractProductOrdering.SoilCountMethod";
	public static final String COMP_NAME_ALLOWRETURNTOSTOCK = "ContractProductOrdering.AllowReturnToStock";
	/**
	 * Text put into the auto-soil percentage field whenever the auto-soil box is unticked.
	 */
	private static final String FLOAT_ZERO_VALUE = "0.00";
	// -------------------------------------------------------------------------------------------
	private transient ABSResourceBundle res;
	// Components
	private transient ContractProductPanel contractProductPanel;
	/**
	 * Section header labels: flOrdering also carries the logistics compliancy label in its west
	 * panel.
	 */
	private JABSFaddingLabel flOrdering;
	private JABSFaddingLabel flLogistics;
	private JLabel lblOrderMethod;
	private JABSCheckBox cbOrderViaWeb;
	/**
	 * Makes the delayed-even-exchange and fixed-delivery-scheme radios mutually exclusive; insert
	 * mode clears it so that neither is preselected.
	 */
	private ButtonGroup btnGroupDelayedFixed;
	private JABSRadioButton rbDelayedEvenExchange;
	/**
	 * Its selected option value is stored as the delayed-even-exchange value when the delayed
	 * radio is chosen, and 0 is stored for the fixed scheme.
	 */
	private JABSOptionsComboBox cmbReturnMerchandise;
	private JABSRadioButton rbFixedDeliveryScheme;
	private JABSCheckBox cbStraightEvenExchange;
	private JABSCheckBox cbDeeDeliveryFrequency;
	private JLabel lblInclude;
	private JLabel lblReturn;
	private JABSCheckBox cbSoilCounted;
	/**
	 * Annotated so that changes to the soil count method are published under
	 * COMP_NAME_SOILCOUNTMETHOD.
	 */
	@ChangeAwareComponent(componentName = COMP_NAME_SOILCOUNTMETHOD)
	private JABSOptionsComboBox cmbSoilCountMethod;
	private JLabel lblAllowReturnToStock;
	/**
	 * Annotated with COMP_NAME_ALLOWRETURNTOSTOCK; componentValueChanged forwards the new value of
	 * this name to the synchronizing area.
	 */
	@ChangeAwareComponent(componentName = COMP_NAME_ALLOWRETURNTOSTOCK)
	private JABSOptionsComboBox cmbAllowReturnToStock;
	private JLabel lblRaggedItemAction;
	private JABSOptionsComboBox cmbRaggedItemAction;
	/**
	 * Compliancy checkboxes take a key string equal to their field name in their constructor.
	 */
	private JABSCompliancyCheckBox cbCleanCounted;
	private JABSCompliancyCheckBox cbOnSiteInventoryCount;
	private JABSCompliancyCheckBox cbCodeUniquely;
	private JABSCompliancyCheckBox cbAutomaticSales;
	private JABSCompliancyCheckBox cbCustomerRelated;
	private JABSCompliancyCheckBox cbAutoReplAfterLifeTime;
	protected JABSCheckBox cbAutoSoil;
	protected JABSRealTextField dfAutoSoilPercentage;
	private JABSCheckBox cbQuantityControl;
	/**
	 * Two radios built from QuantityControlRBBtnGroup with option values 2 and 1; they are enabled
	 * only while cbQuantityControl is ticked.
	 */
	private ABSRBBtnGroup btnGroupQuantityControl;
	//
	private transient MyItemListener myItemListener;
	//
	private JABSProductCompliancyLabel compliancyLabelLogistic;
	/**
	 * A new delegate is created on each mapObjectToScreen by initCompliancyDelegate, then passed
	 * to setCompliancyDelegate.
	 */
	private CompliancyDelegate compliancyDelegate;
	/**
	 * Rebuilt by calculateCompliancy with exactly one entry, for the logistics group.
	 */
	private List<ContractCompliancy> contractCompliancyList = null;
	/**
	 * Starts at 999 and is replaced only by the insert-mode server lookup in calculateCompliancy;
	 * if that lookup fails, the previous value is used as the compliancy rule.
	 */
	private int commonProductCompliancy = 999;
	// -------------------------------------------------------------------------------------------
	private ContractProduct contractProduct;
	/**
	 * Last accepted option of cmbAllowReturnToStock; loaded from the record, updated at the end of
	 * actionCheckForGarmentLoss, and used to restore the combo when a change is refused.
	 */
	private int previousAllowReturnToStock;

	/**
	 * Nothing in this class assigns these module flags; the code reads them only as booleans that
	 * switch whole rule branches on or off.
	 */
	@LicenseModuleAvailable(module = ABSModules.MERCHANDISEBUYOUTCHARGE)
	private boolean hasMERCHANDISEBUYOUTCHARGE;

	@LicenseModuleAvailable(module = ABSModules.UNIQUEITEMSERVICE)
	private boolean hasUNIQUEITEMSERVICE;

	@LicenseModuleAvailable(module = ABSModules.BILLINGMETHOD6)
	private boolean hasBillingMethod6;
	/**
	 * Billing method cached by setScreenForBM6, 0 when no value was available; isRaggedItemVisible
	 * reads it.
	 */
	private int billMethodForBm6;

	/**
	 * Not assigned in this class; the auto-soil controls are made visible only when it is greater
	 * than 0.
	 */
	@SystemSettingValue(settingCode = "AUTOSOIL")
	private int ssAUTOSOIL;
	/**
	 * Contract-level default percentage fetched in mapObjectToScreen; it is copied into the
	 * percentage field whenever the user ticks auto soil.
	 */
	private double autoSoilPercentageMiscComp;

	// -------------------------------------------------------------------------------------------
	public JContractProductOrdering() {
		super();
		// Gives getObject a record to return before any data is loaded.
		setCurrentObject(new ContractProductOrderDelivery());
	}

	public JContractProductOrdering(DataEntryFormIC dataEntryFormIC) {
		// Passes the owning data entry form to the base presentation object.
		super(dataEntryFormIC);

		setCurrentObject(new ContractProductOrderDelivery());
	}

	@Override
	protected void jbInit() {
		// The bundle is loaded only once; initialize must come after it, because every label and
		// name below is read from res.
		if (res == null) {
			res = ABSResourceBundle.getBundle("ContractComponents_Res");
		}

		// Creates every control, so all layout calls below can assume non-null fields.
		initialize();

		ABSGridBagPanel gbpRoot = new ABSGridBagPanel();
		// Passing y++ places the component in the current row and then advances the counter:
		// Contract and Owner share row 1, Product and StartDate row 2, Size, Finishing and EndDate
		// row 3.
		int y = 1; // Row counter

		ABSGridBagPanel gbpContractProductData = new ABSGridBagPanel();
		gbpContractProductData.addComponent(contractProductPanel.lblContract, y, 1, 1, 1); // Contract label
		gbpContractProductData.addComponent(contractProductPanel.txtContract, y, 2, 2, 1); // Contract text field
		gbpContractProductData.addComponent(contractProductPanel.lblOwner, y, 4, 1, 1); // Owner label
		gbpContractProductData.addComponent(contractProductPanel.txtOwner, y++, 5, 1, 1); // Owner text field
		gbpContractProductData.addComponent(contractProductPanel.lblProduct, y, 1, 1, 1); // Product label
		gbpContractProductData.addComponent(contractProductPanel.txtProduct, y, 2, 2, 1); // Product text field
		gbpContractProductData.addComponent(contractProductPanel.lblStartDate, y, 4, 1, 1); // StartDate
		gbpContractProductData.addComponent(contractProductPanel.dfStartDate, y++, 5, 1, 1); // StartDate
		gbpContractProductData.addComponent(contractProductPanel.lblSizeFinishingMethod, y, 1, 1, 1); // Size Finishing label
		gbpContractProductData.addComponent(contractProductPanel.txtSize, y, 2, 1, 1);// Size
		gbpContractProductData.addComponent(contractProductPanel.txtFinishingMethod, y, 3, 1, 1);// Finishing Method
		gbpContractProductData.addComponent(contractProductPanel.lblEndDate, y, 4, 1, 1);// EndDate
		gbpContractProductData.addComponent(contractProductPanel.dfEndDate, y, 5, 1, 1);// EndDate

		// The contract product header spans five columns in row 1 of the root grid.
		gbpRoot.addComponent(gbpContractProductData, 1, 1, 5, 1);
		// ********************************************************************************
		y = 1;
		ABSGridBagPanel gbpOrdering = new ABSGridBagPanel();
		gbpOrdering.addComponent(lblOrderMethod, y, 1);
		gbpOrdering.addFilledComponent(rbDelayedEvenExchange, y++, 2, 5, 1, GridBagConstraints.HORIZONTAL);
		gbpOrdering.addComponent(lblReturn, y, 3, 1, 1);
		gbpOrdering.addComponent(cmbReturnMerchandise, y++, 4, 2, 1);
		gbpOrdering.addComponent(lblInclude, y, 3, 1, 1);
		gbpOrdering.addComponent(cbDeeDeliveryFrequency, y++, 4, 2, 1);
		gbpOrdering.addFilledComponent(rbFixedDeliveryScheme, y++, 2, 5, 1, GridBagConstraints.HORIZONTAL);
		// Placed from column 3, one column in from the radios, so straight even exchange appears
		// under the fixed-delivery option.
		gbpOrdering.addFilledComponent(cbStraightEvenExchange, y++, 3, 3, 1, GridBagConstraints.HORIZONTAL);
		gbpOrdering.addComponent(cbOrderViaWeb, y++, 2);
		gbpOrdering.addComponent(cbQuantityControl, y, 1, 2, 1);
		// The two quantity control radios are fetched with 2 and 1, the values given in
		// QuantityControlRBBtnGroup, and sit on the same row as the checkbox.
		gbpOrdering.addComponent(btnGroupQuantityControl.getRBButton(2), y, 3, 2, 1,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
		gbpOrdering.addComponent(btnGroupQuantityControl.getRBButton(1), y, 5, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		// Root rows 2 and 3 hold the ordering header and the ordering panel.
		gbpRoot.addFilledComponent(flOrdering, 2, 1, 5, 1, GridBagConstraints.HORIZONTAL); // Ordering faddinglabel
		gbpRoot.addComponent(gbpOrdering, 3, 1, 5, 1); // Ordering panel
		// ********************************************************************************
		y = 4;
		gbpRoot.addFilledComponent(flLogistics, y++, 1, 4, 1, GridBagConstraints.HORIZONTAL); // Logistics faddinglabel
		gbpRoot.addComponent(cbSoilCounted, y, 1); // Soil Count
		gbpRoot.addComponent(cmbSoilCountMethod, y, 2);
		gbpRoot.addComponent(lblAllowReturnToStock, y, 3);
		gbpRoot.addComponent(cmbAllowReturnToStock, y++, 4);
		gbpRoot.addComponent(cbAutoSoil, y, 1, 1, 1);
		gbpRoot.addComponent(dfAutoSoilPercentage, y, 2, 1, 1);
		gbpRoot.addComponent(lblRaggedItemAction, y, 3);
		gbpRoot.addComponent(cmbRaggedItemAction, y++, 4);
		gbpRoot.addComponent(cbCleanCounted, y++, 1);
		gbpRoot.addComponent(cbOnSiteInventoryCount, y++, 1);
		gbpRoot.addComponent(cbCodeUniquely, y++, 1);
		gbpRoot.addComponent(cbAutomaticSales, y++, 1);
		gbpRoot.addComponent(cbCustomerRelated, y++, 1);
		gbpRoot.addFilledComponent(cbAutoReplAfterLifeTime, y, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		// ********************************************************************************

		setLayout(new BorderLayout());
		// Adding at NORTH keeps the rows at their preferred height at the top instead of
		// stretching over the panel.
		add(gbpRoot, BorderLayout.NORTH);
	}

	/**
	 * Requires res to be set; jbInit does that before calling it.
	 */
	protected void initialize() {
		contractProductPanel = new ContractProductPanel();
		// ********************************************************************************
		flOrdering = new JABSFaddingLabel(res.getString("treeOrdering"), UIManager.getFont("FaddingLabel.font"));
		// Order method handling
		lblOrderMethod = new JLabel(res.getString("lblOrderMethod"));

		rbDelayedEvenExchange = new JABSRadioButton();
		rbDelayedEvenExchange.setText(res.getString("rbDelayedEvenExchange"));
		rbDelayedEvenExchange.setName(res.getString("rbDelayedEvenExchange"));
		rbDelayedEvenExchange.addItemListener(myItemListener);

		rbFixedDeliveryScheme = new JABSRadioButton();
		rbFixedDeliveryScheme.setText(res.getString("rbFixedDeliveryScheme"));
		rbFixedDeliveryScheme.setName(res.getString("rbFixedDeliveryScheme"));
		rbFixedDeliveryScheme.addItemListener(myItemListener);

		// group the radio buttons
		btnGroupDelayedFixed = new ButtonGroup();
		btnGroupDelayedFixed.add(rbDelayedEvenExchange);
		btnGroupDelayedFixed.add(rbFixedDeliveryScheme);

		cbStraightEvenExchange = new JABSCheckBox();
		cbStraightEvenExchange.setText(res.getString("cbStraightEvenExchange"));
		cbStraightEvenExchange.setName(res.getString("cbStraightEvenExchange"));

		cbOrderViaWeb = new JABSCheckBox();
		cbOrderViaWeb.setText(res.getString("cbOrderViaWeb"));
		cbOrderViaWeb.setName(res.getString("cbOrderViaWeb"));

		// Quantity Control
		QuantityControlItemListener myQuantityControlItemListener = new QuantityControlItemListener();
		cbQuantityControl = new JABSCheckBox();
		cbQuantityControl.setText(res.getString("cbQuantityControl"));
		// Ticking or unticking quantity control enables or resets the two radios through
		// QuantityControlItemListener.
		cbQuantityControl.addItemListener(myQuantityControlItemListener);
		cbQuantityControl.setName(res.getString("cbQuantityControl"));
		// The radio created for value 2 is named from the locked key and the one for value 1 from
		// the unlocked key, matching the option texts in QuantityControlRBBtnGroup.
		btnGroupQuantityControl = new QuantityControlRBBtnGroup().createABSRBBtnGroup();
		btnGroupQuantityControl.getRBButton(2)
				.setName(res.getString("rbQuantityControlLocked"));
		btnGroupQuantityControl.getRBButton(1)
				.setName(res.getString("rbQuantityControlUnlocked"));

		// Return merchandise handling
		lblReturn = new JLabel();
		lblReturn.setText(res.getString("lblReturn"));
		// The return merchandise options come from ProductListPerCustomerTableModel; the selected
		// option value is what gets stored as the delayed-even-exchange value.
		cmbReturnMerchandise = ProductListPerCustomerTableModel.createReturnMerchandiseRBGroupModel(true).createComboBox();
		lblReturn.setLabelFor(cmbReturnMerchandise);
		cmbReturnMerchandise.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		lblInclude = new JLabel();
		lblInclude.setText(res.getString("lblInclude"));

		cbDeeDeliveryFrequency = new JABSCheckBox();
		cbDeeDeliveryFrequency.setText(res.getString("cbDeeDeliveryFrequency"));
		cbDeeDeliveryFrequency.setName(res.getString("cbDeeDeliveryFrequency"));

		// ********************************************************************************
		flLogistics = new JABSFaddingLabel(res.getString("treeLogistics"), UIManager.getFont("FaddingLabel.font"));
		cbSoilCounted = new JABSCheckBox();
		cbSoilCounted.setText(res.getString("cbSoilCounted"));
		cbSoilCounted.setName(res.getString("cbSoilCounted"));

		// Any change of the soil count method resets auto soil through
		// actionChangeSoilCountMethod.
		cmbSoilCountMethod = ProductListPerCustomerTableModel.createSoilCountedRBGroupModel().createComboBox();
		cmbSoilCountMethod.getAccessibleContext().setAccessibleName(res.getString("cmbSoilCountMethod"));
		cmbSoilCountMethod.addActionListener(ev -> actionChangeSoilCountMethod());

		lblAllowReturnToStock = new JLabel(res.getString("lblAllowReturnToStock"));
		cmbAllowReturnToStock = ProductListPerCustomerTableModel.createAllowReturnToStockRBGroup().createComboBox();
		// Starts with no selection and marked not-null; option 3 is hidden here, option 1 is
		// toggled by size code in mapObjectToScreen and option 4 by
		// setOptionVisibleForCmbAllowReturnToStockToNoChargeMBYO.
		cmbAllowReturnToStock.setNotNull(true);
		cmbAllowReturnToStock.setSelectedItem(null);
		cmbAllowReturnToStock.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
		cmbAllowReturnToStock.setOptionVisible(3, false);
		// Every selection runs the garment-loss check, which may put the previous option back.
		cmbAllowReturnToStock.addActionListener(ev -> actionCheckForGarmentLoss());

		lblAllowReturnToStock.setLabelFor(cmbAllowReturnToStock);
		lblRaggedItemAction = new JLabel(res.getString("lblRaggedItemAction"));
		cmbRaggedItemAction = ProductListPerCustomerTableModel.createRaggedItemActionsRBGroup().createComboBox();
		cmbRaggedItemAction.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

		cbCleanCounted = new JABSCompliancyCheckBox("cbCleanCounted");
		cbCleanCounted.setText(res.getString("cbCleanCounted"));
		cbCleanCounted.setName(res.getString("cbCleanCounted"));

		cbOnSiteInventoryCount = new JABSCompliancyCheckBox("cbOnSiteInventoryCount");
		cbOnSiteInventoryCount.setText(res.getString("cbOnSiteInventoryCount"));
		cbOnSiteInventoryCount.setName(res.getString("cbOnSiteInventoryCount"));

		cbCodeUniquely = new JABSCompliancyCheckBox("cbCodeUniquely");
		cbCodeUniquely.setText(res.getString("cbCodeUniquely"));
		cbCodeUniquely.setName(res.getString("cbCodeUniquely"));

		cbAutomaticSales = new JABSCompliancyCheckBox("cbAutomaticSales");
		cbAutomaticSales.setText(res.getString("cbAutomaticSales"));
		cbAutomaticSales.setName(res.getString("cbAutomaticSales"));

		cbCustomerRelated = new JABSCompliancyCheckBox("cbCustomerRelated");
		cbCustomerRelated.setText(res.getString("cbCustomerRelated"));
		cbCustomerRelated.setName(res.getString("cbCustomerRelated"));

		cbAutoReplAfterLifeTime = new JABSCompliancyCheckBox("cbAutoReplAfterLifeTime");
		cbAutoReplAfterLifeTime.setText(res.getString("cbAutoReplAfterLifeTime"));
		cbAutoReplAfterLifeTime.setName(res.getString("cbAutoReplAfterLifeTime"));

		// Registers the order method listener on both radios and on the return combo, so switching
		// methods or return options updates the dependent controls.
		myItemListener = new MyItemListener();
		rbDelayedEvenExchange.addItemListener(myItemListener);
		rbFixedDeliveryScheme.addItemListener(myItemListener);
		cmbReturnMerchandise.addItemListener(myItemListener);

		// One listener serves both boxes and tells them apart by event source.
		MyCBListener cbListener = new MyCBListener();
		cbStraightEvenExchange.addItemListener(cbListener);
		cbSoilCounted.addItemListener(cbListener);

		// Other initalization
		compliancyLabelLogistic = new JABSProductCompliancyLabel();
		compliancyLabelLogistic.setOpaque(true);
		compliancyLabelLogistic.setBackground(ABSStyleProperties.freshBlue);
		compliancyLabelLogistic.setName("compliancyLabelLogistic");

		ABSGridBagPanelCompliancy gbpCompLogistics = new ABSGridBagPanelCompliancy(IContractFields.FIELDS.LOGISTICS_GROUP.getName());
		gbpCompLogistics.setLabelText(res.getString("lblLogistics"));
		compliancyLabelLogistic.setCompliancyLabelFor(gbpCompLogistics);

		cbAutoSoil = new JABSCheckBox();
		cbAutoSoil.setText(res.getString("lblAutoSoil"));
		// Ticking auto soil fills the percentage with the contract default; unticking resets it to
		// FLOAT_ZERO_VALUE.
		cbAutoSoil.addActionListener(ev -> actionChangeAutoSoil());

		// The field accepts 0 to 100 with one fixed fraction digit in up to five characters, so
		// the widest value is 100.0.
		dfAutoSoilPercentage = new JABSRealTextField();
		dfAutoSoilPercentage.setPreferredSize(ABSGridBagPanel.SHORT_4_FIELD);
		dfAutoSoilPercentage.setName(res.getString("dfAutoSoilPercentage"));
		dfAutoSoilPercentage.setNoOfChars(5);
		dfAutoSoilPercentage.setFractionDigits(1);
		dfAutoSoilPercentage.useFixedFractionDigits(true);
		dfAutoSoilPercentage.setMaxValue(100D);
		dfAutoSoilPercentage.setMinValue(0D);
		dfAutoSoilPercentage.setDisabledTextColor(Color.gray);

		// Shows the logistics compliancy state next to the ordering header.
		flOrdering.getWestPanel().add(compliancyLabelLogistic);
	}

	/**
	 * Any change of the soil count method unticks auto soil, re-enables it only when
	 * enableAutoSoil allows, and resets the percentage field, so a value entered earlier is
	 * dropped.
	 */
	private void actionChangeSoilCountMethod() {
		ContractProductOrderDelivery cpod = getObject();
		if (cpod == null) {
			return;
		}

		cbAutoSoil.setSelected(false);
		cbAutoSoil.setEnabled(enableAutoSoil(cpod));
		actionChangeAutoSoil();
	}

	private void actionChangeAutoSoil() {
		// With a contract default of 2.5, ticking shows 2.5 and enables the field; unticking shows
		// 0.00 and disables it.
		dfAutoSoilPercentage.setText((cbAutoSoil.isSelected() ? String.valueOf(autoSoilPercentageMiscComp) : FLOAT_ZERO_VALUE));
		dfAutoSoilPercentage.setEnabled(cbAutoSoil.isSelected());
	}

	/**
	 * Runs only when the merchandise buyout charge module is present. Moving to option 4 is
	 * refused if the contract product has garment loss or garment maintenance on the server.
	 * Moving away from 4 asks for confirmation when an MBYO exists. If a server call fails, its
	 * flag stays false and the change is accepted.
	 */
	private void actionCheckForGarmentLoss() {
		if (hasMERCHANDISEBUYOUTCHARGE) {
			if (cmbAllowReturnToStock.getSelectedOption() == 4) {

				boolean garmentLossForContractProduct = false;
				try {
					// Uses the ID of the contract product loaded by mapObjectToScreen.
					garmentLossForContractProduct = ProxyAppServer.getInstance().getContractMgr().hasGarmentLossForContractProduct(contractProduct.getID());
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
				if (garmentLossForContractProduct) {
					JOptionPane.showMessageDialog(getComponent(0), res.getString("msgGarmentLossInsuranceIsActive"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
					// Restores the previous option and returns early, so
					// previousAllowReturnToStock keeps the old value.
					cmbAllowReturnToStock.setSelectedOption(previousAllowReturnToStock);
					return;
				}

				boolean garmentMaintenanceForContractProduct = false;
				try {
					garmentMaintenanceForContractProduct = ProxyAppServer.getInstance().getContractMgr().hasGarmentMaintenanceForContractProduct(contractProduct.getID());
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
				if (garmentMaintenanceForContractProduct) {
					JOptionPane.showMessageDialog(getComponent(0), res.getString("msgGarmentMaintenanceInsuranceIsActive"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
					cmbAllowReturnToStock.setSelectedOption(previousAllowReturnToStock);
					return;
				}
			} else if (previousAllowReturnToStock == 4
					&& cmbAllowReturnToStock.getSelectedOption() != 4) {
				boolean mbyoForContractProduct = false;
				try {
					mbyoForContractProduct = ProxyAppServer.getInstance().getContractMgr().hasMBYOForContractProduct(contractProduct.getID());
				} catch (Exception e) {
					ExceptionHandler.handle(e);
				}
				if (mbyoForContractProduct) {
					int answer = JOptionPane.showConfirmDialog(getComponent(0),
							res.getString("msgConfirmDeleteMBYOPercentage") + "\n" + res.getString("msgAreYouSure"),
							res.getString("msgWarning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					// Any answer other than Yes, including closing the dialog, restores option 4.
					if (answer != JOptionPane.YES_OPTION) {
						cmbAllowReturnToStock.setSelectedOption(previousAllowReturnToStock);
						return;
					}
				}
			}
		}
		// Reached when the change is accepted or when the module is absent; the accepted option
		// becomes the baseline for the next change.
		previousAllowReturnToStock = cmbAllowReturnToStock.getSelectedOption();
	}

	@Override
	protected void mapObjectToScreen(ContractProductOrderDelivery cpod) {
		// Stored in the field because many helpers read contractProduct instead of calling
		// getParentObject.
		contractProduct = (ContractProduct) getParentObject();
		// Map contract product data
		if (cpod != null && contractProduct != null && contractProduct.getID() >= 0) {
			// Get auto soil percentage
			try {
				// Reads the contract's default auto-soil percentage as a BigDecimal; on failure
				// the error is handled and the previous default stays.
				autoSoilPercentageMiscComp = ((BigDecimal) ProxyAppServer.getInstance().getHelperMgr().getObjectByCode("CONTRACTCOMPONENTMISC", "AUTOSOILPERCENTAGE",
						1, new String[] { "CONTRACT_ID" }, new Object[] { contractProduct.getContract().getID() })).doubleValue();
			} catch (Exception ex) {
				ExceptionHandler.handle(ex);
			}

			contractProductPanel.mapObjectToPanel(contractProduct);

			if (getMode() != 1) { // no insert
				// *************************************************************************************
				// Order method: deelayedEvenExchange or Fixed
				rbDelayedEvenExchange.setSelected(cpod.getDelayedEvenExchange() > 0);
				rbFixedDeliveryScheme.setSelected(cpod.getDelayedEvenExchange() == 0);
				cmbReturnMerchandise.setSelectedOption(cpod.getDelayedEvenExchange());
				cbDeeDeliveryFrequency.setSelected(cpod.getDeeDeliveryFrequency() > 0);
				cbStraightEvenExchange.setSelected(cpod.isStraightEvenExchange());
				// Contracts with category 4 cannot use quantity control.
				cbQuantityControl.setEnabled(contractProduct.getContract().getCategory() != 4);
				// Ticking the box fires QuantityControlItemListener, which preselects the button
				// with value 1; the stored value is applied afterwards, so for example a stored 2
				// ends on the locked button.
				cbQuantityControl.setSelected(cpod.getQuantityControl() != 0);
				if (cbQuantityControl.isSelected()) {
					btnGroupQuantityControl.setSelectedValue(cpod.getQuantityControl());
				}
				cbOrderViaWeb.setSelected(cpod.isOrderViaWeb());
				cbCodeUniquely.setSelected(cpod.isCodeUniquely());

				// *************************************************************************************
				// Contract Product Ordering
				// Soil count handling
				cbCleanCounted.setSelected(cpod.isCleanCount());
				// Ticking soil counted fires MyCBListener, which selects option 1 and resets auto
				// soil; the stored method is applied after that. Auto soil is mapped further down
				// so those resets cannot overwrite the loaded percentage.
				cbSoilCounted.setSelected(cpod.getSoilCountMethod() > 0);
				cmbSoilCountMethod.setSelectedOption(cpod.getSoilCountMethod());
				cbAutomaticSales.setSelected(cpod.isAutomaticSales());
				cbOnSiteInventoryCount.setSelected(cpod.isOnsiteInventoryCount());
				cbCustomerRelated.setSelected(cpod.isCustomerRelated());
				cbAutoReplAfterLifeTime.setSelected(cpod.isAutoReplAfterLifeTime());

				// Return stock handling
				previousAllowReturnToStock = cpod.getAllowReturnToStock();
				cmbAllowReturnToStock.setSelectedOption(cpod.getAllowReturnToStock());

				setOptionVisibleForCmbAllowReturnToStockToNoChargeMBYO();

				// Ragged item action
				cmbRaggedItemAction.setSelectedOption(cpod.getRaggedItemAction());

				// Auto soil percentage handling
				cbAutoSoil.setVisible(isAutoSoilVisible());
				// A stored percentage above 0 ticks auto soil; 3.5 is shown as 3.5, while an
				// unticked box shows 0.
				cbAutoSoil.setSelected(cpod.getAutoSoilPercentage() > 0.0);
				cbAutoSoil.setEnabled(enableAutoSoil(cpod));

				dfAutoSoilPercentage.setVisible(isAutoSoilVisible());
				dfAutoSoilPercentage.setText(cbAutoSoil.isSelected() ? ("" + Double.valueOf(cpod.getAutoSoilPercentage())) : "0");
				dfAutoSoilPercentage.setEnabled(cbAutoSoil.isEnabled() && cbAutoSoil.isSelected());
			} else {
				// insert mode: clear the order method selection
				btnGroupDelayedFixed.clearSelection();
				// A product with merchandise type 3 gets automatic sales ticked and locked when
				// the record is inserted.
				if (contractProduct.getProduct() != null && contractProduct.getProduct().getTypeOfMerchandise() == 3) {
					cbAutomaticSales.setSelected(true);
					cbAutomaticSales.setEnabled(false);
				}
			}

			// Return-to-stock option 1 is offered only when the size definition code is "*".
			if (contractProduct.getSizeDefinition() != null && contractProduct.getSizeDefinition().getCode().equals("*")) {
				cmbAllowReturnToStock.setOptionVisible(1, true);
			} else {
				cmbAllowReturnToStock.setOptionVisible(1, false);
			}

			// Set that we don't get nullpointers
			cpod.setProduct(contractProduct.getProduct());
			cpod.setSizeDefinition(contractProduct.getSizeDefinition());
			// Setting all enabled fields
			setEnabledFields(cpod);
			// Initialize compliancy
			initCompliancyDelegate(contractProduct);
			// The compliancy list is calculated before it is handed to the delegate and before the
			// label is refreshed.
			calculateCompliancy(contractProduct, cpod);
			compliancyDelegate.setContractCompliancyList(contractCompliancyList);
			setCompliancyDelegate(compliancyDelegate);
			// Refresh the Label
			compliancyLabelLogistic.refreshCompliancy();
			compliancyLabelLogistic.setContractProductGroup(cpod);
			compliancyLabelLogistic.setMode(compliancyDelegate.getMode());
			// With billing method 6 from the billing form, code uniquely and automatic sales are
			// hidden; a non-Integer value leaves their visibility alone.
			Object bm = getRelatedValueForComponent(cbCodeUniquely, "ContractProductBilling.BillingMethod");
			if (bm instanceof Integer) {
				// component related billing method
				cbCodeUniquely.setVisible(((Integer) bm).intValue() != 6);
				cbAutomaticSales.setVisible(((Integer) bm).intValue() != 6);
			}
		}
	}

	@Override
	protected void mapScreenToObject(ContractProductOrderDelivery cpod) {
		if (cpod == null) {
			return;
		}

		// Map PK
		cpod.setID(getParentObject().getID());
		// Map Delayed Even Exchange
		if (rbDelayedEvenExchange.isSelected()) {
			cpod.setDelayedEvenExchange(cmbReturnMerchandise.getSelectedOption());
		} else {
			cpod.setDelayedEvenExchange(0);
		}

		cpod.setDeeDeliveryFrequency(cbDeeDeliveryFrequency.isSelected() ? 1 : 0);
		cpod.setStraightEvenExchange(cbStraightEvenExchange.isSelected());
		cpod.setQuantityControl(calculateQuantityControl());
		cpod.setOrderViaWeb(cbOrderViaWeb.isSelected());
		cpod.setCodeUniquely(cbCodeUniquely.isSelected());
		cpod.setCleanCount(cbCleanCounted.isSelected());

		// No selected method is stored as 0, which reloads as an unticked soil counted box.
		if (cmbSoilCountMethod.getSelectedItem() != null) {
			cpod.setSoilCountMethod(cmbSoilCountMethod.getSelectedOption());
		} else {
			cpod.setSoilCountMethod(0);
		}
		cpod.setAutomaticSales(cbAutomaticSales.isSelected());
		cpod.setOnsiteInventoryCount(cbOnSiteInventoryCount.isSelected());
		cpod.setCustomerRelated(cbCustomerRelated.isSelected());
		cpod.setAutoReplAfterLifeTime(cbAutoReplAfterLifeTime.isSelected());

		cpod.setAllowReturnToStock(cmbAllowReturnToStock.getSelectedOption());

		// Auto soil. Only if auto soil percentage checkbox is selected will we set it
		cpod.setAutoSoilPercentage(!cbAutoSoil.isSelected() ? 0D : Double.valueOf(dfAutoSoilPercentage.getText()).doubleValue());
		// When the ragged item combo is hidden, the record keeps its earlier ragged item action.
		if (cmbRaggedItemAction.isVisible()) {
			cpod.setRaggedItemAction(cmbRaggedItemAction.getSelectedOption());
		}
		// The logistics compliancy rule is written only when a compliancy delegate is set.
		if (delegate != null) {
			cpod.setCompliancyRule(compliancyLabelLogistic.getCompliancyRule(IContractFields.FIELDS.LOGISTICS_GROUP.getName()));
		}

	}

	// ---------------------------------------------------------------------------------------
	// inner class MyCBListener for itemStateChanged to set mandatory for checkbox soilcountmethod
	// ---------------------------------------------------------------------------------------
	private class MyCBListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent ie) {
			// Controls are editable only at access level 0 and outside mode 3.
			boolean enabled = getAccessLevel() == 0 && getMode() != 3;
			if (ie.getSource() == cbSoilCounted) {
				// Unticking disables the combo, so the not-null flag is always dropped on that
				// branch; ticking selects option 1 and makes it required while editable.
				cmbSoilCountMethod.setEnabled(enabled && cbSoilCounted.isSelected());
				if (cbSoilCounted.isSelected()) {
					cmbSoilCountMethod.setSelectedOption(1);
					if (cmbSoilCountMethod.isEnabled()) {
						cmbSoilCountMethod.setNotNull(true);
					}
				} else {
					if (!cmbSoilCountMethod.isEnabled()) {
						cmbSoilCountMethod.setNotNull(false);
					}
					cmbSoilCountMethod.setSelectedItem(null);
				}

				// Onsite inventory count and auto soil both depend on soil counted, so they are
				// recalculated after every change of the box.
				setCbOnSiteInventoryCountEnabledAndSelected();
				actionChangeSoilCountMethod();
			}
			// Straight even exchange shows soil count option 2 and hides option 3; unticking it
			// does the reverse.
			if (ie.getSource() == cbStraightEvenExchange) {
				cmbSoilCountMethod.setOptionVisible(2,
						cbStraightEvenExchange.isSelected());
				cmbSoilCountMethod.setOptionVisible(3, !cbStraightEvenExchange.isSelected());
			}

		}
	}

	// ---------------------------------------------------------------------------------------
	// inner class QuantityControlItemListener
	// ---------------------------------------------------------------------------------------
	private class QuantityControlItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == cbQuantityControl) {
				if (cbQuantityControl.isSelected()) {
					btnGroupQuantityControl.setEnabled(true);
					btnGroupQuantityControl.getRBButton(1).setSelected(true);
				} else if (!cbQuantityControl.isSelected()) {
					btnGroupQuantityControl.setEnabled(false);
					btnGroupQuantityControl.setSelectedValueNone();
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------
	// inner class MyItemListener for itemStateChanged to set cb mandatory
	// ---------------------------------------------------------------------------------------
	private class MyItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent ie) {
			boolean enabled = getAccessLevel() == 0 && getMode() != 3;
			// Delayed exchange makes the return combo required while editable and turns off
			// straight even exchange.
			if (ie.getSource() == rbDelayedEvenExchange) {
				cmbReturnMerchandise.setEnabled(enabled);
				cmbReturnMerchandise.setNotNull(enabled);
				cbStraightEvenExchange.setEnabled(false);
				cbStraightEvenExchange.setSelected(false);
			}
			// The fixed scheme clears and disables the return combo and the Dee frequency box, and
			// allows straight even exchange.
			if (ie.getSource() == rbFixedDeliveryScheme) {
				cmbReturnMerchandise.setEnabled(false);
				cmbReturnMerchandise.setNotNull(false);
				cmbReturnMerchandise.setSelectedItem(null);
				cbDeeDeliveryFrequency.setSelected(false);
				cbDeeDeliveryFrequency.setEnabled(false);
				cbStraightEvenExchange.setEnabled(enabled);
			}
			if (ie.getSource() == cmbReturnMerchandise) {
				// The Dee frequency box stays enabled only for return options accepted by
				// isReturnMerchandiseForDeeDeliveryScheme; otherwise it is also unticked.
				boolean b = enabled && ProductListPerCustomer.isReturnMerchandiseForDeeDeliveryScheme(cmbReturnMerchandise.getSelectedOption());
				if (!b) {
					cbDeeDeliveryFrequency.setSelected(false);
				}
				cbDeeDeliveryFrequency.setEnabled(b);
			}
		}
	}

	/**
	 * Reacts to values published by the billing form under their component names; null values are
	 * ignored.
	 */
	@Override
	public void componentValueChanged(ComponentValueChangedEvent evt) {
		// The new billing method is stored for five components, and the helpers below read it back
		// through getRelatedValueForComponent with the same component and name pairs. A temporary
		// change stops after storing. A final change recalculates the dependent states, with
		// setScreenForBM6 last because it can hide controls and override selections.
		if ("ContractProductBilling.BillingMethod".equals(evt.getComponentName()) && evt.getNewValue() != null) {
			setInitialValue(rbFixedDeliveryScheme, "ContractProductBilling.BillingMethod", evt.getNewValue());
			setInitialValue(cbCodeUniquely, "ContractProductBilling.BillingMethod", evt.getNewValue());
			setInitialValue(cbAutomaticSales, "ContractProductBilling.BillingMethod", evt.getNewValue());
			setInitialValue(cmbAllowReturnToStock, "ContractProductBilling.BillingMethod", evt.getNewValue());
			setInitialValue(rbDelayedEvenExchange, "ContractProductBilling.BillingMethod", evt.getNewValue());

			if (evt.isTemporary()) {
				return;
			}

			setRbFixedDelSchemeEnabled();
			setCbCodeUniquelyEnabledAndSelected();
			setCbAutomaticSalesEnabled();
			setCbCustomerRelatedEnabled();
			setOptionVisibleForCmbAllowReturnToStockToNoChargeMBYO();
			setEnabledDeeAndSoilCount();
			setScreenForBM6();
		}

		// A change of the charge-wash-only value only affects automatic sales and the
		// return-to-stock option 4.
		if ("ContractProductBilling.ChargeWashOnlyForCOG".equals(evt.getComponentName()) && evt.getNewValue() != null) {
			setInitialValue(cbAutomaticSales, "ContractProductBilling.ChargeWashOnlyForCOG", evt.getNewValue());
			setInitialValue(cmbAllowReturnToStock, "ContractProductBilling.ChargeWashOnlyForCOG", evt.getNewValue());
			setInitialValue(rbDelayedEvenExchange, "ContractProductBilling.ChargeWashOnlyForCOG", evt.getNewValue());

			if (evt.isTemporary()) {
				return;
			}
			setCbAutomaticSalesEnabled();
			setOptionVisibleForCmbAllowReturnToStockToNoChargeMBYO();
		}
		// The fixed delivery scheme depends on billing method 1 combined with changes per week, so
		// only that radio is recalculated.
		if ("ContractProductBilling.ChangesPerWeek".equals(evt.getComponentName()) && evt.getNewValue() != null) {
			setInitialValue(rbFixedDeliveryScheme, "ContractProductBilling.ChangesPerWeek", evt.getNewValue());

			if (evt.isTemporary()) {
				return;
			}
			setRbFixedDelSchemeEnabled();
		}

		if (COMP_NAME_ALLOWRETURNTOSTOCK.equals(evt.getComponentName()) && evt.getNewValue() != null) {
			// forward the new value to the synchronizing area
			getComponentValueSynchronizingArea().put(getClass(), evt.getNewValue());
		}

	}

	/**
	 * Runs only with the billing method 6 module and a loaded record. For method 6 it forces soil
	 * counted with method 1, clears straight even exchange and hides most controls. For any other
	 * method it restores soil counting from the record and shows them again.
	 */
	private void setScreenForBM6() {
		if (hasBillingMethod6 && getObject() != null) {
			Integer billMethod = (Integer) getRelatedValueForComponent(cbAutomaticSales, "ContractProductBilling.BillingMethod");
			billMethodForBm6 = (billMethod != null) ? billMethod.intValue() : 0;
			if (billMethodForBm6 > 0 && billMethodForBm6 == 6) {
				cbSoilCounted.setSelected(Boolean.TRUE);
				cmbSoilCountMethod.setSelectedOption(1);
				cbStraightEvenExchange.setSelected(Boolean.FALSE);
				setComponentsVisibleOrHiddenForBM6(Boolean.FALSE); // components are hidden when is BillingMethod 6
			} else {
				if (getObject().getSoilCountMethod() > 0) {
					cbSoilCounted.setSelected(getObject().getSoilCountMethod() > 0);
					cmbSoilCountMethod.setSelectedOption(getObject().getSoilCountMethod());
				} else {
					cbSoilCounted.setSelected(Boolean.FALSE);
					cmbSoilCountMethod.setSelectedItem(null);
				}
				setComponentsVisibleOrHiddenForBM6(Boolean.TRUE);
			}

			// For method 6, code uniquely and automatic sales are cleared as well as hidden.
			if (billMethodForBm6 == 6) {
				cbCodeUniquely.setSelected(false);
				cbAutomaticSales.setSelected(false);
				cbCodeUniquely.setVisible(false);
				cbAutomaticSales.setVisible(false);

				setOnlySomethingChanged(true);
			}

			// the ragged item action is only shown for linen / garment and when billing method is not 6
			lblRaggedItemAction.setVisible(isRaggedItemVisible(isLinenOrGarment(getObject())));
			// isRaggedItemVisible reads billMethodForBm6, which was just updated above.
			cmbRaggedItemAction.setVisible(isRaggedItemVisible(isLinenOrGarment(getObject())));
		}
	}

	/**
	 * rbFixedDeliveryScheme, cbOrderViaWeb and cbCustomerRelated keep their visibility; code
	 * uniquely, automatic sales and ragged item action are handled in setScreenForBM6.
	 */
	private void setComponentsVisibleOrHiddenForBM6(boolean visible) {
		rbDelayedEvenExchange.setVisible(visible);
		cbStraightEvenExchange.setVisible(visible);
		lblReturn.setVisible(visible);
		cmbReturnMerchandise.setVisible(visible);
		lblInclude.setVisible(visible);
		cbDeeDeliveryFrequency.setVisible(visible);
		cbQuantityControl.setVisible(visible);
		btnGroupQuantityControl.getRBButton(2).setVisible(visible);
		btnGroupQuantityControl.getRBButton(1).setVisible(visible);
		cbSoilCounted.setVisible(visible);
		cmbSoilCountMethod.setVisible(visible);
		cbAutoSoil.setVisible(visible);
		dfAutoSoilPercentage.setVisible(visible);
		lblAllowReturnToStock.setVisible(visible);
		cmbAllowReturnToStock.setVisible(visible);
		cbCleanCounted.setVisible(visible);
		cbOnSiteInventoryCount.setVisible(visible);
		cbAutoReplAfterLifeTime.setVisible(visible);
	}

	/**
	 * First step: option 4 is shown only when the module is present, the contract has merchandise
	 * buyout charge, and the product type is 1 or 2. Second step, only when both billing values
	 * are Integers: billing method 4 with charge value 3 or 4 hides it again. For example, method
	 * 4 with charge 3 hides an option the first step had shown.
	 */
	private void setOptionVisibleForCmbAllowReturnToStockToNoChargeMBYO() {
		// the no charge MBYO option is only visible for linen or garment, when the merchandise buyout charge module
		// is available and when merchandise buyout charge is checked for the contract
		cmbAllowReturnToStock.setOptionVisible(4,
				(hasMERCHANDISEBUYOUTCHARGE && (contractProduct.getDtoContractForContractProduct() != null) && (contractProduct
						.getDtoContractForContractProduct().isMerchandiseBuyoutCharge() && (contractProduct.getProduct().getTypeOfMerchandise() == 1 || contractProduct
						.getProduct().getTypeOfMerchandise() == 2))));

		Object billingMethod = getRelatedValueForComponent(cmbAllowReturnToStock, "ContractProductBilling.BillingMethod");
		Object chargeWasheOnlyCog = getRelatedValueForComponent(cbAutomaticSales, "ContractProductBilling.ChargeWashOnlyForCOG");

		if (billingMethod instanceof Integer && chargeWasheOnlyCog instanceof Integer) {
			boolean isOptionNotVisibleBillMethod4ForCogOrSales = ((Integer) billingMethod).intValue() == 4
					&& (((Integer) chargeWasheOnlyCog).intValue() == 3 || ((Integer) chargeWasheOnlyCog)
					.intValue() == 4);

			boolean isCurrentOptionVisible = cmbAllowReturnToStock.isOptionVisible(4);

			// final setting: only visible if it was already visible and not billing method 4 combined with
			// charge type 3 or 4
			cmbAllowReturnToStock.setOptionVisible(4, isCurrentOptionVisible
					&& !isOptionNotVisibleBillMethod4ForCogOrSales);
		}
	}

	/**
	 * Enabled when accessible, the contract has customerRelated above 0, and billing method is not
	 * 5. Method 5 for a product whose pack type is not 2 also forces it ticked; nothing here
	 * unticks it.
	 */
	private void setCbCustomerRelatedEnabled() {
		Integer billMethod = (Integer) getRelatedValueForComponent(cbAutomaticSales, "ContractProductBilling.BillingMethod");

		boolean isBillMethodLease = billMethod != null && billMethod.intValue() == 5;

		ContractProduct cp = ((ContractProduct) getParentObject());
		DTOContractForContractProduct dto = (cp != null) ? cp.getDtoContractForContractProduct() : null;
		boolean isCustomerRelated = dto != null && dto.getCustomerRelated() > 0;
		boolean isORPack = cp != null && cp.getProduct() != null && cp.getProduct().getPackType() == 2;

		cbCustomerRelated.setEnabled(isAccessible() && isCustomerRelated && !isBillMethodLease);

		if (isBillMethodLease && !isORPack) {
			cbCustomerRelated.setSelected(true);
		}

	}

	/**
	 * A missing contract DTO disables the box. Billing method 4 with charge value 4 forces it
	 * ticked and disabled.
	 */
	private void setCbAutomaticSalesEnabled() {
		DTOContractForContractProduct dto = ((ContractProduct) getParentObject() != null) ? ((ContractProduct) getParentObject()).getDtoContractForContractProduct()
				: null;

		boolean isAllowAutomaticSales = dto != null ? dto.isAllowAutomaticSales() : false;
		Integer billMethod = (Integer) getRelatedValueForComponent(cbAutomaticSales, "ContractProductBilling.BillingMethod");
		Integer chargeWasheOnlyCog = (Integer) getRelatedValueForComponent(cbAutomaticSales, "ContractProductBilling.ChargeWashOnlyForCOG");

		boolean alwaysSelected = (billMethod != null && billMethod.intValue() == 4 && chargeWasheOnlyCog != null && chargeWasheOnlyCog
				.intValue() == 4);

		cbAutomaticSales.setEnabled(isAccessible() && isAllowAutomaticSales && !alwaysSelected && isComponentEnabledForUIServiceModule((ContractProduct) getParentObject()));

		if (alwaysSelected) {
			cbAutomaticSales.setSelected(true);
		}

	}

	/**
	 * Editable only for merchandise types 1 and 2. Billing method 5 or pack type 2 forces it
	 * ticked and locked. A unique item service product of type 1 is also ticked.
	 */
	private void setCbCodeUniquelyEnabledAndSelected() {
		ContractProduct cp = ((ContractProduct) getParentObject());
		boolean isORPack = cp != null && cp.getProduct() != null && cp.getProduct().getPackType() == 2;
		boolean isLinenOrGarment = cp != null && cp.getProduct() != null
				&& (cp.getProduct().getTypeOfMerchandise() == 1 || cp.getProduct().getTypeOfMerchandise() == 2);
		boolean enabled = isAccessible() && isLinenOrGarment && isComponentEnabledForUIServiceModule(cp);

		Integer billMethod = (Integer) getRelatedValueForComponent(rbFixedDeliveryScheme, "ContractProductBilling.BillingMethod");
		boolean alwaysSelected = (billMethod != null && billMethod.intValue() == 5)
				|| isORPack;

		cbCodeUniquely.setEnabled(enabled && !alwaysSelected);

		if (alwaysSelected || isUniqueItemServiceProductType(cp)) {
			cbCodeUniquely.setSelected(true);
		}
	}

	/**
	 * Disabled only when billing method is 1 and changes per week is true; missing values keep it
	 * enabled. For example, method 1 with changes per week false leaves the radio enabled.
	 */
	private void setRbFixedDelSchemeEnabled() {
		Integer billMethod = (Integer) getRelatedValueForComponent(rbFixedDeliveryScheme, "ContractProductBilling.BillingMethod");
		Boolean chgPerWeek = (Boolean) getRelatedValueForComponent(rbFixedDeliveryScheme, "ContractProductBilling.ChangesPerWeek");

		rbFixedDeliveryScheme
				.setEnabled(isAccessible() && (billMethod == null || billMethod.intValue() != 1 || chgPerWeek == null || !chgPerWeek));

		setOnlySomethingChanged(true);
	}

	/**
	 * Onsite count needs soil counted and a product of type 1 or 2; unticking soil counted also
	 * unticks onsite count.
	 */
	private void setCbOnSiteInventoryCountEnabledAndSelected() {
		ContractProduct cp = ((ContractProduct) getParentObject());

		boolean isLinenOrGarment = cp != null && cp.getProduct() != null
				&& (cp.getProduct().getTypeOfMerchandise() == 1 || cp.getProduct().getTypeOfMerchandise() == 2);

		cbOnSiteInventoryCount.setEnabled(isAccessible() && isLinenOrGarment && cbSoilCounted.isSelected() && isComponentEnabledForUIServiceModule(cp));

		if (!cbSoilCounted.isSelected()) {
			cbOnSiteInventoryCount.setSelected(false);
		}
	}

	/**
	 * Derives the enabled state of each control from access, the unique item service rule and the
	 * current selections, so it must run after the values are mapped.
	 */
	public void setEnabledFields(ContractProductOrderDelivery cpod) {
		boolean enabled = isAccessible() && isComponentEnabledForUIServiceModule((ContractProduct) getParentObject());

		boolean isLinenOrGarment = isLinenOrGarment(cpod);

		setEnabledDeeAndSoilCount();

		cmbReturnMerchandise.setEnabled(enabled && rbDelayedEvenExchange.isSelected());
		cmbReturnMerchandise.setNotNull(cmbReturnMerchandise.isEnabled());
		cbStraightEvenExchange.setEnabled(enabled && rbFixedDeliveryScheme.isSelected());
		// Reads contractProduct, so mapObjectToScreen must have set it.
		cbQuantityControl.setEnabled(enabled && contractProduct.getContract().getCategory() != 4);
		btnGroupQuantityControl.setEnabled(enabled && cbQuantityControl.isSelected());
		// Order via web is shown only for products of merchandise type 2.
		cbOrderViaWeb.setVisible((cpod.getProduct() != null && cpod.getProduct().getTypeOfMerchandise() == 2));

		// Uses the stored delayed-even-exchange value rather than the combo; only 1, 2, 4 and 8
		// enable the Dee frequency box.
		cbDeeDeliveryFrequency
				.setEnabled(enabled && (cpod.getDelayedEvenExchange() == 1
						|| cpod.getDelayedEvenExchange() == 2
						|| cpod.getDelayedEvenExchange() == 4 || cpod
						.getDelayedEvenExchange() == 8));

		cmbSoilCountMethod.setEnabled(enabled && cbSoilCounted.isSelected());
		// The soil count method is required exactly when it is editable.
		cmbSoilCountMethod.setNotNull(cmbSoilCountMethod.isEnabled());

		// A missing size definition or size code "*" disables clean counted, the same code that
		// shows return-to-stock option 1.
		boolean normalSize = cpod.getSizeDefinition() != null && !"*".equals(cpod.getSizeDefinition().getCode());
		cbCleanCounted.setEnabled(enabled && normalSize);

		setCbCodeUniquelyEnabledAndSelected();
		setCbCustomerRelatedEnabled();
		setCbOnSiteInventoryCountEnabledAndSelected();

		lblRaggedItemAction.setVisible(isRaggedItemVisible(isLinenOrGarment));
		cmbRaggedItemAction.setVisible(isRaggedItemVisible(isLinenOrGarment));

		setCbAutomaticSalesEnabled();

		cbAutoReplAfterLifeTime.setEnabled(enabled);
	}

	/**
	 * Needs the AUTOSOIL setting above 0 and a product flagged for auto soil.
	 */
	private boolean isAutoSoilVisible() {
		return ssAUTOSOIL > 0 && contractProduct.getProduct() != null && contractProduct.getProduct().isAutoSoil();
	}

	/**
	 * When the billing method 6 module is present and a method was cached, method 6 hides the
	 * ragged item controls; otherwise the given flag decides. For example, a cached 6 returns
	 * false, and a cached 0 returns the flag.
	 */
	private boolean isRaggedItemVisible(boolean enabled) {
		if (hasBillingMethod6 && billMethodForBm6 > 0) {
			return billMethodForBm6 != 6 && enabled;
		}

		return enabled;
	}

	/**
	 * The delayed radio is enabled for linen or garment, or for disposable sales-only products.
	 * Soil counted also needs the contract's soil count flag.
	 */
	private void setEnabledDeeAndSoilCount() {
		ContractProduct cp = ((ContractProduct) getParentObject());
		DTOContractForContractProduct dto = (cp != null) ? cp.getDtoContractForContractProduct() : null;
		boolean enabled = isAccessible() && isComponentEnabledForUIServiceModule((ContractProduct) getParentObject());

		rbDelayedEvenExchange.setEnabled(enabled && (isLinenOrGarment(cp) || isDisposableAndSalesOnly(cp)));
		cbSoilCounted.setEnabled(enabled && (isLinenOrGarment(cp) || isDisposableAndSalesOnly(cp)) && (dto != null && dto.isSoilCount()));
	}

	private boolean isLinenOrGarment(ContractProduct cp) {
		return cp != null && cp.getProduct() != null
				&& (cp.getProduct().getTypeOfMerchandise() == 1 || cp.getProduct().getTypeOfMerchandise() == 2);
	}

	/**
	 * Merchandise type 3 counts as disposable sales-only only with billing method 4 and charge
	 * value 4.
	 */
	private boolean isDisposableAndSalesOnly(ContractProduct cp) {
		return cp != null && cp.getProduct() != null && cp.getProduct().getTypeOfMerchandise() == 3 && isBM4AndSalesOnly();
	}

	private boolean isBM4AndSalesOnly() {
		Integer billMethod = (Integer) getRelatedValueForComponent(rbDelayedEvenExchange, "ContractProductBilling.BillingMethod");
		Integer typeOfProduct = (Integer) getRelatedValueForComponent(rbDelayedEvenExchange, "ContractProductBilling.ChargeWashOnlyForCOG");

		return billMethod != null && billMethod.intValue() == 4 && typeOfProduct != null && typeOfProduct.intValue() == 4;

	}

	/**
	 * True unless the unique item service module is present and the product is a type 1 unique
	 * item service product.
	 */
	private boolean isComponentEnabledForUIServiceModule(ContractProduct contractProd) {
		return !hasUNIQUEITEMSERVICE || !isUniqueItemServiceProductType(contractProd);
	}

	private boolean isUniqueItemServiceProductType(ContractProduct contractProd) {
		return contractProd != null && contractProd.getProduct() != null && contractProd.getProduct().getUniqueItemService() != null
				&& contractProd.getProduct().getUniqueItemService().getType() == 1;
	}

	// ---------------------------------------------------------------------------------------
	// Compliancy
	// ---------------------------------------------------------------------------------------
	/**
	 * The initialization of the compliancy controller
	 */
	protected void initCompliancyDelegate(ContractProduct cp) {
		// Built fresh with the contract, access level and mode, so it reflects the current record.
		compliancyDelegate = new CompliancyDelegate();
		compliancyDelegate.setContract(cp.getContract());
		compliancyDelegate.setAccessLevel(getAccessLevel());
		compliancyDelegate.setMode(getMode());
	}

	/**
	 * Calculates the compliancy values for contract customer, product related and product specific level
	 */
	protected void calculateCompliancy(ContractProduct cp, ContractProductOrderDelivery po) {
		// Builds one logistics compliancy entry. In insert mode the rule comes from the contract's
		// logistics group on the server; otherwise it comes from the record. The first matching
		// contract attribute is attached. Customer-level values are fetched per record ID. A
		// failure in the final fetch skips setData.
		try {
			// collect compliancy rules
			contractCompliancyList = new ArrayList<ContractCompliancy>(1);

			ContractCompliancy cc = new ContractCompliancy();
			cc.setContract(cp.getContract());
			if (getMode() == 1) {
				try {
					commonProductCompliancy = ProxyAppServer.getInstance().getContractMgr().getContractCompliancyForContractAttributeName(cp.getContract().getID(),
							IContractFields.FIELDS.LOGISTICS_GROUP.getName());
				} catch (ServerArchipelException e) {
					ExceptionHandler.handle(e);
				}
				cc.setCompliancyRule(commonProductCompliancy);
			} else {
				cc.setCompliancyRule(po.getCompliancyRule());
			}

			SelectionCriteria sc = new SelectionCriteria();
			// Selects contract attributes whose internal name is the logistics group name.
			sc.addCondition("internalName", 7, IContractFields.FIELDS.LOGISTICS_GROUP.getName(), 9);

			try {
				List<ContractAttribute> caList = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, ContractAttribute.class);

				if (!caList.isEmpty()) {
					cc.setContractAttribute(caList.get(0));
				}

			} catch (ServerArchipelException ex) {
				ExceptionHandler.handle(ex);
			}

			contractCompliancyList.add(cc);
			// collect customer compliancy values
			List<DTOCustomerContractCompliancy> customersList = ProxyAppServer.getInstance().getContractMgr()
					.getCustomerLogisticsCompliancyForContractProduct(po.getID());
			compliancyDelegate.setData(customersList);
		} catch (ServerArchipelException ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Returns 0 when quantity control is unticked, otherwise the selected radio's value, 1 or 2.
	 */
	private int calculateQuantityControl() {
		if (cbQuantityControl.isSelected()) {
			return btnGroupQuantityControl.getSelectedValue();
		}
		return 0;
	}

	/**
	 * Parallel arrays: index 0 is value 2 with the locked text, index 1 is value 1 with the
	 * unlocked text.
	 */
	private class QuantityControlRBBtnGroup extends ABSRBBtnGroupModel {
		QuantityControlRBBtnGroup() {
			optionValues = new int[2]; // Number of radiobuttons to create
			optionText = new String[2]; // RB labels
			optionValues[0] = 2;
			optionText[0] = res.getString("rbQuantityControlLocked");
			optionValues[1] = 1;
			optionText[1] = res.getString("rbQuantityControlUnlocked");
		}
	}

	/**
	 * Auto soil is editable only when accessible, for products not of merchandise type 2, and only
	 * when soil count method option 1 is selected.
	 */
	protected boolean enableAutoSoil(ContractProductOrderDelivery cpod) {
		return isAccessible() && contractProduct != null && contractProduct.getProduct() != null && contractProduct.getProduct().getTypeOfMerchandise() != 2
				&& cmbSoilCountMethod != null && cmbSoilCountMethod.getSelectedOption() == 1;
	}

	protected boolean isAccessible() {
		// Requires full access and a mode other than inquiry.
		return hasFullAccess() && !isInquiryMode();
	}

	@Override
	protected boolean validateObject() {
		// Base validation runs first, and its failure ends the check.
		if (!super.validateObject()) {
			return false;
		}

		double autoSoilPercentage = 0.0;
		// Text that cannot be parsed counts as 0.
		try {
			autoSoilPercentage = Double.parseDouble(dfAutoSoilPercentage.getText());
		} catch (NumberFormatException nfe) {
			autoSoilPercentage = 0.0;
		}

		// A ticked auto-soil box with 0 or 0.00 is rejected with a warning; an unticked box passes
		// whatever the field shows.
		if (cbAutoSoil.isSelected() && autoSoilPercentage == 0.0) {
			JOptionPane.showMessageDialog(null, res.getString("msgAutoSoilPercentageCheckNotValid"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}
}
