/*
 * Lists embroidery colours in a child table whose rows come in from the parent form through
 * populate, while getCollection returns null. The read-only constructor passes a different value
 * to the base panel. Each colour form built by the dialog takes the customer ID held here, so
 * setCustomerID must be called before a dialog is opened. Deletes remove the colour record by ID
 * on the server.
 */
package obvatia.forms.garment;

import obvatia.bl.garment.EmbroideryColor;
import obvatia.models.garment.EmbroideryColorTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EmbroideryColorTable extends JABSTablePanel {

    private ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");

    /**
     * Read only when the dialog builds a colour form; it is 0 until set.
     */
    private long customerID;

    public EmbroideryColorTable(JABSPresentationObject parentDataEntryForm) {
        this(parentDataEntryForm, false);
    }

    public EmbroideryColorTable(JABSPresentationObject parentDataEntryForm, boolean isReadOnly) {
        super(false, isReadOnly ? 96 : 111);

        setTitle(res.getString("embroideryColorTitle"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
    }

    public void populate(List data) {
        ABSPOTableModel poChildTM = (ABSPOTableModel) tableModel;
        poChildTM.populate(data);
    }

    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return null;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().genericDelete(id, EmbroideryColor.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new EmbroideryColorTable.EmbroideryColorDialog(getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new EmbroideryColorTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Only model columns 0, 3 and 4 are shown; model columns 1 and 2 get no view column.
        tcm.addColumn(new TableColumn(0, 50));
        tcm.addColumn(new TableColumn(3, 130));
        tcm.addColumn(new TableColumn(4, 475));

        return tcm;
    }

    private class EmbroideryColorDialog extends JDataEntryDialog {
        public EmbroideryColorDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            setTitleForm(EmbroideryColorTable.this.res.getString("embroideryColorTitle"));
        }

        /**
         * With A in mode 2, its parent B in mode 1 and root C in mode 2, the loop returns false at
         * B; if B were the root in mode 1, the loop stops at B and returns false because its mode
         * is not 2.
         */
        public boolean isRootParentInModifyMode() {
            // walks up to the root presentation object; any intermediate parent in mode 1 means no
            JABSPresentationObject presObj = getPresentationObject();
            while (presObj != null && presObj.getParentPresObj() != null) {
                if (presObj.getMode() == 1) {
                    return false;
                }
                presObj = presObj.getParentPresObj();
            }
            return presObj != null && presObj.getMode() == 2;
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            // The customer ID is read when each form is created, so a later change affects only
            // forms opened afterwards.
            return new JEmbroideryColor(EmbroideryColorTable.this.getCustomerID());
        }
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public long getCustomerID() {
        return this.customerID;
    }


}
