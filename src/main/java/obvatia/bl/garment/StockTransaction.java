/*
 * Records one stock movement of a product and size on a date. Values enter only through the full
 * constructor and are read back through getters, because the class has no setters.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;

/**
 * A movement of garments in or out of the plant's stock.
 */
public class StockTransaction extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Product product;
    private SizeDefinition sizeDefinition;
    private Date transactionDate;
    private String transactionType;
    /**
     * Stored as given, with no range or sign check.
     */
    private int quantity;

    /**
     * Leaves every reference null and the quantity zero, and no method here can set them
     * afterwards.
     */
    public StockTransaction() {
    }

    public StockTransaction(Product product, SizeDefinition sizeDefinition, Date transactionDate,
            String transactionType, int quantity) {
        this.product = product;
        this.sizeDefinition = sizeDefinition;
        this.transactionDate = transactionDate;
        this.transactionType = transactionType;
        this.quantity = quantity;
    }

    public Product getProduct() {
        return product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public int getQuantity() {
        return quantity;
    }
}
