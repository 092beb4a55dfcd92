/*
 * One product on a customer's list with how it is billed and serviced: its customer, product, size
 * and finishing method, contract links, service flags and the ID of the delivery scheme that
 * delivers it. Prices are not kept as objects but in a map from price kind to a price-and-discount
 * pair. setCurrentPrice fills that map, and getCurrentPriceValue and getCurrentDiscountValue read
 * it. makeCopy clones the object and gives the copy its own map, so price changes on one do not
 * reach the other.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product on a customer's list: what the customer rents or has washed.
 */
public class ProductListPerCustomer extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private Product product;
    /** Its billing method 6 settings, when the product is billed by weekly usage. */
    private PLPCBM6 plpcBM6;
    private ContractProduct contractProduct;
    private boolean cleanCount;
    private boolean onsiteInventoryCount;
    private boolean codeUniquely;
    private boolean automaticSales;
    private boolean customerRelated;
    private boolean autoReplAfterLifeTime;

    /** Whether merchandise returned that way may have its own delivery frequency (DEE). */
    public static boolean isReturnMerchandiseForDeeDeliveryScheme(int returnMerchandise) {
        // Only the codes 1, 2, 4 and 8 return true. Each is compared for equality, so any other
        // value, such as 0, 3 or 16, returns false.
        return returnMerchandise == 1 || returnMerchandise == 2 || returnMerchandise == 4 || returnMerchandise == 8;
    }
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    /** The delivery scheme that delivers it. */
    private long deliverySchemeID;
    /** 1 rented (priced per changes a week), 0 washed. */
    private int billingMethod;
    /** 4 when replaced automatically after its life time (a replacement value line follows). */
    private int srcMethod;
    /** Whether the product is under the image care (overuse) service. */
    private boolean imageCare;
    private boolean changesPerWeek;
    private boolean rentPriceFrequency;
    private ContractPurchaseOrder contractPurchaseOrder;
    private ContractPurchaseOrderLine contractPurchaseOrderLine;
    /** The prices and discounts active on a date, by kind (1 wash, 2 rent, 3 replacement, 4 sales, 9 overuse); the server fills them. */
    private java.util.HashMap<Integer, double[]> currentPrices = new java.util.HashMap<>();

    public ProductListPerCustomer() {
    }

    public ProductListPerCustomer(long id) {
        // Sets only the ID; every other field keeps its default, e.g. billingMethod 0 and an empty
        // price map.
        setID(id);
    }

    public int getBillingMethod() {
        return billingMethod;
    }

    public int getSrcMethod() {
        return srcMethod;
    }

    public boolean isImageCare() {
        return imageCare;
    }

    public boolean isChangesPerWeek() {
        return changesPerWeek;
    }

    public boolean isRentPriceFrequency() {
        return rentPriceFrequency;
    }

    public ContractPurchaseOrder getContractPurchaseOrder() {
        return contractPurchaseOrder;
    }

    public ContractPurchaseOrderLine getContractPurchaseOrderLine() {
        return contractPurchaseOrderLine;
    }

    /** The active price of that kind, 0 when none. */
    public double getCurrentPriceValue(int kind) {
        // containsKey is checked first because get returns null for an absent kind, and indexing
        // null would throw. For example, after setCurrentPrice(2, 12.5, 10), kind 2 gives 12.5 and
        // kind 1 gives 0.
        return currentPrices.containsKey(kind) ? currentPrices.get(kind)[0] : 0;
    }

    /** The active discount (%) of that kind, 0 when none. */
    public double getCurrentDiscountValue(int kind) {
        // Uses the same lookup as the price but reads index 1, so in the example above kind 2
        // gives 10. Any unset kind gives 0, so a missing discount cannot be told apart from a zero
        // one.
        return currentPrices.containsKey(kind) ? currentPrices.get(kind)[1] : 0;
    }

    public void setCurrentPrice(int kind, double price, double discount) {
        // Each call stores a new array and replaces any earlier pair of that kind, so a pair is
        // never written in place.
        currentPrices.put(kind, new double[] {price, discount});
    }

    public ProductListPerCustomer makeCopy() {
        // The new HashMap starts with the same keys and arrays as the original but is a separate
        // map. A later setCurrentPrice on either object only changes that object's prices, because
        // setCurrentPrice always replaces arrays rather than writing into them.
        ProductListPerCustomer copy = (ProductListPerCustomer) clone();
        copy.currentPrices = new java.util.HashMap<>(currentPrices);
        return copy;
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

    public ContractProduct getContractProduct() {
        return contractProduct;
    }

    public void setContractProduct(ContractProduct contractProduct) {
        this.contractProduct = contractProduct;
    }

    public boolean isCleanCount() {
        return cleanCount;
    }

    public void setCleanCount(boolean cleanCount) {
        this.cleanCount = cleanCount;
    }

    public boolean isOnsiteInventoryCount() {
        return onsiteInventoryCount;
    }

    public void setOnsiteInventoryCount(boolean onsiteInventoryCount) {
        this.onsiteInventoryCount = onsiteInventoryCount;
    }

    public boolean isCodeUniquely() {
        return codeUniquely;
    }

    public void setCodeUniquely(boolean codeUniquely) {
        this.codeUniquely = codeUniquely;
    }

    public boolean isAutomaticSales() {
        return automaticSales;
    }

    public void setAutomaticSales(boolean automaticSales) {
        this.automaticSales = automaticSales;
    }

    public boolean isCustomerRelated() {
        return customerRelated;
    }

    public void setCustomerRelated(boolean customerRelated) {
        this.customerRelated = customerRelated;
    }

    public boolean isAutoReplAfterLifeTime() {
        return autoReplAfterLifeTime;
    }

    public void setAutoReplAfterLifeTime(boolean autoReplAfterLifeTime) {
        this.autoReplAfterLifeTime = autoReplAfterLifeTime;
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

    public long getDeliverySchemeID() {
        return deliverySchemeID;
    }

    public void setDeliverySchemeID(long deliverySchemeID) {
        this.deliverySchemeID = deliverySchemeID;
    }
}
