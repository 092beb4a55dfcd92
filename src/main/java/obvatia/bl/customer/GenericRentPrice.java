package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * The general rent price of a product from a start date for a number of changes per week.
 */
public class GenericRentPrice extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Product product;
    private java.sql.Date startDate;
    private int changesPerWeek;
    private double price;

    public Product getProduct() {
        return product;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public int getChangesPerWeek() {
        return changesPerWeek;
    }

    public double getPrice() {
        return price;
    }
}
