/*
 * Edits the link between the current business unit's plant and one invoice line type. The link
 * includes a plant-level override of the line type's print suppression setting and, when licensed,
 * a price increase message. jbInit builds the widgets through initialize and lays them out.
 * mapObjectToScreen fills them from a PlantInvoiceLineType, mapScreenToObject copies them back,
 * and create or store then send the object to the billing manager on the app server. The full list
 * of line types is fetched once in initialize and shared by the combo box, its listeners and
 * getCollectionAvailable. Mode 1 is read as add mode, which decides which line types are offered
 * and what can be edited.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextArea;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

public class JModifyPlantInvoicelineType extends JABSPresentationObject {
    
    /**
     * Taken from the current business unit when the form is built. load looks the record up by
     * this plant's ID, and mapScreenToObject puts this plant on every saved object.
     */
    private Plant plant = ABSSettings.getCurrentBusinessUnit().getPlant();
    private JABSRedisplayField txtPlant;
    private JLabel lblPlant;
    private InvoiceLineTypeComboBox cmbInvoiceLineType;
    private JLabel lblInvoiceLineType;
    private ABSRBBtnGroup bntGroupSuppressPrinting;
    protected boolean isAddMode;
    private JABSCheckBox cbSuppressPrinting;
	private JLabel lblPriceIncreaseMessage;
	private JABSTextArea txtPriceIncreaseMessage;
    
    /**
     * Every invoice line type returned by the billing manager. In add mode the combo box is
     * filtered against this list; otherwise the list is shown in full.
     */
    private transient List<InvoiceLineType> allData;
    /**
     * Flag filled from the licensed modules; it decides whether jbInit lays out the price increase
     * message row.
     */
    @LicenseModuleAvailable(module=ABSModules.INVOICEDPRICEAUDIT)
    private boolean hasInvoicePriceAuditModule;

    /** Creates a new instance of JModifyPlantInvoicelineType */
    public JModifyPlantInvoicelineType() {
        super();
        // The current object carries ID -1 until create replaces it with the ID returned by the
        // server.
        setCurrentObject(new PlantInvoiceLineType(-1L));
    }

    protected void jbInit() {
        // The widgets must exist before they are placed, so initialize runs first.
        initialize();
        // Grid row counter: each post-increment moves the next label and field pair one row down.
        int idx = 1;
        
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
        
        gridBagPanel.addComponent(lblPlant,idx,1);
        gridBagPanel.addFilledComponent(txtPlant,idx++,3);
        
        gridBagPanel.addComponent(lblInvoiceLineType,idx,1);
        gridBagPanel.addFilledComponent(cmbInvoiceLineType,idx++,3);
        
        if(hasInvoicePriceAuditModule) {	
        	gridBagPanel.addAnchoredComponent(lblPriceIncreaseMessage,idx,1, GridBagConstraints.NORTHWEST);
        	gridBagPanel.addFilledComponent(txtPriceIncreaseMessage,idx++,3);
        }
            
        gridBagPanel.addComponent(cbSuppressPrinting, idx, 1);
        // The three options are stacked beside and under the check box in reverse index order.
        // Button 2 shares the check box's row, button 1 goes below it and button 0 comes last.
        gridBagPanel.addComponent(bntGroupSuppressPrinting.getRBButton(2), idx++, 3, 2, 1);
        gridBagPanel.addComponent(bntGroupSuppressPrinting.getRBButton(1), idx++, 3, 2, 1);
        gridBagPanel.addComponent(bntGroupSuppressPrinting.getRBButton(0), idx, 3, 2, 1);
        
        setLayout(new BorderLayout());
        add(gridBagPanel,BorderLayout.CENTER);
    }
    
    public void create() throws Exception {
        PlantInvoiceLineType po = (PlantInvoiceLineType) getCurrentObject();
        // The server returns the new record's ID, which overwrites the -1 set in the constructor.
        po.setID(ProxyAppServer.getInstance().getBillingMgr().addPlantInvoiceLineType(po));
    }
    
    public PersistentObject load(long invoiceLineTypeID) throws Exception {
        
        long plantID = plant.getID();
        
        PersistentObject po = ProxyAppServer.getInstance().getBillingMgr().getPlantInvoiceLineType(plantID, invoiceLineTypeID);
        
        return po;
    }
    
    public void store() throws Exception {
        ProxyAppServer.getInstance().getBillingMgr().updatePlantInvoiceLineType((PlantInvoiceLineType) getCurrentObject());
    }
    
    protected void initialize(){
        ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
        
        txtPlant = new JABSRedisplayField();
        lblPlant = new JLabel();
        lblPlant.setText(res.getString("lblPlant_Text"));
        lblPlant.setLabelFor(txtPlant);
        txtPlant.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        
        cmbInvoiceLineType = InvoiceLineTypeComboBox.createComboBox();
        lblInvoiceLineType = new JLabel();
        lblInvoiceLineType.setText(res.getString("lblInvoiceLineType_Text"));
        lblInvoiceLineType.setLabelFor(cmbInvoiceLineType);
        cmbInvoiceLineType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        isAddMode = getMode() == 1;

        cbSuppressPrinting = new JABSCheckBox(res.getString("lblSuppressPrinting_Text"));
        cbSuppressPrinting.setEnabled(true);
        cbSuppressPrinting.setSelected(false);
        
        lblPriceIncreaseMessage = new JLabel(res.getString("lblPriceIncreaseMsg"));
    	txtPriceIncreaseMessage = new JABSTextArea();
    	txtPriceIncreaseMessage.setNoOfChars(150);
    	lblPriceIncreaseMessage.setLabelFor(txtPriceIncreaseMessage);
    	txtPriceIncreaseMessage.setName(res.getString("lblPriceIncreaseMsg"));
    	txtPriceIncreaseMessage.setPreferredSize(ABSGridBagPanel.HUGE_FIELD);
        
        bntGroupSuppressPrinting = new SelectSuppressPrinting().createABSRBBtnGroup();
        
        // The list starts empty so that a failed fetch is reported through ExceptionHandler and
        // the combo box still receives an empty list.
        allData = new ArrayList<InvoiceLineType>();
        try {
            allData = ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, InvoiceLineType.class);	
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // Copies every line type, without filtering, into a new list that becomes the combo box's
        // initial contents.
        Iterator it = allData.iterator();
        ArrayList acceptedLineType=new ArrayList();
        while(it.hasNext()){
            acceptedLineType.add(it.next());
        }
        cmbInvoiceLineType.refreshAllInvoiceLine(acceptedLineType);
        
        // Ticking the box enables the radio group and unticking disables it. Either way the
        // selection is reset to the chosen line type's own suppress printing value, or cleared
        // when no line type is chosen.
        cbSuppressPrinting.addActionListener(e -> {
            bntGroupSuppressPrinting.setEnabled(cbSuppressPrinting.isSelected());
            if(cmbInvoiceLineType.getSelectedItem()==null){
                bntGroupSuppressPrinting.setSelectedValueNone();
            } else {
		bntGroupSuppressPrinting.setSelectedValue(((InvoiceLineType)cmbInvoiceLineType.getSelectedItem()).getSuppressPrinting());
            }
        });
        
        // When the line type changes, the radio group shows that type's setting. The entry is
        // found in allData by equality; if it is not found, indexOf gives -1, and the resulting
        // exception goes to ExceptionHandler.
        cmbInvoiceLineType.addItemListener((ItemEvent e) -> {
            try {
                if( allData != null && !allData.isEmpty() && cmbInvoiceLineType.getSelectedItem()!=null){
                    InvoiceLineType ilt = allData.get(allData.indexOf(cmbInvoiceLineType.getSelectedItem())) ;
                    bntGroupSuppressPrinting.setSelectedValue(ilt.getSuppressPrinting());
                }
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
        });
    }
    
    protected void mapScreenToObject(PersistentObject po) {
        if(po==null) {
            return;
        }
        isAddMode = getMode() == 1;
        // 3 is the value saved when the box is unticked and is read back as "no plant-level
        // override". Only a ticked box saves the selected radio value.
        int setSuppress = 3;
       
        if (cbSuppressPrinting.isSelected()) {
            setSuppress = bntGroupSuppressPrinting.getSelectedValue();
        } else {
            setSuppress = 3;
        }
        
        PlantInvoiceLineType plinv = ((PlantInvoiceLineType)po);
        
        plinv.setInvoiceLineType((InvoiceLineType) cmbInvoiceLineType.getSelectedItem());
        plinv.setSuppressPrinting(setSuppress);
        plinv.setPlant(plant);
        // The message is copied whether or not the licence flag shows its row.
        plinv.setPriceIncreaseMessage(txtPriceIncreaseMessage.getText());
    }
    
    /**
     * Returns the line types in allData that are not in collectionSelected, compared with equals
     * and kept in allData's order. Returns null when allData is null.
     */
    public ArrayList getCollectionAvailable(ArrayList collectionSelected){
        if(allData == null) {
            return null;
        }
        ArrayList actualCollectionAvailable = new ArrayList();
        Iterator it = allData.iterator();
        PersistentObject po = null;
        while(it.hasNext()){
            po = (PersistentObject) it.next();
            if(!collectionSelected.contains(po)){
                actualCollectionAvailable.add(po);
            }
        }
        return actualCollectionAvailable;
    }
    
    protected void mapObjectToScreen(PersistentObject po) {
        if(po==null) {
            return;
        }
        isAddMode = getMode() == 1;
        PlantInvoiceLineType plinv = (PlantInvoiceLineType) po;
        
        txtPlant.setText(plant.getCode(), plant.getName());
      
        // In add mode the combo box offers only line types that the parent table form has not
        // already linked. With any other kind of parent, the list is left unchanged.
        if(isAddMode){
            DataEntryFormIC parent = getParentDataEntryForm();
            if((parent != null) && (parent instanceof PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType)){
                PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType pinvt = (PlantInvoiceLineTypeTable.ModifyPlantInvoicelineType)parent;
                ArrayList collectionSelected = pinvt.getCollectionSelected();
                cmbInvoiceLineType.refreshAllInvoiceLine(getCollectionAvailable(collectionSelected));
            }
        } else {
            // An existing record gets the full list so that its own line type can be selected.
            cmbInvoiceLineType.refreshAllInvoiceLine(allData);
        }
        cmbInvoiceLineType.setSelectedItem(plinv.getInvoiceLineType());
        
        if (!isAddMode) {
            // A stored 3 unticks the box and shows the line type's own setting in the disabled
            // group. Any other value ticks the box and shows the stored override.
            if (plinv.getSuppressPrinting() == 3) {
                cbSuppressPrinting.setSelected(false);
                bntGroupSuppressPrinting.setEnabled(cbSuppressPrinting.isSelected());
                bntGroupSuppressPrinting.setSelectedValue(((InvoiceLineType)cmbInvoiceLineType.getSelectedItem()).getSuppressPrinting());
            } else {
                cbSuppressPrinting.setSelected(true);
                bntGroupSuppressPrinting.setEnabled(cbSuppressPrinting.isSelected());
                bntGroupSuppressPrinting.setSelectedValue(plinv.getSuppressPrinting());
            }        
	} else {
            // New records start unticked and show the chosen line type's setting until the user
            // ticks the box.
            cbSuppressPrinting.setEnabled(isAddMode);
            cbSuppressPrinting.setSelected(false);
            bntGroupSuppressPrinting.setEnabled(cbSuppressPrinting.isSelected());
            if( cmbInvoiceLineType.getSelectedItem() == null){
		bntGroupSuppressPrinting.setSelectedValueNone();
            } else {
		bntGroupSuppressPrinting.setSelectedValue(((InvoiceLineType)cmbInvoiceLineType.getSelectedItem()).getSuppressPrinting());
            }
        }
        
        // The line type can be chosen only while adding. After that it identifies the record, so
        // the combo box is disabled.
        cmbInvoiceLineType.setEnabled(isAddMode);
       	txtPriceIncreaseMessage.setText(plinv.getPriceIncreaseMessage());
    }
    
    /**
     * Radio group model with three options whose labels come from the plant invoice resource
     * bundle. The form reads and sets its selected value as the suppress printing setting.
     */
    private class SelectSuppressPrinting extends ABSRBBtnGroupModel {
        
        ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
        
        SelectSuppressPrinting() {
            super();
            configureABSRBBtnGroup(false,new String[]{res.getString("lblAmountZero_Text"), 
                                                    res.getString("lblQtyZero_Text"),
                                                    res.getString("lblNever_Text")});
        }
          
    }
}
