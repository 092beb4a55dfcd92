/*
 * Entry form for a CleanroomBatchProduct: a product from the batch's packing note, a quantity from
 * 1 to 9999, and a sterilization lot of the batch's customer. setCleanroomBatchInfo must be called
 * before the form is used. It fills the product and lot choices and sets the batch and packing
 * note that mapScreenToObject writes into the row. validateSelectionsForPNL compares the quantity
 * with what the packing note still holds once the batch rows already booked against it are
 * subtracted.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.enhancedcleanroom.CleanroomBatchProduct;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.product.Product;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Puts a quantity of a product of the packing note of a cleanroom batch in the batch,
 * with the customer's sterilization lot it goes in.
 */
public class JProductToBatch extends JABSPresentationObject {

    private transient ABSResourceBundle res;

    private JABSStringTextField txtBatch;
    private JABSStringTextField txtPackingNote;
    private DefaultComboBoxModel<Object> productModel;
    private JABSComboBox cmbProduct;
    private JABSSpinField spnQuantity;
    private SterilizationLotComboBox cmbSterilizationLot;

    private DTOEnhancedCleanroomBatch dtoCleanroomBatch;
    private PackingNote packingNote;
    /**
     * Maps each product to its quantity on the packing note, and its key order is the order of the
     * product choices. Empty until setCleanroomBatchInfo loads it.
     */
    private Map<Product, Integer> packingNoteQuantities = new LinkedHashMap<>();

    @Override
    protected void initialize() {
        res = ABSResourceBundle.getBundle("CleanroomBatchEnhancedPacking_Res");
        txtBatch = new JABSStringTextField();
        txtBatch.setName("txtBatch");
        txtBatch.setEditable(false);
        txtBatch.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtPackingNote = new JABSStringTextField();
        txtPackingNote.setName("txtPackingNote");
        txtPackingNote.setEditable(false);
        txtPackingNote.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        productModel = new DefaultComboBoxModel<>();
        cmbProduct = new JABSComboBox(productModel);
        cmbProduct.setName("cmbProduct");
        cmbProduct.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        spnQuantity = new JABSSpinField();
        spnQuantity.setName("spnQuantity");
        spnQuantity.setMinMaxValues(1, 9999);
        spnQuantity.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
        cmbSterilizationLot = SterilizationLotComboBox.createComboBox();
        cmbSterilizationLot.setName("cmbSterilizationLot");
        cmbSterilizationLot.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

        ABSGridBagPanel panel = new ABSGridBagPanel();
        // line is raised after each field, so each label shares the grid row of its field. The
        // last field needs no raise.
        int line = 1;
        panel.addComponent(new JLabel(res.getString("lblBatch")), line, 1);
        panel.addComponent(txtBatch, line++, 2);
        panel.addComponent(new JLabel(res.getString("lblPackingNote")), line, 1);
        panel.addComponent(txtPackingNote, line++, 2);
        panel.addComponent(new JLabel(res.getString("lblProduct")), line, 1);
        panel.addComponent(cmbProduct, line++, 2);
        panel.addComponent(new JLabel(res.getString("lblQuantity")), line, 1);
        panel.addComponent(spnQuantity, line++, 2);
        panel.addComponent(new JLabel(res.getString("lblSterilizationLot")), line, 1);
        panel.addComponent(cmbSterilizationLot, line, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    /** Shows the batch and offers the products of its packing note and the lots of its customer. */
    public void setCleanroomBatchInfo(DTOEnhancedCleanroomBatch dtoCleanroomBatch, PackingNote packingNote) {
        this.dtoCleanroomBatch = dtoCleanroomBatch;
        this.packingNote = packingNote;
        txtBatch.setText(dtoCleanroomBatch.getBatchNumber() + "  " + dtoCleanroomBatch.getCustomerNumber() + " "
                + dtoCleanroomBatch.getCustomerName());
        // With no packing note, the field is cleared and no products are offered.
        txtPackingNote.setText(packingNote == null ? null : packingNote.getID() + "  " + packingNote.getDeliveryDate());
        productModel.removeAllElements();
        try {
            packingNoteQuantities = packingNote == null ? new LinkedHashMap<>()
                    : ProxyAppServer.getInstance().getDeliveryMgr().getPackingNoteProductQuantities(packingNote.getID());
        } catch (Exception e) {
            // After a failed load the map is reset, so no products are offered.
            ExceptionHandler.handle(e, this);
            packingNoteQuantities = new LinkedHashMap<>();
        }
        for (Product product : packingNoteQuantities.keySet())
            productModel.addElement(product);
        // Lots are reloaded for this batch's customer, and none is preselected.
        cmbSterilizationLot.refresh(dtoCleanroomBatch.getCustomerNumber());
        cmbSterilizationLot.setSelectedItem(null);
    }

    /**
     * Checks the product and quantity chosen against the packing note: the note must
     * still hold that many of the product once the batches already given some are counted.
     */
    public boolean validateSelectionsForPNL() {
        Product product = (Product) cmbProduct.getSelectedItem();
        if (packingNote == null || product == null)
            return refuse(res.getString("msgSelectProduct"));
        try {
            // A product missing from the note counts as 0.
            int left = packingNoteQuantities.getOrDefault(product, 0);
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("packingNote", packingNote.getID());
            sc.addEqualCondition("product", product.getID());
            // Subtracts every batch row already booked against this packing note and product,
            // whatever its batch. Example: the note holds 10 and existing rows hold 4 and 3,
            // leaving 3, so a quantity of 5 is refused and the message shows 3.
            for (Object o : ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(sc, CleanroomBatchProduct.class))
                left -= ((CleanroomBatchProduct) o).getQuantity();
            if (spnQuantity.getIntValue() > left)
                return refuse(res.getString("msgQuantityNotOnPackingNote") + " " + Math.max(0, left));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            // If the check itself fails, the entry is refused after the error is handled.
            return false;
        }
        return true;
    }

    private boolean refuse(String message) {
        JOptionPane.showMessageDialog(this, message, res.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    public PersistentObject createNewObject() {
        CleanroomBatchProduct cbp = new CleanroomBatchProduct();
        // Starts at 1, the lowest value the spinner allows.
        cbp.setQuantity(1);
        return cbp;
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        CleanroomBatchProduct cbp = (CleanroomBatchProduct) po;
        cmbProduct.setSelectedItem(cbp.getProduct());
        spnQuantity.setIntValue(cbp.getQuantity());
        cmbSterilizationLot.setSelectedItem(cbp.getSterilizationLot());
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        CleanroomBatchProduct cbp = (CleanroomBatchProduct) po;
        // Needs setCleanroomBatchInfo to have run first, since dtoCleanroomBatch is null until
        // then.
        cbp.setCleanroomBatchID(dtoCleanroomBatch.getCleanroomBatchID());
        cbp.setPackingNote(packingNote);
        cbp.setProduct((Product) cmbProduct.getSelectedItem());
        cbp.setQuantity(spnQuantity.getIntValue());
        cbp.setSterilizationLot((ExternalSterilizationLot) cmbSterilizationLot.getSelectedItem());
    }
}
