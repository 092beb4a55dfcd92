/*
 * Gathers the module codes as compile-time String constants in one place, with no list of them and
 * no lookup over them. Being static final literals, each value is copied by the compiler into
 * every class that uses it, so changing a value means rebuilding those classes as well.
 */
package obvatia.bl;

/**
 * The codes of the licensed modules that the client asks the application server about.
 */
public final class ABSModules {

    /**
     * Each value is spelled exactly like its constant name, in capitals, so a code from elsewhere
     * matches only when compared with equals and written in the same case.
     */
    public static final String AMMCUSTOM = "AMMCUSTOM";
    public static final String AUSCUSTOM = "AUSCUSTOM";
    public static final String BATCHJOB = "BATCHJOB";
    public static final String BDE = "BDE";
    public static final String BILLINGMETHOD6 = "BILLINGMETHOD6";
    public static final String BUDGETPROTECTION = "BUDGETPROTECTION";
    public static final String CHARGESPECIALSIZE = "CHARGESPECIALSIZE";
    public static final String CONTRACTMANAGEMENT = "CONTRACTMANAGEMENT";
    public static final String CONTRACTPO = "CONTRACTPO";
    public static final String CREDITFLOW = "CREDITFLOW";
    public static final String EDIFAKTOIO = "EDIFAKTOIO";
    public static final String ENHANCEDCLEANROOM = "ENHANCEDCLEANROOM";
    public static final String ERPINTEGRATION = "ERPINTEGRATION";
    public static final String EXPORTINVOICESSMG = "EXPORTINVOICESSMG";
    public static final String EXPORTTOCSV = "EXPORTTOCSV";
    public static final String FAXMODULE = "FAXMODULE";
    public static final String IMAGECARE = "IMAGECARE";
    public static final String INVOICECURRENCY = "INVOICECURRENCY";
    public static final String INVOICEDPRICEAUDIT = "INVOICEDPRICEAUDIT";
    public static final String INVOICELINETAX = "INVOICELINETAX";
    public static final String INVOICESCRIPT = "INVOICESCRIPT";
    public static final String MASTERACCOUNTMANAGEMENT = "MASTERACCOUNTMANAGEMENT";
    public static final String MERCHANDISEBUYOUTCHARGE = "MERCHANDISEBUYOUTCHARGE";
    public static final String PWBBASIS = "PWBBASIS";
    public static final String STDSUPPLIERFORMAT = "STDSUPPLIERFORMAT";
    public static final String STEP = "STEP";
    public static final String UNDERUSE = "UNDERUSE";
    public static final String UNIQUEITEMSERVICE = "UNIQUEITEMSERVICE";
    public static final String UNTAXEDINVOICEIMPORT = "UNTAXEDINVOICEIMPORT";
    public static final String VERTEXTAX = "VERTEXTAX";
    public static final String WEEKSTATISTICS = "WEEKSTATISTICS";

    /**
     * The private constructor keeps the class a holder of constants that is never instantiated.
     */
    private ABSModules() {
    }
}
