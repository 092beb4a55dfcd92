/*
 * Extends a contract product with its ordering and delivery values, so one object carries both the
 * inherited product, size, owner and period and the values below, and it inherits the
 * product-and-size text of toString. Every value is a plain field with a getter and setter that
 * store what they are given without range checks. A new object starts with every number at 0 and
 * every flag false.
 */
package obvatia.bl.contract;

/**
 * The ordering and delivery values of a contract product (the same row, known by its ID).
 */
public class ContractProductOrderDelivery extends ContractProduct {

    private static final long serialVersionUID = 1L;

    /** 0 for a fixed delivery scheme, else the return merchandise option of the delayed even exchange. */
    private int delayedEvenExchange;
    /**
     * Read on its own; setting it changes no other field.
     */
    private int deeDeliveryFrequency;
    private boolean straightEvenExchange;
    /** 0 none, 1 unlocked, 2 locked. */
    private int quantityControl;
    private boolean orderViaWeb;
    private boolean codeUniquely;
    private boolean cleanCount;
    private int soilCountMethod;
    private boolean automaticSales;
    private boolean onsiteInventoryCount;
    /**
     * Held as a boolean here, while Contract keeps its customerRelated as an int.
     */
    private boolean customerRelated;
    private boolean autoReplAfterLifeTime;
    /**
     * An int, not a flag like the fields around it, defaulting to 0.
     */
    private int allowReturnToStock;
    /**
     * A double stored without any range check.
     */
    private double autoSoilPercentage;
    /**
     * An int defaulting to 0, with no values defined in this class.
     */
    private int raggedItemAction;
    /** The compliancy rule of the customers for the logistics values. */
    private int compliancyRule;

    public int getDelayedEvenExchange() {
        return delayedEvenExchange;
    }

    /**
     * Stores any int; no check ties the value to the delivery frequency, which keeps its own value
     * when this is set to 0.
     */
    public void setDelayedEvenExchange(int delayedEvenExchange) {
        this.delayedEvenExchange = delayedEvenExchange;
    }

    public int getDeeDeliveryFrequency() {
        return deeDeliveryFrequency;
    }

    public void setDeeDeliveryFrequency(int deeDeliveryFrequency) {
        this.deeDeliveryFrequency = deeDeliveryFrequency;
    }

    public boolean isStraightEvenExchange() {
        return straightEvenExchange;
    }

    public void setStraightEvenExchange(boolean straightEvenExchange) {
        this.straightEvenExchange = straightEvenExchange;
    }

    public int getQuantityControl() {
        return quantityControl;
    }

    /**
     * Values outside 0 to 2 are stored as given.
     */
    public void setQuantityControl(int quantityControl) {
        this.quantityControl = quantityControl;
    }

    public boolean isOrderViaWeb() {
        return orderViaWeb;
    }

    public void setOrderViaWeb(boolean orderViaWeb) {
        this.orderViaWeb = orderViaWeb;
    }

    public boolean isCodeUniquely() {
        return codeUniquely;
    }

    public void setCodeUniquely(boolean codeUniquely) {
        this.codeUniquely = codeUniquely;
    }

    public boolean isCleanCount() {
        return cleanCount;
    }

    public void setCleanCount(boolean cleanCount) {
        this.cleanCount = cleanCount;
    }

    public int getSoilCountMethod() {
        return soilCountMethod;
    }

    public void setSoilCountMethod(int soilCountMethod) {
        this.soilCountMethod = soilCountMethod;
    }

    public boolean isAutomaticSales() {
        return automaticSales;
    }

    public void setAutomaticSales(boolean automaticSales) {
        this.automaticSales = automaticSales;
    }

    public boolean isOnsiteInventoryCount() {
        return onsiteInventoryCount;
    }

    public void setOnsiteInventoryCount(boolean onsiteInventoryCount) {
        this.onsiteInventoryCount = onsiteInventoryCount;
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

    public int getAllowReturnToStock() {
        return allowReturnToStock;
    }

    public void setAllowReturnToStock(int allowReturnToStock) {
        this.allowReturnToStock = allowReturnToStock;
    }

    public double getAutoSoilPercentage() {
        return autoSoilPercentage;
    }

    public void setAutoSoilPercentage(double autoSoilPercentage) {
        this.autoSoilPercentage = autoSoilPercentage;
    }

    public int getRaggedItemAction() {
        return raggedItemAction;
    }

    public void setRaggedItemAction(int raggedItemAction) {
        this.raggedItemAction = raggedItemAction;
    }

    public int getCompliancyRule() {
        return compliancyRule;
    }

    /**
     * Any int is stored; the default 0 equals ContractCompliancy.RULE_FREE in value.
     */
    public void setCompliancyRule(int compliancyRule) {
        this.compliancyRule = compliancyRule;
    }
}
