package obvatia.bl.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;

import java.util.ArrayList;

/**
 * A type of invoice line (rent, wash, special charge, tax...), with whether its lines are printed.
 */
public class InvoiceLineType extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private int type;
    /** 0 amount zero, 1 quantity zero, 2 never. */
    private int suppressPrinting;
    private TurnoverGroup turnoverGroup;
    /** Whether its lines count for the invoice's minimum amount. */
    private boolean includeInMinimumCalc = true;
    /** Whether its lines name a purchase order. */
    private boolean includePOCheck;
    /** The tax group its lines get by default: a product line of a taxable customer always, a miscellaneous one in its screen. */
    private TaxGroup defaultTaxGroup;

    public TaxGroup getDefaultTaxGroup() {
        return defaultTaxGroup;
    }

    public void setDefaultTaxGroup(TaxGroup defaultTaxGroup) {
        this.defaultTaxGroup = defaultTaxGroup;
    }

    /** The description in each language: the first is the plant's. */
    public ArrayList<DescriptionObject> getAllDescriptions() {
        ArrayList<DescriptionObject> all = new ArrayList<>();
        all.add(new DescriptionObject('X', null, description));
        return all;
    }

    public TurnoverGroup getTurnoverGroup() {
        return turnoverGroup;
    }

    public boolean isIncludeInMinimumCalc() {
        return includeInMinimumCalc;
    }

    public boolean isIncludePOCheck() {
        return includePOCheck;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSuppressPrinting() {
        return suppressPrinting;
    }

    public void setSuppressPrinting(int suppressPrinting) {
        this.suppressPrinting = suppressPrinting;
    }

    @Override
    public String toString() {
        return code + " - " + description;
    }
}
