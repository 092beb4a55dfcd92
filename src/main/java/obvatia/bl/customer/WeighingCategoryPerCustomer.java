package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;

/**
 * A weighing category a customer is billed by: its price per kilo, and the discounts
 * of its soil (3) and clean (4) weight lines.
 */
public class WeighingCategoryPerCustomer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private WeighingCategory weighingCategory;
    private boolean soilWeight;
    private boolean cleanWeight;
    private double price;
    private double soilDiscount;
    private double cleanDiscount;

    public WeighingCategory getWeighingCategory() {
        return weighingCategory;
    }

    public boolean isSoilWeight() {
        return soilWeight;
    }

    public boolean isCleanWeight() {
        return cleanWeight;
    }

    /** The price per kilo (kind 5, weight). */
    public double getCurrentPriceValue(int kind) {
        return price;
    }

    /** The discount of the soil (3) or clean (4) weight lines. */
    public double getCurrentDiscountValue(int lineType) {
        return lineType == 3 ? soilDiscount : cleanDiscount;
    }
}
