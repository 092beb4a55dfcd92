/*
 * One wash price of a general price list, keyed by product, size definition and finishing method.
 * The price itself, its validity dates, price type and flag are inherited from GenericWashPrice.
 */
package obvatia.bl.customer;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A wash price of a product in a general price list.
 */
public class GeneralWashPrice extends GenericWashPrice {

    private static final long serialVersionUID = 1L;

    private GeneralPriceList generalPriceList;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;

    /**
     * The list and the three keys are given only here, and the class has no setters for them, so
     * they stay as built.
     */
    public GeneralWashPrice(GeneralPriceList generalPriceList, Product product, SizeDefinition sizeDefinition,
            FinishingMethod finishingMethod) {
        this.generalPriceList = generalPriceList;
        this.product = product;
        this.sizeDefinition = sizeDefinition;
        this.finishingMethod = finishingMethod;
    }

    public Product getProduct() {
        return product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }
}
