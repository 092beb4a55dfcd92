/*
 * Lists the products of the supplier chosen in a combo box above a table, and opens the import of
 * that supplier's catalogue. The table starts empty, because getCollection returns nothing until a
 * supplier is chosen. Choosing a supplier enables the import button and repopulates the table
 * through getCollection, which adds the supplier condition to the table's own conditions. Rows
 * can't be edited, and deleting a row deletes the product itself.
 */
package obvatia.forms.product;

import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSDefaultTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The products of a supplier, chosen above the list; its catalogue is imported from here.
 */
public class ProductsPerSupplierTable extends JABSTablePanel {

    /**
     * Set only by initTableModel. The constructor's title, the column headers, the header panel
     * and the toolbar button all read it, so initTableModel must run before any of them.
     */
    private transient ABSResourceBundle res;
    private JABSComboBox cmbSupplier;
    private JABSButton btnImport;

    public ProductsPerSupplierTable() {
        super(true, REFRESH);
        // Relies on res having already been set by initTableModel.
        setTitle(res.getString("title"));
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("ProductsPerSupplier_Res");
        return new ProductsModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Column widths in the model's column order: code, description, price, price start date,
        // active.
        tcm.addColumn(new TableColumn(0, 80));
        tcm.addColumn(new TableColumn(1, 200));
        tcm.addColumn(new TableColumn(2, 80));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 60));
        return tcm;
    }

    @Override
    protected void createHeaderPanel() {
        DefaultComboBoxModel<Object> suppliers = new DefaultComboBoxModel<Object>();
        try {
            for (Object s : ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, Supplier.class))
                suppliers.addElement(s);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // No supplier is chosen at first, so the table stays empty and import stays off until the
        // user picks one.
        suppliers.setSelectedItem(null);
        cmbSupplier = new JABSComboBox(suppliers);
        cmbSupplier.setName("cmbSupplier");
        cmbSupplier.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        // Uses btnImport, built by getButtonsToolBarSpecial, which must exist by the time a
        // supplier is chosen.
        cmbSupplier.addActionListener(e -> {
            btnImport.setEnabled(getSupplier() != null);
            populate();
        });
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.add(new JLabel(res.getString("lblSupplier")));
        headerPanel.add(cmbSupplier);
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        btnImport = new JABSButton(true);
        btnImport.setName("btnImport");
        btnImport.setText(res.getString("btnImport"));
        btnImport.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Import.gif"));
        // Off until a supplier is chosen; the supplier box's listener turns it on and off from
        // then on.
        btnImport.setEnabled(false);
        btnImport.addActionListener(e -> actionImport());
        ArrayList<JABSButton> buttons = new ArrayList<JABSButton>();
        buttons.add(btnImport);
        return buttons;
    }

    public Supplier getSupplier() {
        return (Supplier) cmbSupplier.getSelectedItem();
    }

    /** Opens the import of the chosen supplier's catalogue; the list is refreshed after it. */
    public void actionImport() {
        // A supplier is always chosen here, since the button is enabled only while one is.
        new JImportSupplierCatalogForm(getParentFrame(), getSupplier(), this).setVisible(true);
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // With no supplier there is no query, and the table's own conditions are not used either.
        if (getSupplier() == null)
            return new ArrayList();
        SelectionCriteria sc = new SelectionCriteria();
        // The supplier condition is joined with the table's conditions through concatWithSC, so
        // both filters apply to the query.
        sc.addEqualCondition("SUPPLIER_ID", getSupplier().getID());
        return ProxyAppServer.getInstance().getProductMgr().genericGetAll(sc.concatWithSC(conditions), Product.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getProductMgr().genericDelete(id, Product.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    private class ProductsModel extends ABSDefaultTableModel {

        ProductsModel() {
            addColumn("CODE", res.getString("colCode"), String.class, false, null);
            addColumn("DESCRIPTION", res.getString("colDescription"), String.class, false, null);
            addColumn("PRICE", res.getString("colPrice"), Double.class, false, null);
            addColumn("PRICESTARTDATE", res.getString("colPriceStartDate"), java.sql.Date.class, false, null);
            addColumn("ACTIVE", res.getString("colActive"), Boolean.class, false, null);
        }

        @Override
        protected ArrayList mapObjectToRow(Object obj) {
            Product p = (Product) obj;
            // Values must stay in the column order the model declares: code, description in the
            // current language, purchase price, price start date, active.
            ArrayList row = new ArrayList(5);
            row.add(p.getCode());
            row.add(p.getDescription(ABSSettings.getCurrentLanguage()));
            row.add(p.getPurchasePrice());
            row.add(p.getPriceStartDate());
            row.add(p.isActive());
            return row;
        }
    }
}
