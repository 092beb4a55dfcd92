/*
 * Data-entry form for an MRP code, with fields for its code, description and active flag and a
 * read-only table of the products linked to it. load fetches the code and its products from the
 * server in one call and keeps the products in productsHavingMRPCode. mapObjectToScreen fills the
 * fields and repopulates the table from that list. create, store and remove pass the current
 * object or its ID to the product manager. validateObject checks the required fields, refuses to
 * deactivate a code while a linked product is active, and asks the server whether the code already
 * exists.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Product;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSTextField;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JMRPCode extends JABSPresentationObject {

    private ABSResourceBundle res;
    protected JLabel lblCode;
    protected JABSTextField txtCode;
    protected JLabel lblDescription;
    protected JABSTextField txtDescription;
    protected JABSCheckBox cbActive;
    private JABSTablePanel products; // tabela de Products
    //list of products having MRPCode
    private ArrayList productsHavingMRPCode;

    public JMRPCode() {
        setCurrentObject(new MRPCode());
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // The server returns a two-element list: index 0 holds the MRP code and index 1 the list
        // of its products.
        ArrayList jMRPCodeInfo = ProxyAppServer.getInstance().getProductMgr().getExtendedDTOMRPCode(id);
        PersistentObject po = (PersistentObject) jMRPCodeInfo.get(0);
        productsHavingMRPCode = (ArrayList) jMRPCodeInfo.get(1);
        return po;
    }

    @Override
    public void create() throws Exception {
        MRPCode po = (MRPCode) getCurrentObject();
        // The ID assigned by the server is stored back on the current object.
        po.setID(ProxyAppServer.getInstance().getProductMgr().addMRPCode(po));
    }

    @Override
    public void remove() throws Exception {
        ProxyAppServer.getInstance().getProductMgr().deleteMRPCode(getCurrentObject().getID());
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getProductMgr().updateMRPCode((MRPCode) getCurrentObject());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        MRPCode code = (MRPCode) po;
        txtCode.setText(code.getCode());
        txtDescription.setText(code.getDescription());
        cbActive.setSelected(code.isActive());
        // In mode 1 the product list is dropped and Active is forced on, so the table shows
        // nothing and the deactivation check cannot fail.
        if (getMode() == 1) {
            // clear the product list
            productsHavingMRPCode = null;
            //set check Active
            cbActive.setSelected(true);
        }
        // Runs after productsHavingMRPCode has been updated, because getCollection builds the rows
        // from it.
        products.populate();
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        MRPCode code = (MRPCode) po;
        code.setCode(txtCode.getText());
        code.setDescription(txtDescription.getText());
        code.setActive(cbActive.isSelected());
    }

    @Override
    protected boolean validateObject() {
        if (!super.validateObject()) {
            return false;
        }
        if (txtCode.getText() == null) {
            JOptionPane.showMessageDialog(this, res.getString("codeCannotBeNull"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (txtDescription.getText() == null) {
            JOptionPane.showMessageDialog(this, res.getString("descriptionCannotBeNull"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //nu avem voie sa modificam pe activ ca frate in momentu in care avem produse atasate 
        MRPCode code = (MRPCode) getCurrentObject();
        // Example: with two linked products of which one is active, the message is shown and false
        // is returned. If all are inactive, or the list is empty or null, the check passes.
        if (!code.isActive()) {
            boolean hasAtLeastOneActive = false;
            if (productsHavingMRPCode != null && !productsHavingMRPCode.isEmpty()) {
                Iterator it = productsHavingMRPCode.iterator();
                while (it.hasNext()) {
                    Product p = (Product) it.next();
                    if (p.isActive()) {
                        hasAtLeastOneActive = true;
                    }
                }
                if (hasAtLeastOneActive) {
                    JOptionPane.showMessageDialog(this, res.getString("cannotInactivate"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
                }
            }
        }
        
        boolean exist = false;
        try {
            // Server-side duplicate check on the code. Any exception is reported and counts as a
            // failed validation.
            exist = ProxyAppServer.getInstance().getProductMgr().existsMRPCode(code);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
        if (exist) {
            JOptionPane.showMessageDialog(this, res.getString("codeAlreadyExists"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    protected void initialize() {
        res = ABSResourceBundle.getBundle("MRPCode_Res");
        lblCode = new JLabel();
        lblCode.setText(res.getString("lblCode"));
        txtCode = new JABSTextField();
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(8);

        lblDescription = new JLabel();
        lblDescription.setText(res.getString("lblDescription"));
        txtDescription = new JABSTextField();
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        txtDescription.setNotNull(true);
        txtDescription.setNoOfChars(30);

        cbActive = new JABSCheckBox(res.getString("lblActive"));
        products = new ProductsTable();
    }

    @Override
    protected void jbInit() {
        initialize();

        ABSGridBagPanel northPanel = new ABSGridBagPanel();
        northPanel.addComponent(lblCode, 1, 1);
        northPanel.addComponent(txtCode, 1, 2);
        northPanel.addComponent(lblDescription, 2, 1);
        northPanel.addComponent(txtDescription, 2, 2);
        northPanel.addComponent(cbActive, 3, 1);
        setLayout(new java.awt.BorderLayout());
        add(northPanel, BorderLayout.NORTH);
        add(products);
    }
    
    /**
     * Same test as in validateObject, but the loop stops at the first active product.
     */
    private boolean hasAtLeastOneProductActive() {
        boolean hasAtLeastOneActive = false;
        if (productsHavingMRPCode != null && !productsHavingMRPCode.isEmpty()) {
            Iterator it = productsHavingMRPCode.iterator();
            while (it.hasNext()) {
                Product p = (Product) it.next();
                if (p.isActive()) {
                    hasAtLeastOneActive = true;
                    break;
                }
            }
        }
        return hasAtLeastOneActive;
    }

    /**
     * Lista produselor care sunt asociate cu un anumit MRPCode.
     */
    private class ProductsTable extends JABSTablePanel {

        /**
         * Created in createAddToolPanel. getCollection reads its state on every populate.
         */
        private JABSCheckBox cbShowOnlyActive;

        public ProductsTable() {
            super(false, 0);
            setTitle(res.getString("titleProducts"));
            setHowMany(5);
            setEditable(false);
        }

        @Override
        public Collection getCollection(SelectionCriteria sc) throws Exception {
            // Starts from a copy of the whole list, then rebuilds the result from active products
            // if the filter is on. Example: products A (active) and B (inactive) give [A, B], or
            // [A] when filtered.
            ArrayList result = new ArrayList();
            if (productsHavingMRPCode != null) {
                result.addAll(productsHavingMRPCode);
            }

            if (cbShowOnlyActive.isSelected()) {
                if (productsHavingMRPCode != null && !productsHavingMRPCode.isEmpty()) {
                    Iterator it = productsHavingMRPCode.iterator();
                    result.clear();
                    while (it.hasNext()) {
                        Product p = (Product) it.next();
                        if (p.isActive()) {
                            result.add(p);
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void deleteRecord(long id) throws Exception {
            // Does nothing, since the table is read-only.
            return;
        }

        @Override
        protected IABSTableModel initTableModel() {
            return new ProductsTableModel();
        }

        @Override
        protected TableColumnModel initTableColumnModel() {
            // Only two view columns, for model columns 0 and 1, with widths 75 and 80. Model
            // columns 2 and 3 get no view column here.
            TableColumnModel tcm = new DefaultTableColumnModel();
            tcm.addColumn(new TableColumn(0, 75));
            tcm.addColumn(new TableColumn(1, 80));
            return tcm;
        }

        @Override
        protected DataEntryFormIC createDataEntryDialog() throws Exception {
            //THIS TABLE IS NOT EDITABLE
            return null;
        }

        @Override
        protected void createAddToolPanel() {
            cbShowOnlyActive = new JABSCheckBox();
            cbShowOnlyActive.setText(res.getString("cbShowOnlyActive"));
            // Toggling the checkbox repopulates the table, so the filter applies at once.
            cbShowOnlyActive.addItemListener((ItemEvent evt) -> {
                populate();
            });
            addToolPanel = new JPanel();
            addToolPanel.setLayout(new java.awt.BorderLayout());
            addToolPanel.add(cbShowOnlyActive, BorderLayout.CENTER);
        }
    }

    private class ProductsTableModel extends ABSDefaultTableModel {

        public ProductsTableModel() {
            // The column order must match the order in which mapObjectToRow adds values: ID, code,
            // description, active.
            addColumn("COLUMN_0", "ID", Long.class, false, null);
            addColumn("COLUMN_1", res.getString("lblCode"), Integer.class, true, null);
            addColumn("COLUMN_2", res.getString("lblDescription"), String.class, true, null);
            addColumn("COLUMN_3", res.getString("lblActive"), String.class, false, null);
        }

        @Override
        protected ArrayList mapObjectToRow(Object obj) {
            Product p = (Product) obj;
            // The 6 is only the initial capacity. Four values are added.
            ArrayList row = new ArrayList(6);
            row.add(p.getID());
            row.add(p.getCode());
            row.add(p.getDescription(ABSSettings.getCurrentLanguage()));
            row.add(p.isActive());
            return row;
        }
    }
}//end JMRPCode
