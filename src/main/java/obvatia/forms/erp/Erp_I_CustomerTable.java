/*
 * Shows ERP customer import records (Erp_I_Customer) and colours model columns 13 and 14 green
 * when the debtor or the master account exists. Before opening the dialog for a selected row, it
 * shows an error and stops if the debtor or the master account is missing. CustomerDialog fetches
 * the matching Customer by the row's ID and combines the ERP flex fields with default values for
 * any template characteristic the ERP data lacks. It then sets the transfer ID according to the
 * ERP integration module. Each save refreshes the grid.
 */
package obvatia.forms.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.FlexObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.forms.customer.ErpSettings;
import obvatia.forms.customer.JCustomer;
import obvatia.models.erp.Erp_I_CustomerTableModel;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Erp_I_CustomerTable extends ErpTable {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ErpCustomerIntegration_Res");

    public Erp_I_CustomerTable(
            JABSPresentationObject parentDataEntryForm) {

        // The ten visible columns match the ten TableColumns built below.
        super(parentDataEntryForm, 10, CUSTOMER);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new CustomerDialog(this.getAccessLevel(), this.tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new Erp_I_CustomerTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {

        TableColumnModel tcm = new DefaultTableColumnModel();

        // Model columns 0 to 6 and 12 to 14 get view columns, so model columns 7 to 11 are not
        // shown.
        tcm.addColumn(new TableColumn(0, 90));
        tcm.addColumn(new TableColumn(1, 100));
        tcm.addColumn(new TableColumn(2, 100));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 75));
        tcm.addColumn(new TableColumn(5, 75));
        tcm.addColumn(new TableColumn(6, 120));
        tcm.addColumn(new TableColumn(12, 120));
        tcm.addColumn(new TableColumn(13, 100));
        tcm.addColumn(new TableColumn(14, 100));

        return tcm;
    }

    @Override
    protected void configureTable() {

        // Columns 13 and 14 each get their own renderer instance.
        this.table.setCellRenderer(13, new Erp_I_CustomerTable.MyColorCellRenderer());
        this.table.setCellRenderer(14, new Erp_I_CustomerTable.MyColorCellRenderer());
    }

    @Override
    protected void openDialog(int mode) throws Exception {
        
        // The checks apply only when a row is selected. Otherwise, for example with an empty grid,
        // the dialog opens directly.
        int row = this.table.getSelectedRow();
        if (row >= 0 && this.table.getRowCount() > 0) {
            Erp_I_Customer erp_i_customer = (Erp_I_Customer) this.getSelectedObject();
            // The debtor is checked before the master account, so when both are missing only the
            // debtor message appears. The message is the prefix, the bill-to customer number and
            // the suffix joined by spaces.
            if (erp_i_customer != null && !erp_i_customer.isDebtorExists()) {
                String msg = res.getString("msgPleaseAddFirstDebtor") + " " +
                        erp_i_customer.getBillToCustomerNumber() + " " +
                        res.getString("msgPleaseAddFirst");
                JOptionPane.showMessageDialog(this, msg, 
                        res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return;
            } 
            // Reached only when the debtor exists. The message names the missing master account
            // number.
            if (erp_i_customer != null && !erp_i_customer.isMasterAccountExists()) {
                String msg = res.getString("msgPleaseAddFirstMasterAccount") + " " +
                        erp_i_customer.getMasterAccountNumber() + " " +
                        res.getString("msgPleaseAddFirst");
                JOptionPane.showMessageDialog(this, msg, 
                        res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                return;
            }            
            super.openDialog(mode);
        } else {
            super.openDialog(mode);
        }
    }    
    
    private class MyColorCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {

            JABSTable absTable = table instanceof JABSTable
                    ? (JABSTable) table : null;

            if (value != null && absTable != null) {
                int modelCol = table.convertColumnIndexToModel(col);
                // Columns other than 13 and 14 are rendered without colouring.
                if (modelCol != 13 && modelCol != 14)
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                
                int modelRow = absTable.convertViewRowToModelRow(row);
                Erp_I_Customer obj = (Erp_I_Customer) ((ABSPOTableModel) getTableModel()).getObjectAt(modelRow);
                // Column 13 depends on the debtor and column 14 on the master account. A cell
                // turns green only when its own account exists.
                if (modelCol == 13 && !obj.isDebtorExists())
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);                
                if (modelCol == 14 && !obj.isMasterAccountExists())
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);                

                this.setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
                Component comp = super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, col);
                return comp;
            }
            return super.getTableCellRendererComponent(table, null,
                    isSelected, hasFocus, row, col);
        }

    }

    public class CustomerDialog extends JDataEntryDialog implements IErpDataEntryDialog {

        public CustomerDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            this.setTitleForm(Erp_I_CustomerTable.this.res.getString("titleCustomer"));
            // The size is set before centring, so the position is computed from the final size.
            setSize(1000, 700);
            super.centerDialog();
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            
            JCustomer jpo = new JCustomer();
            // Marks the form as opened from the ERP screen.
            jpo.setCalledFromErp(true);
            return jpo;
        }

        @Override
        public boolean saveCurrentRecord() {
            boolean ret = super.saveCurrentRecord();
            // The grid is refreshed whether or not the save succeeded.
            Erp_I_CustomerTable.this.refreshGrid();
            return ret;
        }

        @Override
        public boolean corespondsWithSelectionCriteria(PersistentObject po) {
            return false;
        }

        @Override
        public PersistentObject fromGridObjectToPresentationObject(PersistentObject gridObject) {

            // The grid row's ID is the ERP transfer ID used for the lookup and for setTransferId.
            long transferId = gridObject.getID();
            PersistentObject po = null;
            try {
                po = ProxyAppServer.getInstance().getCustomerMgr().getAbsObjectForErpObject(transferId, CUSTOMER);

                // Flex-field templates defined for the Customer dialog.
                final List<CharacteristicsTemplate> characteristics = ProxyAppServer.getInstance().getGarmentMgr().getAllFlexFieldsPerDialog("Customer");
                // If po is null, getNumber throws, and the outer catch handles it, so the method
                // returns null.
                final ArrayList<DialogFlexFields> erpDialogFlexFields = ProxyAppServer.getInstance().getCustomerMgr().getErpFlexFieldsForCustomer(((Customer) po).getNumber());
                
                // Flex fields are merged only when both lists are non-empty; otherwise the
                // customer keeps the flex fields it was loaded with. Defaults are collected in a
                // separate list and appended after the ERP fields.
                if (characteristics != null && !characteristics.isEmpty() && erpDialogFlexFields != null && !erpDialogFlexFields.isEmpty()) {
                    
                    final ArrayList<DialogFlexFields> customerFlexFields = new ArrayList<>();

                    characteristics.forEach(ct -> {
                        if (ct.getCharacteristicsTemplateLines() != null) {
                            ct.getCharacteristicsTemplateLines().forEach(cl -> {

                                // A template line counts as present when any ERP flex field has an
                                // equal characteristic. For example, with template lines A, B and
                                // C and ERP fields for A only, defaults are created for B and C.
                                boolean found = erpDialogFlexFields.stream().anyMatch(dFF -> dFF.getCharacteristic() != null && dFF.getCharacteristic().equals(cl));
                                if (!found) {

                                    DialogFlexFields dff = new DialogFlexFields();
                                    FlexObject fo = new FlexObject();

                                    // default value depends on the characteristic's data type
                                    switch (cl.getDatatype()) {
                                        case Characteristic.NUMBER:
                                            fo.setValue(cl.getDefNumberValue());
                                            break;
                                        case Characteristic.TEXT:
                                            fo.setValue(cl.getDefStringValue());
                                            break;
                                        // A date characteristic starts with no value.
                                        case Characteristic.DATE:
                                            fo.setValue(null);
                                            break;
                                        case Characteristic.LIST:
                                            try {
                                                // For a list characteristic, the default predefined
                                                // value is fetched from the server. If that fails,
                                                // the error is handled and the field is still added
                                                // without a value.
                                                CharacteristicPredefValue cpv = ProxyAppServer.getInstance().getCustomerMgr().getDefaultValueForCharacteristicID(((Characteristic) cl).getID());
                                                fo.setValue(cpv);
                                            } catch (Exception e) {
                                                ExceptionHandler.handle(e);
                                            }
                                            break;
                                        // Other data types leave the FlexObject value unset.
                                        default:
                                    }

                                    dff.setCharacteristic(cl);
                                    dff.setFlexObject(fo);
                                    customerFlexFields.add(dff);
                                }
                            });
                        }
                    });

                    ((Customer) po).setAllDialogFlexFields(erpDialogFlexFields);
                    ((Customer) po).getAllDialogFlexFields().addAll(customerFlexFields);
                }

            } catch (Exception e) {
                // Any failure in the lookup or the merge is handled here. po then keeps whatever
                // was assigned before the failure.
                ExceptionHandler.handle(e, "");
            }
            if (po != null) {
                // With the ERP integration module the transfer ID is the grid ID; without it, the
                // ID is -1.
                if (ErpSettings.getInstance().hasErpIntegrationModule()) {
                    ((Customer) po).setTransferId(transferId);
                } else {
                    ((Customer) po).setTransferId(-1L);
                }
            }
            return po;
        }

    }
}
