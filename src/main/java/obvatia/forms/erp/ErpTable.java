package obvatia.forms.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.Collection;

/**
 * A list of rows imported from the ERP system; opening a row shows the object it
 * stands for (a new one, or the stored one with the imported values), to be saved as a real one.
 */
public abstract class ErpTable extends JABSTablePanel {

    /** The types of imported objects: cost centres and customers. */
    public static final int COST_CENTER = 2;
    public static final int CUSTOMER = 3;

    private final Class erpClass;

    /**
     * @param noOfColumns the number of columns the list shows
     * @param erpObjectType {@link #COST_CENTER} or {@link #CUSTOMER}
     */
    public ErpTable(JABSPresentationObject parentDataEntryForm, int noOfColumns, int erpObjectType) {
        super(true, MODIFY | VIEW | PRINT | REFRESH);
        erpClass = erpObjectType == COST_CENTER ? Erp_I_CostCenter.class : Erp_I_Customer.class;
        table.setPreferredScrollableViewportSize(new Dimension(noOfColumns * 90, 400));
        if (parentDataEntryForm != null) {
            setParentPresentationObject(parentDataEntryForm);
            setAccessLevel(parentDataEntryForm.getAccessLevel());
        }
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(conditions, erpClass);
    }

    /** Drops the imported row. */
    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getCustomerMgr().genericDelete(id, erpClass);
    }

    /** Opens the object that the selected row stands for: a new one is added, a stored one changed. */
    @Override
    protected void openDialog(int mode) throws Exception {
        PersistentObject row = (PersistentObject) getSelectedObject();
        DataEntryFormIC dlg = createDataEntryDialog();
        if (row == null || !(dlg instanceof IErpDataEntryDialog))
            return;
        PersistentObject po = ((IErpDataEntryDialog) dlg).fromGridObjectToPresentationObject(row);
        if (po != null)
            ((JDataEntryDialog) dlg).open(mode == 3 ? 3 : po.isNew() ? 1 : 2, po);
    }
}
