/*
 * Shows one wearer with its garments in a GarmentPerWearerTable, filtered by the employment and
 * inventory combo boxes in the header. mapObjectToScreen loads the wearer's employments sorted by
 * sequence number, along with every inventory of each one. It then resets the table's filters to
 * the first employment and all inventories, and populates the table once. Later choices in either
 * box set one filter and repopulate the table. actionGarmentsSelectionChanged reads the table's
 * selection to track the single selected garment and to enable the replace button.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wearer with the garments it holds: the employment and inventory shown are chosen
 * above the garments, which are replaced from here.
 */
public class JGarmentsPerWearer extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    private JLabel lblWearer;
    private JABSComboBox cmbEmployment;
    private JABSComboBox cmbInventory;
    private JABSButton btnReplace;
    private GarmentPerWearerTable garmentsTable;
    private UniqueItem currentUniqueItem;
    /**
     * True while mapObjectToScreen swaps the combo models, so that any action events from the
     * boxes meanwhile don't set filters or repopulate the table halfway through.
     */
    private boolean mapping;

    public JGarmentsPerWearer() {
        setCurrentObject(new Wearer());
    }

    @Override
    protected void initialize() {
        res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        lblWearer = new JLabel();
        cmbEmployment = new JABSComboBox(new DefaultComboBoxModel<Object>());
        cmbEmployment.setName("cmbEmployment");
        cmbEmployment.addActionListener(e -> employmentChanged());
        cmbInventory = new JABSComboBox(new DefaultComboBoxModel<Object>());
        cmbInventory.setName("cmbInventory");
        cmbInventory.addActionListener(e -> inventoryChanged());
        btnReplace = new JABSButton();
        btnReplace.setName("btnReplace");
        btnReplace.setText(res.getString("btnReplace"));
        btnReplace.setEnabled(false);
        // The table does the replacing; this button only starts it.
        btnReplace.addActionListener(e -> garmentsTable.actionReplace());
        garmentsTable = new GarmentPerWearerTable(this);
    }

    @Override
    protected void jbInit() {
        initialize();
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(lblWearer);
        north.add(new JLabel(res.getString("lblEmployment")));
        north.add(cmbEmployment);
        north.add(new JLabel(res.getString("lblInventory")));
        north.add(cmbInventory);
        north.add(btnReplace);
        setLayout(new BorderLayout());
        add(north, BorderLayout.NORTH);
        add(garmentsTable, BorderLayout.CENTER);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, Wearer.class);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        Wearer wearer = (Wearer) po;
        mapping = true;
        lblWearer.setText(wearer.getCustomer() == null ? "" : wearer.getCustomer() + " / " + wearer);
        DefaultComboBoxModel<Object> employments = new DefaultComboBoxModel<Object>();
        DefaultComboBoxModel<Object> inventories = new DefaultComboBoxModel<Object>();
        // A plain text first entry. Since it isn't a WearerInventory, choosing it clears the
        // inventory filter so that all inventories are shown.
        inventories.addElement(res.getString("All"));
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("WEARER_ID", wearer.getID());
            ArrayList<WearerEmployment> list = new ArrayList<WearerEmployment>(
                    ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, WearerEmployment.class));
            // Sorted so the employment box lists sequence numbers in ascending order, which makes
            // the first entry the lowest.
            list.sort(Comparator.comparingInt(WearerEmployment::getSequenceNumber));
            for (WearerEmployment we : list) {
                employments.addElement(we.getSequenceNumber());
                // The inventories of all employments go into one box, not only those of the
                // employment chosen.
                for (Object wi : ProxyAppServer.getInstance().getGarmentMgr().genericLoadAll(we.getID(), WearerInventory.class))
                    inventories.addElement(wi);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        cmbEmployment.setModel(employments);
        cmbInventory.setModel(inventories);
        // At least 1, even for a wearer without employments.
        garmentsTable.setNumberOfEmployments(Math.max(1, employments.getSize()));
        // The first listed sequence number, else 1: sequences 3 and 1 sort to 1, 3 and give 1, and
        // no employments also give 1. The value is narrowed to short for the table.
        garmentsTable.setEmploymentNr((short) (employments.getSize() > 0 ? (Integer) employments.getElementAt(0) : 1));
        garmentsTable.setWearerInventory(null);
        mapping = false;
        // Populated once, here, after every filter has been set.
        garmentsTable.populate();
    }

    private void employmentChanged() {
        // The selected item is null when the box is empty.
        if (mapping || cmbEmployment.getSelectedItem() == null)
            return;
        garmentsTable.setEmploymentNr(((Integer) cmbEmployment.getSelectedItem()).shortValue());
        garmentsTable.populate();
    }

    private void inventoryChanged() {
        if (mapping)
            return;
        Object wi = cmbInventory.getSelectedItem();
        garmentsTable.setWearerInventory(wi instanceof WearerInventory ? (WearerInventory) wi : null);
        garmentsTable.populate();
    }

    /** The garments chosen changed: the unique one chosen becomes the current one. */
    public void actionGarmentsSelectionChanged() {
        int[] rows = garmentsTable.getTable().getSelectedRows();
        // Only a single selected row gives a current garment. The view row is converted because
        // the table's view order can differ from the model's.
        Object obj = rows.length == 1
                ? garmentsTable.getTableModel().getObjectAt(garmentsTable.getTable().convertViewRowToModelRow(rows[0])) : null;
        currentUniqueItem = obj instanceof UniqueItem ? (UniqueItem) obj : null;
        // Enabled for any selection, one row or many, but only at access level 0. For example,
        // three selected rows leave no current garment yet still enable the button.
        btnReplace.setEnabled(getAccessLevel() == 0 && rows.length > 0);
    }

    public UniqueItem getCurrentUniqueItem() {
        return currentUniqueItem;
    }

    public GarmentPerWearerTable getGarmentsTable() {
        return garmentsTable;
    }
}
