package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.Plant;
import obvatia.server.AppServerMgr;
import obvatia.server.ApplicationAccessMgr;
import obvatia.server.BillingMethod6Mgr;
import obvatia.server.BillingMgr;
import obvatia.server.ContractMgr;
import obvatia.server.CustomerMgr;
import obvatia.server.DeliveryMgr;
import obvatia.server.EnhancedCleanroomMgr;
import obvatia.server.GarmentMgr;
import obvatia.server.HelperMgr;
import obvatia.server.PWBMgr;
import obvatia.server.ProductMgr;
import obvatia.server.ScanMgr;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;

/**
 * The client's link to the application server: hands out the server's
 * managers and answers the settings, user and module calls.
 */
public class ProxyAppServer {

    private static ProxyAppServer instance;

    private final Store store = Store.getInstance();
    private final AppServerMgr appServerMgr = new AppServerMgr();
    private final ApplicationAccessMgr applicationAccessMgr = new ApplicationAccessMgr();
    private final BillingMgr billingMgr = new BillingMgr();
    private final BillingMethod6Mgr billingMethod6Mgr = new BillingMethod6Mgr();
    private final ContractMgr contractMgr = new ContractMgr();
    private final CustomerMgr customerMgr = new CustomerMgr();
    private final DeliveryMgr deliveryMgr = new DeliveryMgr();
    private final EnhancedCleanroomMgr enhancedCleanroomMgr = new EnhancedCleanroomMgr();
    private final GarmentMgr garmentMgr = new GarmentMgr();
    private final HelperMgr helperMgr = new HelperMgr();
    private final PWBMgr pwbMgr = new PWBMgr();
    private final ProductMgr productMgr = new ProductMgr();
    private final ScanMgr scanMgr = new ScanMgr();

    private ProxyAppServer() {
    }

    public static synchronized ProxyAppServer getInstance() {
        if (instance == null)
            instance = new ProxyAppServer();
        return instance;
    }

    public AppServerMgr getAppServerMgr() {
        return appServerMgr;
    }

    public ApplicationAccessMgr getApplicationAccessMgr() {
        return applicationAccessMgr;
    }

    public BillingMgr getBillingMgr() {
        return billingMgr;
    }

    public BillingMethod6Mgr getBillingMethod6Mgr() {
        return billingMethod6Mgr;
    }

    public ContractMgr getContractMgr() {
        return contractMgr;
    }

    public CustomerMgr getCustomerMgr() {
        return customerMgr;
    }

    public DeliveryMgr getDeliveryMgr() {
        return deliveryMgr;
    }

    public EnhancedCleanroomMgr getEnhancedCleanroomMgr() {
        return enhancedCleanroomMgr;
    }

    public GarmentMgr getGarmentMgr() {
        return garmentMgr;
    }

    public HelperMgr getHelperMgr() {
        return helperMgr;
    }

    public PWBMgr getPWBMgr() {
        return pwbMgr;
    }

    public ProductMgr getProductMgr() {
        return productMgr;
    }

    public ScanMgr getScanMgr() {
        return scanMgr;
    }

    /** The user the client runs as: the server's session user. */
    public SysUserProfile getSysUserProfile() {
        return applicationAccessMgr.getSessionUser();
    }

    /** The name of the user with that ID, or an empty text. */
    public String getSysUserName(long sysUserID) {
        SysUserProfile user = store.get(sysUserID, SysUserProfile.class);
        return user == null ? "" : user.getUserName();
    }

    /** The licence of this installation holds no module. */
    public boolean hasModule(String module) {
        return false;
    }

    public long getCurrentSysUserID() {
        return getSysUserProfile().getID();
    }

    public String getCompanyShortName() {
        return getStringSettingValue("COMPANYSHORTNAME");
    }

    /** Whether invoices are settled (prebilled and cancelled, not deleted), as in the US installations. */
    public boolean isSettlementActive() {
        return getBooleanSettingValue("SETTLEMENTACTIVE");
    }

    /** The code of this installation's database (setting DATABASECODE). */
    public String getDatabaseCode() {
        return store.getSetting("DATABASECODE");
    }

    public String getStringSettingValue(String code) {
        return store.getSetting(code);
    }

    public int getIntegerSettingValue(String code) {
        String value = store.getSetting(code);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    public boolean getBooleanSettingValue(String code) {
        String value = store.getSetting(code);
        return "Y".equalsIgnoreCase(value) || "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * The value of a setting for a plant (its own value, kept as CODE.PLANTCODE, else the
     * general one): Y/N as a Boolean, a whole number as an Integer, else the text.
     */
    public Object getSettingValue(Plant plant, String code) {
        String value = store.getSetting(code + "." + plant.getCode());
        if (value == null)
            value = store.getSetting(code);
        if ("Y".equals(value) || "N".equals(value))
            return "Y".equals(value);
        return value != null && value.trim().matches("-?\\d+") ? Integer.valueOf(value.trim()) : value;
    }

    /** Whether the plant the client works in takes the general value of the setting. */
    public boolean isSettingUsedAsDefault(String code) {
        return store.getSetting(code + "." + ABSSettings.getCurrentBusinessUnit().getPlant().getCode()) == null;
    }
}
