package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The automatic cash application of the credit flow: a credit invoice may be
 * applied to the invoice it credits while that one is still open.
 */
public interface AutomaticCashApplication {

    /** Whether the credit invoice exists and the invoice it credits still has an amount open. */
    default boolean isOpenCashApplication(long creditInvoiceID, InvoiceHeader originalInvoiceHeader) {
        try {
            ProxyAppServer.getInstance().getBillingMgr().genericLoad(creditInvoiceID, InvoiceHeader.class);
            return originalInvoiceHeader.getPayThisAmount() - originalInvoiceHeader.getPaidAmount() > 0;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    /** Whether the house route (setting HOUSEROUTE) that credits are delivered on is set; tells the user when not. */
    default boolean hasHouseRoute(Component parent) {
        String houseRoute = ProxyAppServer.getInstance().getStringSettingValue("HOUSEROUTE");
        if (houseRoute != null && !houseRoute.trim().isEmpty())
            return true;
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        JOptionPane.showMessageDialog(parent, res.getString("msgNoHouseRoute"), res.getString("msgWarning"),
                JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
