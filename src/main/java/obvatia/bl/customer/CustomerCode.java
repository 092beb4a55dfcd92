package obvatia.bl.customer;

/**
 * The codes of the installations (databases, companies) that have their own rules.
 */
public enum CustomerCode {
    AMM("AMM"),
    BNL("BNL"),
    HPL("HPL"),
    SMG("SMG");

    private final String code;

    CustomerCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
