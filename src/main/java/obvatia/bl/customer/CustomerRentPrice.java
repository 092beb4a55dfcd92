package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A price of a product on a customer's list from a start date, of one kind
 * (1 wash, 2 rent, 3 replacement, 4 sales, 9 overuse), with its discount and,
 * for rent, the changes per week it is for.
 */
public class CustomerRentPrice extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private ProductListPerCustomer productListPerCustomer;
    private int kind;
    private java.sql.Date startDate;
    private double price;
    private double discount;
    private int changesPerWeek;

    public CustomerRentPrice() {
    }

    public CustomerRentPrice(ProductListPerCustomer plpc, int kind, java.sql.Date startDate, double price, double discount) {
        this.productListPerCustomer = plpc;
        this.kind = kind;
        this.startDate = startDate;
        this.price = price;
        this.discount = discount;
    }

    public int getKind() {
        return kind;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getChangesPerWeek() {
        return changesPerWeek;
    }
}
