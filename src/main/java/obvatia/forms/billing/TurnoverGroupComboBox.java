package obvatia.forms.billing;

import obvatia.bl.billing.TurnoverGroup;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

/**
 * Combo box of turnover groups: those for any tax group, and those defined for one tax group.
 */
public class TurnoverGroupComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private TurnoverGroupComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    public static TurnoverGroupComboBox createComboBoxExcludingDefinedForTaxes() {
        TurnoverGroupComboBox combo = new TurnoverGroupComboBox(new POCodeMLDescriptionTableModel());
        combo.refreshExcludingDefinedForTaxes(-1L);
        return combo;
    }

    /** Offers the turnover groups for any tax group and those of that tax group (-1: none). */
    public void refreshExcludingDefinedForTaxes(long taxGroupID) {
        ArrayList<TurnoverGroup> groups = new ArrayList<>();
        try {
            for (TurnoverGroup tg : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, TurnoverGroup.class)) {
                if (tg.getTaxGroup() == null || tg.getTaxGroup().getID() == taxGroupID)
                    groups.add(tg);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        model.setDataArray(groups);
    }
}
