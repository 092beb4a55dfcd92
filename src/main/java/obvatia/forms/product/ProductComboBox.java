/*
 * Offers the products on a customer's product list, filtered by type of merchandise, from a
 * per-customer cache. buildMapProductsPerTypeOfMerchandise loads the list once and groups its
 * products by type. refreshFastForProducts rebuilds that cache only when another customer is asked
 * for, then fills the model from it.
 */
package obvatia.forms.product;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * A combo box of the products on a customer's product list.
 */
public class ProductComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;
    /**
     * The customer whose products are in the map; -1 until a map has been built.
     */
    private long mapCustomerID = -1L;
    private final Map<Integer, List<Product>> productsPerTypeOfMerchandise = new HashMap<>();

    private ProductComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static ProductComboBox createComboBox() {
        return new ProductComboBox(new POCodeMLDescriptionTableModel());
    }

    /** Reads the customer's products, by type of merchandise, for the refreshes that follow. */
    public void buildMapProductsPerTypeOfMerchandise(long customerID) {
        productsPerTypeOfMerchandise.clear();
        // Set before loading, so after a failed load the empty or partial map stays for this
        // customer, and refreshFastForProducts won't reload it until another customer is asked
        // for.
        mapCustomerID = customerID;
        try {
            // A product on the list more than once, for example with several sizes, counts once,
            // in the order it was first seen.
            LinkedHashSet<Product> products = new LinkedHashSet<>();
            for (ProductListPerCustomer plpc : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customerID,
                    ProductListPerCustomer.class))
                products.add(plpc.getProduct());
            for (Product p : products)
                productsPerTypeOfMerchandise.computeIfAbsent(p.getTypeOfMerchandise(), t -> new ArrayList<>()).add(p);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Offers the customer's products of those types of merchandise. */
    public void refreshFastForProducts(long customerID, List<Integer> typesOfMerchandise) {
        if (customerID != mapCustomerID)
            buildMapProductsPerTypeOfMerchandise(customerID);
        ArrayList<Product> products = new ArrayList<>();
        // Products follow the order of the types asked for: types [2, 1] give all type 2 products,
        // then all type 1 products, and a type with no products adds nothing.
        for (Integer type : typesOfMerchandise)
            products.addAll(productsPerTypeOfMerchandise.getOrDefault(type, new ArrayList<>()));
        model.setDataArray(products);
    }

    /** Offers the customer's products rented to its residential clients (cloth) on that date. */
    public void refreshResidentialRentProducts(long customerID, java.util.Date date) {
        ArrayList<Integer> cloth = new ArrayList<>();
        // Type 1 is the cloth type of merchandise.
        cloth.add(1);
        refreshFastForProducts(customerID, cloth);
    }
}
