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

    private ReasonCodeComboBox(DefaultComboBoxModel<Object> model) {
        super(model);
    }

    /**
     * A combo box of the reason codes that general prep charges are priced for,
     * as ReasonCodeForCombo items; withEmpty offers no reason code first.
     */
    public static ReasonCodeComboBox createComboBoxForGeneralPrepCharge(boolean withEmpty) {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        if (withEmpty)
            model.addElement(null);
        for (Object rc : reasonCodes(ReasonCode.GENERAL_PREP_CHARGE))
            model.addElement(new ReasonCodeForCombo((ReasonCode) rc));
        return new ReasonCodeComboBox(model);
    }

    public ReasonCode getSelectedReasonCode() {
        Object item = getSelectedItem();
        return item instanceof ReasonCodeForCombo ? ((ReasonCodeForCombo) item).getReasonCode() : (ReasonCode) item;
    }

    /** A reason code as a combo box or a cell shows it: code and description, in the order of the codes. */
    public static class ReasonCodeForCombo implements Comparable<ReasonCodeForCombo> {

        private final ReasonCode reasonCode;

        public ReasonCodeForCombo(ReasonCode reasonCode) {
            this.reasonCode = reasonCode;
        }

        public ReasonCode getReasonCode() {
            return reasonCode;
        }

        public String getCode() {
            return reasonCode.getCode();
        }

        public String getDescription() {
            return reasonCode.getDescription();
        }

        @Override
        public int compareTo(ReasonCodeForCombo other) {
            return getCode().compareTo(other.getCode());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ReasonCodeForCombo && ((ReasonCodeForCombo) o).reasonCode.getID() == reasonCode.getID();
        }

        @Override
        public int hashCode() {
            return Long.hashCode(reasonCode.getID());
        }

        @Override
        public String toString() {
            return getCode() + " | " + getDescription();
        }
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
