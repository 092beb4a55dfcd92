/*
 * Holds a product's settings and its descriptions: one fallback description, plus a list that
 * addDescription keeps to at most one entry per language ID. getDescription looks the language up
 * in that list by ID and falls back to the plain description, so both methods rely on the same ID
 * matching. The remaining fields are plain values with unchecked setters.
 */
package obvatia.bl.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

import java.sql.Date;

/**
 * A product (article) that the plant rents, washes or sells.
 */
public class Product extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    /**
     * Only entries with a language go into this list; a language-free description goes to the
     * description field instead.
     */
    private java.util.ArrayList<DescriptionObject> descriptions = new java.util.ArrayList<>();
    private boolean active = true;
    private MRPCode mrpCode;
    private Supplier supplier;
    private double purchasePrice;
    private Date priceStartDate;
    /** 1 linen, 2 garment, 3 disposable. */
    private int typeOfMerchandise;
    /** 2 for an OR pack. */
    private int packType;
    private boolean autoSoil;
    private UniqueItemService uniqueItemService;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The description in that language, else the one kept for all languages. */
    public String getDescription(Language language) {
        // A linear scan in which the first entry whose language ID equals the requested one wins.
        for (DescriptionObject d : descriptions) {
            // A null language never matches, so it yields the fallback. For example, with only a
            // French entry, asking for German returns the plain description.
            if (language != null && d.getLanguage() != null && d.getLanguage().getID() == language.getID())
                return d.getDescription();
        }
        // May be null if no language-free description was ever set.
        return description;
    }

    /** Sets the description in the language it names (one for all languages when none). */
    public void addDescription(DescriptionObject d) {
        // A description with no language replaces the fallback and leaves the list untouched.
        if (d.getLanguage() == null) {
            description = d.getDescription();
            return;
        }
        // Removes any earlier entry for the same language ID first, so adding Dutch twice keeps
        // only the later one.
        descriptions.removeIf(old -> old.getLanguage() != null && old.getLanguage().getID() == d.getLanguage().getID());
        descriptions.add(d);
    }

    /**
     * Sets only the fallback; per-language entries added before stay and still take precedence in
     * getDescription.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public MRPCode getMRPCode() {
        return mrpCode;
    }

    public void setMRPCode(MRPCode mrpCode) {
        this.mrpCode = mrpCode;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Date getPriceStartDate() {
        return priceStartDate;
    }

    public void setPriceStartDate(Date priceStartDate) {
        this.priceStartDate = priceStartDate;
    }

    public int getTypeOfMerchandise() {
        return typeOfMerchandise;
    }

    public void setTypeOfMerchandise(int typeOfMerchandise) {
        this.typeOfMerchandise = typeOfMerchandise;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public boolean isAutoSoil() {
        return autoSoil;
    }

    public void setAutoSoil(boolean autoSoil) {
        this.autoSoil = autoSoil;
    }

    public UniqueItemService getUniqueItemService() {
        return uniqueItemService;
    }

    public void setUniqueItemService(UniqueItemService uniqueItemService) {
        this.uniqueItemService = uniqueItemService;
    }

    @Override
    public String toString() {
        // Uses the fallback description, never a per-language one.
        return code + " " + description;
    }
}
