package obvatia.forms.customer;

import obvatia.bl.ABSModules;
import obvatia.proxy.ProxyAppServer;

/**
 * The installation's settings of the link with the ERP system.
 */
public final class ErpSettings {

    private static final ErpSettings INSTANCE = new ErpSettings();

    private ErpSettings() {
    }

    public static ErpSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the licence holds the ERP integration: saved objects are then sent back to the ERP system. */
    public boolean hasErpIntegrationModule() {
        return ProxyAppServer.getInstance().hasModule(ABSModules.ERPINTEGRATION);
    }
}
