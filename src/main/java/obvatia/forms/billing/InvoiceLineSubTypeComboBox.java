package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.models.billing.InvoiceLineSubTypeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

/**
 * Combo box of invoice line sub types: the stockroom handlings of an emblem line,
 * or the kinds of an overuse line (sub types 26 to 33).
 */
public class InvoiceLineSubTypeComboBox extends JABSComboBox {

    private final InvoiceLineSubTypeComboModel model;

    private InvoiceLineSubTypeComboBox(InvoiceLineSubTypeComboModel model) {
        super(model);
        this.model = model;
    }

    public static InvoiceLineSubTypeComboBox createComboBox() {
        return new InvoiceLineSubTypeComboBox(new InvoiceLineSubTypeComboModel(null));
    }

    /** Offers the stockroom handlings of an emblem line. */
    public void refreshForStockroomHandlingEmblem(long languageID) {
        refresh(false);
    }

    /** Offers the kinds of overuse of the customer's product. */
    public void refreshForOveruse(long customerID, long productID, long sizeID, long finishingMethodID, long languageID) {
        refresh(true);
    }

    private void refresh(boolean overuse) {
        ArrayList<InvoiceLineSubType> subTypes = new ArrayList<>();
        try {
            for (InvoiceLineSubType st : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, InvoiceLineSubType.class)) {
                if (overuse == (st.getSubtype() >= 26 && st.getSubtype() <= 33))
                    subTypes.add(st);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(subTypes);
    }
}
