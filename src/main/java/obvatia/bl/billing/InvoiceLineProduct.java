/*
 * Extends an invoice line with what a product line bills: the product with its size, finishing
 * method and wearer employment, or a weighing category instead. It also holds the pricing factor,
 * the delivered quantity, the customer product list row the line was priced from and an optional
 * linked replacement line. It declares no constructor, so only the implicit no-argument one exists
 * and the inherited quantity-times-price derivation never runs; amount comes from setAmount.
 */
package obvatia.bl.billing;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.WeighingCategory;

/**
 * An invoice line of a product (size, finishing method, wearer) or of a weighing category.
 */
public class InvoiceLineProduct extends InvoiceLine {

    private static final long serialVersionUID = 1L;

    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    private WearerEmployment wearerEmployment;
    private WeighingCategory weighingCategory;
    /** The price is for that many pieces. */
    private int priceFactor = 1;
    /**
     * Delivered quantity is kept apart from the inherited billedQty; setting one never changes the
     * other.
     */
    private double deliveredQty;
    /** The customer's product list row the line was priced from. */
    private ProductListPerCustomer PLPC;
    /** The replacement value line added with it for a product replaced after its life time. */
    private InvoiceLineProduct autoReplacementInvoiceLine;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public void setSizeDefinition(SizeDefinition sizeDefinition) {
        this.sizeDefinition = sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }

    public void setFinishingMethod(FinishingMethod finishingMethod) {
        this.finishingMethod = finishingMethod;
    }

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }

    public void setWearerEmployment(WearerEmployment wearerEmployment) {
        this.wearerEmployment = wearerEmployment;
    }

    public WeighingCategory getWeighingCategory() {
        return weighingCategory;
    }

    public void setWeighingCategory(WeighingCategory weighingCategory) {
        this.weighingCategory = weighingCategory;
    }

    public int getPriceFactor() {
        return priceFactor;
    }

    /**
     * Stored as given; with the default 1 the price is per piece, and a factor of 10 with price
     * 4.0 means 4.0 for ten pieces. Nothing here divides price or amount by it.
     */
    public void setPriceFactor(int priceFactor) {
        this.priceFactor = priceFactor;
    }

    public void setDeliveredQty(double deliveredQty) {
        this.deliveredQty = deliveredQty;
    }

    public ProductListPerCustomer getPLPC() {
        return PLPC;
    }

    public void setPLPC(ProductListPerCustomer plpc) {
        this.PLPC = plpc;
    }

    public InvoiceLineProduct getAutoReplacementInvoiceLine() {
        return autoReplacementInvoiceLine;
    }

    /**
     * Links this line to its replacement line one way; the other line gets no reference back.
     */
    public void setAutoReplacementInvoiceLine(InvoiceLineProduct autoReplacementInvoiceLine) {
        this.autoReplacementInvoiceLine = autoReplacementInvoiceLine;
    }
}
