package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A field where a product is chosen by typing its code, among the products of the
 * types of merchandise allowed; shows its description and tells its action listeners
 * when the product changes.
 */
public class JABSProductSearchField extends JPanel {

    private final JABSTextField txtCode = new JABSTextField();
    private final JLabel lblDescription = new JLabel();
    private final List<ActionListener> listeners = new ArrayList<>();
    private Product product;
    private int[] allowedTypesOfMerchandize;
    private boolean filterForActive;
    private boolean filterForServiceItems;
    private char type;
    private boolean filterForPlant;
    private boolean filterForBusinessUnit;

    public JABSProductSearchField() {
        super(new BorderLayout(4, 0));
        txtCode.setColumns(8);
        lblDescription.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        add(txtCode, BorderLayout.WEST);
        add(lblDescription, BorderLayout.CENTER);
        txtCode.addActionListener(e -> search());
        txtCode.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                search();
            }
        });
    }

    /** Only the products on the lists of the customers of the plant the client works in. */
    public void setFilterForMultiPlantSetting() {
        filterForPlant = true;
    }

    /** The kind of search: 'B' finds a product by its code or by its description, else by its code only. */
    public void setType(char type) {
        this.type = type;
    }

    /** Shows the description beside the code (false) or only one column. */
    public void setDisplayOneColumn(boolean oneColumn) {
        lblDescription.setVisible(!oneColumn);
    }

    /** Only the products on the lists of the customers of the business unit the client works in. */
    public void setFilterForBusinessUnit(boolean filter) {
        this.filterForBusinessUnit = filter;
    }

    public void setFilterForActive(boolean filterForActive) {
        this.filterForActive = filterForActive;
    }

    /** Only products with a unique item service of type 1 (service items). */
    public void setFilterForServiceItems(boolean filterForServiceItems) {
        this.filterForServiceItems = filterForServiceItems;
    }

    public void setAllowedTypesOfMerchandize(int... types) {
        this.allowedTypesOfMerchandize = types;
    }

    public void setNotNull(boolean notNull) {
        txtCode.setNotNull(notNull);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        txtCode.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public Product getSelectedProduct() {
        return product;
    }

    public PersistentObject getPersistentObject() {
        return product;
    }

    public void setPersistentObject(PersistentObject po) {
        product = (Product) po;
        txtCode.setText(product == null ? "" : product.getCode());
        lblDescription.setText(product == null ? "" : product.getDescription(null));
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "product");
        for (ActionListener l : new ArrayList<>(listeners))
            l.actionPerformed(event);
    }

    public void clearField() {
        setPersistentObject(null);
    }

    /** Finds the product of the code typed among those the field allows; none when not found. */
    void search() {
        String code = txtCode.getText();
        if (product != null && code != null && code.trim().equals(product.getCode()))
            return;
        Product found = null;
        try {
            for (Product p : ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, Product.class)) {
                boolean match = code != null && (code.trim().equalsIgnoreCase(p.getCode())
                        || (type == 'B' && code.trim().equalsIgnoreCase(p.getDescription(null))));
                if (match && allowed(p))
                    found = p;
            }
        } catch (Exception e) {
            found = null;
        }
        if (found != product)
            setPersistentObject(found);
    }

    private boolean allowed(Product p) throws Exception {
        if (filterForActive && !p.isActive())
            return false;
        BusinessUnit current = ABSSettings.getCurrentBusinessUnit();
        if (filterForPlant && !onListOfCustomerOf(p, bu -> bu.getPlant().getID() == current.getPlant().getID()))
            return false;
        if (filterForBusinessUnit && !onListOfCustomerOf(p, bu -> bu.getID() == current.getID()))
            return false;
        if (filterForServiceItems && (p.getUniqueItemService() == null || p.getUniqueItemService().getType() != 1))
            return false;
        if (allowedTypesOfMerchandize == null)
            return true;
        for (int type : allowedTypesOfMerchandize) {
            if (type == p.getTypeOfMerchandise())
                return true;
        }
        return false;
    }

    private static boolean onListOfCustomerOf(Product p, Predicate<BusinessUnit> businessUnit) throws Exception {
        for (Object o : ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, ProductListPerCustomer.class)) {
            ProductListPerCustomer plpc = (ProductListPerCustomer) o;
            BusinessUnit bu = plpc.getCustomer().getBusinessUnit();
            if (plpc.getProduct().getID() == p.getID() && bu != null && businessUnit.test(bu))
                return true;
        }
        return false;
    }

    /** Types the code, as the user does, and searches it. */
    public void setText(String code) {
        txtCode.setText(code);
        search();
    }
}
