package obvatia.swing;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;

import java.net.InetAddress;
import java.util.Collection;

import javax.swing.UIManager;

/**
 * The settings of the client's session: the business unit and language it works in,
 * how the screens look, the workstation, and the form that the report engine prints for.
 */
public final class ABSSettings {

    private static BusinessUnit currentBusinessUnit;
    private static Language currentLanguage;
    private static String openedFormForReportEngine;
    private static String workstation;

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

    /** The code of the language that reports are printed in: the user's. */
    public static String getLanguageCodeForReports() {
        return getCurrentLanguage().getCode();
    }

    public static boolean isShowToolbarText() {
        return ProxyAppServer.getInstance().getBooleanSettingValue("SHOWTOOLBARTEXT");
    }

    public static String getABSFontName() {
        return UIManager.getFont("Label.font").getName();
    }

    /** The form whose reports are printed next, as its print configuration says. */
    public static synchronized void setOpenedFormForReportEngine(String formName) {
        openedFormForReportEngine = formName;
    }

    public static synchronized String getOpenedFormForReportEngine() {
        return openedFormForReportEngine;
    }

    /** The name of this workstation, which the print configurations are kept by. */
    public static synchronized String getWorkstationSettings() {
        if (workstation == null) {
            try {
                workstation = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                workstation = "localhost";
            }
        }
        return workstation;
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
