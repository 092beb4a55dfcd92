/*
 * Carries four contract settings, fixed at construction, to code that decides what the contract's
 * products may do. The class has no setters, so a changed contract needs a new instance.
 */
package obvatia.dto.contract;

import java.io.Serializable;

/**
 * The values of a contract that rule what its products may do.
 */
public class DTOContractForContractProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean merchandiseBuyoutCharge;
    /**
     * An int, unlike the three booleans beside it; this class gives its values no meaning.
     */
    private int customerRelated;
    private boolean allowAutomaticSales;
    private boolean soilCount;

    /**
     * Three booleans around one int, so swapping two boolean arguments still compiles.
     */
    public DTOContractForContractProduct(boolean merchandiseBuyoutCharge, int customerRelated,
            boolean allowAutomaticSales, boolean soilCount) {
        this.merchandiseBuyoutCharge = merchandiseBuyoutCharge;
        this.customerRelated = customerRelated;
        this.allowAutomaticSales = allowAutomaticSales;
        this.soilCount = soilCount;
    }

    public boolean isMerchandiseBuyoutCharge() {
        return merchandiseBuyoutCharge;
    }

    public int getCustomerRelated() {
        return customerRelated;
    }

    public boolean isAllowAutomaticSales() {
        return allowAutomaticSales;
    }

    public boolean isSoilCount() {
        return soilCount;
    }
}
