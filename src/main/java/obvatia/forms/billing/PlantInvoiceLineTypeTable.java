/*
 * A table panel listing, by code and description, the invoice line types linked to the plant of
 * the current business unit, with add, modify, delete and refresh. Rows are the linked
 * InvoiceLineType objects rather than the link records, so each row's ID is the line type's, and
 * deleteRecord turns that ID back into the plant link before deleting it. The nested dialog edits
 * one link and repopulates the table after a save, which also replaces any link record the save
 * left in the rows.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The invoice line types that the plant of the session uses: adds, changes and removes them.
 */
public class PlantInvoiceLineTypeTable extends JABSTablePanel {

    /**
     * Set in initTableModel and given no initializer, so a value set there during the superclass
     * constructor is kept, which the constructor's setTitle needs.
     */
    protected transient ABSResourceBundle res;

    public PlantInvoiceLineTypeTable() {
        super(true, ADD | MODIFY | DELETE | REFRESH);
        setTitle(res.getString("Title"));
        populate();
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int col) {
                return res.getString(col == 0 ? "colCode" : "colDescription");
            }

            @Override
            public Object getValueAt(int row, int col) {
                // A row may hold either type, so each goes through lineType before its code and
                // description are read.
                InvoiceLineType ilt = lineType(getObjectAt(row));
                return col == 0 ? ilt.getCode() : ilt.getDescription();
            }
        };
    }

    /** The invoice line type of a row: a saved dialog puts the plant's record in it until the list is read again. */
    private static InvoiceLineType lineType(Object row) {
        return row instanceof PlantInvoiceLineType ? ((PlantInvoiceLineType) row).getInvoiceLineType() : (InvoiceLineType) row;
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 250));
        return tcm;
    }

    /** The invoice line types defined for the plant, each row known by the invoice line type's ID. */
    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        // The plant condition is always applied, and any caller conditions are joined onto it.
        sc.addEqualCondition("PLANT_ID", plant().getID());
        ArrayList<InvoiceLineType> lineTypes = new ArrayList<>();
        for (Object po : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc.concatWithSC(conditions), PlantInvoiceLineType.class))
            lineTypes.add(((PlantInvoiceLineType) po).getInvoiceLineType());
        return lineTypes;
    }

    @Override
    public void deleteRecord(long invoiceLineTypeID) throws Exception {
        // The ID given is the line type's, not the link's: the link for this plant and type is
        // looked up, then deleted by its own ID.
        PlantInvoiceLineType po = ProxyAppServer.getInstance().getBillingMgr().getPlantInvoiceLineType(plant().getID(), invoiceLineTypeID);
        ProxyAppServer.getInstance().getBillingMgr().genericDelete(po.getID(), PlantInvoiceLineType.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        ModifyPlantInvoicelineType dialog = new ModifyPlantInvoicelineType(getAccessLevel(), tableModel);
        dialog.setTitleForm(res.getString("Title"));
        return dialog;
    }

    private static Plant plant() {
        // Read on each call, so a change of the session's business unit takes effect on the next
        // list or delete.
        return ABSSettings.getCurrentBusinessUnit().getPlant();
    }

    /** The dialog of one invoice line type of the plant. */
    public class ModifyPlantInvoicelineType extends JDataEntryDialog {

        public ModifyPlantInvoicelineType(int accessLevel, IABSTableModel model) throws Exception {
            super(accessLevel, model);
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JModifyPlantInvoicelineType();
        }

        /** The invoice line types the plant has already: an added one is another. */
        public ArrayList getCollectionSelected() {
            ArrayList selected = new ArrayList();
            // Mapped through lineType, so the result holds InvoiceLineType objects even while a
            // saved link record sits in a row.
            for (Object row : tableModel.getDataArray())
                selected.add(lineType(row));
            return selected;
        }

        @Override
        public void actionAfterSave() {
            super.actionAfterSave();
            // Reading the list again puts plain line types back in every row.
            populate();
        }
    }
}
