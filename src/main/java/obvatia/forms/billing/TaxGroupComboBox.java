package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.Country;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.Collections;

/**
 * Combo box of tax groups: those of a country.
 */
public class TaxGroupComboBox extends JABSComboBox {

    private final POCodeMLDescriptionTableModel model;

    private TaxGroupComboBox(POCodeMLDescriptionTableModel model) {
        super(model);
        this.model = model;
    }

    /** A combo box of all tax groups. */
    public static TaxGroupComboBox createComboBox() {
        TaxGroupComboBox combo = new TaxGroupComboBox(new POCodeMLDescriptionTableModel());
        try {
            combo.model.setDataArray(ProxyAppServer.getInstance().getBillingMgr().genericGetAll(null, TaxGroup.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return combo;
    }

    /** Offers the tax groups of the country. */
    public void refresh(Country country) {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getBillingMgr().genericLoadAll(country.getID(), TaxGroup.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /** Offers only that tax group. */
    public void refresh(TaxGroup taxGroup) {
        model.setDataArray(Collections.singletonList(taxGroup));
    }

    /** The tax group offered that the invoice line type sets for its miscellaneous lines, else the first offered. */
    public TaxGroup getDefaultMiscTaxGroup(long invoiceLineTypeID) {
        try {
            InvoiceLineType ilt = (InvoiceLineType) ProxyAppServer.getInstance().getBillingMgr().genericLoad(invoiceLineTypeID,
                    InvoiceLineType.class);
            if (ilt.getDefaultTaxGroup() != null && model.getDataArray().contains(ilt.getDefaultTaxGroup()))
                return ilt.getDefaultTaxGroup();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return model.getDataArray().isEmpty() ? null : (TaxGroup) model.getDataArray().get(0);
    }

    /** Whether the taxes are defined the European way (setting TAXDEFINITION EU): a tax group per line. */
    public boolean hasTaxDefinitionEU() {
        return "EU".equals(ProxyAppServer.getInstance().getStringSettingValue("TAXDEFINITION"));
    }

    /** The hint shown on a required box; empty for none. */
    public void setNotNullText(String text) {
        setToolTipText(text == null || text.isEmpty() ? null : text);
    }
}
