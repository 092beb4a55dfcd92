package obvatia.swing;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;

import java.util.Collection;

import javax.swing.UIManager;

/**
 * The settings of the client's session: the business unit and language it works in,
 * and how the screens look.
 */
public final class ABSSettings {

    private static BusinessUnit currentBusinessUnit;
    private static Language currentLanguage;

    private ABSSettings() {
    }

    /** The business unit the client works in: the first one of the server. */
    public static synchronized BusinessUnit getCurrentBusinessUnit() {
        if (currentBusinessUnit == null)
            currentBusinessUnit = (BusinessUnit) first(BusinessUnit.class);
        return currentBusinessUnit;
    }

    /** The language of the user: the first one of the server. */
    public static synchronized Language getCurrentLanguage() {
        if (currentLanguage == null)
            currentLanguage = (Language) first(Language.class);
        return currentLanguage;
    }

    public static boolean isShowToolbarText() {
        return ProxyAppServer.getInstance().getBooleanSettingValue("SHOWTOOLBARTEXT");
    }

    public static String getABSFontName() {
        return UIManager.getFont("Label.font").getName();
    }

    private static Object first(Class cls) {
        try {
            Collection all = ProxyAppServer.getInstance().getAppServerMgr().genericGetAll(null, cls);
            return all.isEmpty() ? null : all.iterator().next();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the " + cls.getSimpleName() + " of the session", e);
        }
    }
}
