package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.models.billing.InvoiceLineTypeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Combo box of invoice line types: those a plant defines, of the types accepted.
 */
public class InvoiceLineTypeComboBox extends JABSComboBox {

    private static final long serialVersionUID = 1L;

    private final InvoiceLineTypeComboModel model;
    private final ArrayList<InvoiceLineType> plantLineTypes = new ArrayList<>();
    private int[] acceptedLineTypes;

    private InvoiceLineTypeComboBox(InvoiceLineTypeComboModel model) {
        super(model);
        this.model = model;
    }

    public static InvoiceLineTypeComboBox createComboBox() {
        return new InvoiceLineTypeComboBox(new InvoiceLineTypeComboModel(null));
    }

    /** Offers the given invoice line types (none for null), keeping the selection if still offered. */
    public void refreshAllInvoiceLine(Collection<?> lineTypes) {
        Object selected = getSelectedItem();
        model.setDataArray(lineTypes);
        setSelectedItem(lineTypes != null && lineTypes.contains(selected) ? selected : null);
    }

    /** The types (InvoiceLineType.getType) that the combo box may offer; null for all. */
    public void setAcceptedLineTypes(int[] acceptedLineTypes) {
        this.acceptedLineTypes = acceptedLineTypes;
    }

    /** Reads the invoice line types the plant defines, and offers those accepted. */
    public void refresh(Plant plant) {
        plantLineTypes.clear();
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("PLANT_ID", plant.getID());
            for (PlantInvoiceLineType pilt : ProxyAppServer.getInstance().getBillingMgr().genericGetAll(sc, PlantInvoiceLineType.class))
                plantLineTypes.add(pilt.getInvoiceLineType());
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        refreshForAcceptedTypes();
    }

    /** Offers the plant's invoice line types that are accepted. */
    public void refreshForAcceptedTypes() {
        ArrayList<InvoiceLineType> offered = new ArrayList<>();
        for (InvoiceLineType ilt : plantLineTypes) {
            if (isAccepted(ilt.getType()))
                offered.add(ilt);
        }
        refreshAllInvoiceLine(offered);
    }

    private boolean isAccepted(int type) {
        if (acceptedLineTypes == null)
            return true;
        for (int accepted : acceptedLineTypes) {
            if (accepted == type)
                return true;
        }
        return false;
    }
}
