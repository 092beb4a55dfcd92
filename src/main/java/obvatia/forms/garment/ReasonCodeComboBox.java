package obvatia.forms.garment;

import obvatia.bl.garment.ReasonCode;
import obvatia.models.garment.ReasonCodeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A combo box of reason codes: all, or those of one type.
 */
public class ReasonCodeComboBox extends JABSComboBox {

    /** The type of the reason codes an invoice is credited for. */
    public static final String CREDIT = "CREDIT";

    private final ReasonCodeComboModel model;

    public ReasonCodeComboBox(String reasonType) {
        this(new ReasonCodeComboModel(reasonCodes(reasonType)));
    }

    private ReasonCodeComboBox(ReasonCodeComboModel model) {
        super(model);
        this.model = model;
    }

    /** A combo box of all reason codes. */
    public static ReasonCodeComboBox createComboBox() {
        ReasonCodeComboBox combo = new ReasonCodeComboBox(new ReasonCodeComboModel(null));
        combo.refresh(null);
        return combo;
    }

    /**
     * A combo box of the reason codes that general prep charges are priced for,
     * as ReasonCodeForCombo items; withEmpty offers no reason code first.
     */
    public static ReasonCodeComboBox createComboBoxForGeneralPrepCharge(boolean withEmpty) {
        ArrayList<Object> items = new ArrayList<>();
        if (withEmpty)
            items.add(null);
        for (Object rc : reasonCodes(ReasonCode.GENERAL_PREP_CHARGE))
            items.add(new ReasonCodeForCombo((ReasonCode) rc));
        return new ReasonCodeComboBox(new ReasonCodeComboModel(items));
    }

    public ReasonCode getSelectedReasonCode() {
        Object item = getSelectedItem();
        return item instanceof ReasonCodeForCombo ? ((ReasonCodeForCombo) item).getReasonCode() : (ReasonCode) item;
    }

    /** A reason code as a combo box or a cell shows it: code and description, in the order of the codes. */
    public static class ReasonCodeForCombo extends ReasonCode implements Comparable<ReasonCodeForCombo> {

        private final ReasonCode reasonCode;

        public ReasonCodeForCombo(ReasonCode reasonCode) {
            super(reasonCode.getCode(), reasonCode.getDescription(), reasonCode.getReasonType());
            setID(reasonCode.getID());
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

    /** Offers the reason codes meeting those conditions (null: all). */
    public void refresh(SelectionCriteria sc) {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, ReasonCode.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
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
