/*
 * Shows ERP cost-center import records (Erp_I_CostCenter) in eight columns and colours the first
 * column green when the record's customer exists. Editing opens CostCenterDialog. That dialog uses
 * the grid row's ID to fetch the matching CostCenter from the customer manager, sets its transfer
 * ID according to the ERP integration module, reloads the linked customer, and uses that customer
 * as the parent object. A successful save refreshes the grid.
 */
package obvatia.forms.erp;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.forms.customer.DepartmentForm;
import obvatia.forms.customer.ErpSettings;
import obvatia.forms.customer.JCostCenter;
import obvatia.models.erp.Erp_I_CostCenterTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTable;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Erp_I_CostCenterTable extends ErpTable {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ErpCustomerIntegration_Res");
    /**
     * Evaluated once, when the table is built. It is passed to the customer loading in
     * fromGridObjectToPresentationObject.
     */
    private boolean usePwb = ProxyAppServer.getInstance().hasModule(ABSModules.PWBBASIS);

    public Erp_I_CostCenterTable(
            JABSPresentationObject parentDataEntryForm) {

        // COST_CENTER is also the type passed when the matching object is fetched from the server.
        super(parentDataEntryForm, 8, COST_CENTER);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new CostCenterDialog(this.getAccessLevel(), this.tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new Erp_I_CostCenterTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {

        TableColumnModel tcm = new DefaultTableColumnModel();

        // Model columns 0 to 7 appear in order. The first column is 78 pixels wide and the others
        // are 75.
        tcm.addColumn(new TableColumn(0, 78));
        tcm.addColumn(new TableColumn(1, 75));
        tcm.addColumn(new TableColumn(2, 75));
        tcm.addColumn(new TableColumn(3, 75));
        tcm.addColumn(new TableColumn(4, 75));
        tcm.addColumn(new TableColumn(5, 75));
        tcm.addColumn(new TableColumn(6, 75));
        tcm.addColumn(new TableColumn(7, 75));
        return tcm;
    }

    @Override
    protected void configureTable() {

        // Only column 0 gets the colouring renderer.
        this.table.setCellRenderer(0, new Erp_I_CostCenterTable.MyColorCellRenderer());
    }

    private class MyColorCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {

            // A table that is not a JABSTable falls through to the last branch, which renders an
            // empty cell.
            JABSTable absTable = table instanceof JABSTable
                    ? (JABSTable) table : null;

            if (value != null && absTable != null) {
                // The view index is converted to a model index, so the check still holds after
                // columns are reordered.
                int modelCol = table.convertColumnIndexToModel(col);
                if (modelCol != 0)
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                
                // The view row is converted to a model row, so sorting does not pick the wrong
                // record.
                int modelRow = absTable.convertViewRowToModelRow(row);
                // getTableModel() is the outer table's method, which gives the record behind the
                // row.
                Erp_I_CostCenter obj = (Erp_I_CostCenter) ((ABSPOTableModel) getTableModel()).getObjectAt(modelRow);
                if (!obj.isCustomerExists())
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

                // DefaultTableCellRenderer keeps a background set through setBackground as its
                // unselected background. Setting it before calling super therefore makes an
                // unselected cell green, while selected cells still use the table's selection
                // colour.
                this.setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
                Component comp = super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, col);
                return comp;
            }
            // A null value is rendered as an empty cell.
            return super.getTableCellRendererComponent(table, null,
                    isSelected, hasFocus, row, col);
        }

    }

    private class CostCenterDialog extends JDataEntryDialog implements IErpDataEntryDialog {

        public CostCenterDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            this.setTitleForm(Erp_I_CostCenterTable.this.res.getString("titleCostCenter"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JCostCenter();
        }

        @Override
        public boolean saveCurrentRecord() {
            boolean ret = super.saveCurrentRecord();
            // The grid is refreshed only when the save succeeded.
            if (ret)
                Erp_I_CostCenterTable.this.refreshGrid();
            return ret;
        }

        @Override
        public boolean corespondsWithSelectionCriteria(PersistentObject po) {
            // Always returns false, so no record is treated as matching the selection criteria.
            return false;
        }

        @Override
        public PersistentObject fromGridObjectToPresentationObject(PersistentObject gridObject) {

            // The grid row's ID serves as the ERP transfer ID.
            long transferId = gridObject.getID();
            PersistentObject po = null;
            try {
                po = ProxyAppServer.getInstance().getCustomerMgr().getAbsObjectForErpObject(transferId, COST_CENTER);
            } catch (Exception e) {
                // A lookup failure is handled here, and processing continues with po still null.
                ExceptionHandler.handle(e, "");
            }
            if (po != null) {
                // With the ERP integration module the transfer ID is the grid ID; without it, the
                // ID is -1.
                if (ErpSettings.getInstance().hasErpIntegrationModule()) {
                    ((CostCenter) po).setTransferId(transferId);
                } else {
                    ((CostCenter) po).setTransferId(-1L);
                }
            }

            // to load customer data
            long customerId = -1L;
            // customerId stays -1 when there is no customer, which makes the check below skip the
            // load.
            if (po != null && ((CostCenter) po).getCustomer() != null) {
                customerId = ((CostCenter) po).getCustomer().getID();
            }
            Customer cust = null;
            if (customerId > 0) {
                try {
                    // The customer is loaded with the usePwb flag that was read when the table was
                    // built.
                    cust = DepartmentForm.loadCustomerInfoForDepartmentsDialog(customerId, Erp_I_CostCenterTable.this.usePwb);
                } catch (Exception e) {
                    ExceptionHandler.handle(e, "");
                }
            }
            // The cost center's customer is replaced by the freshly loaded one. It becomes null
            // when there was no customer ID or the load failed.
            if (po != null) {
                ((CostCenter) po).setCustomer(cust);
            }
            // The parent object is the loaded customer, or null when no cost center was found.
            this.setParentObject(po == null ? null : ((CostCenter) po).getCustomer());

            return po;
        }


    }

}
