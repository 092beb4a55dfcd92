package obvatia.forms.garment;

import obvatia.bl.garment.ReasonCode;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the reason codes of one type.
 */
public class ReasonCodeComboBox extends JABSComboBox {

    /** The type of the reason codes an invoice is credited for. */
    public static final String CREDIT = "CREDIT";

    public ReasonCodeComboBox(String reasonType) {
        super(new DefaultComboBoxModel<Object>(reasonCodes(reasonType).toArray()));
    }

    public ReasonCode getSelectedReasonCode() {
        return (ReasonCode) getSelectedItem();
    }

    /** Whether there is any reason code to credit an invoice for. */
    public static boolean hasCreditReasonCodes() {
        return !reasonCodes(CREDIT).isEmpty();
    }

    private static Collection reasonCodes(String reasonType) {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("reasonType", reasonType);
            return ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, ReasonCode.class);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the reason codes", e);
        }
    }
}
