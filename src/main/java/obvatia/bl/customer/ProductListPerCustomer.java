package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.product.Product;

/**
 * A product on a customer's list: what the customer rents or has washed.
 */
public class ProductListPerCustomer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private Product product;
    /** Its billing method 6 settings, when the product is billed by weekly usage. */
    private PLPCBM6 plpcBM6;

    public ProductListPerCustomer() {
    }

    public ProductListPerCustomer(long id) {
        setID(id);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public PLPCBM6 getPlpcBM6() {
        return plpcBM6;
    }

    public void setPlpcBM6(PLPCBM6 plpcBM6) {
        this.plpcBM6 = plpcBM6;
    }
}
