/*
 * Gathers the garments of one employment, product and size that are to be renewed, collecting
 * their IDs into two lists as they are found: one for unique garments and one for non-unique ones.
 * It is Serializable but does not extend PersistentObject. The getters return the lists
 * themselves, so a caller that adds to a returned list changes this object.
 */
package obvatia.bl.garment;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

/**
 * The garments of one employment, product and size to be replaced by new ones:
 * the unique and the non-unique ones chosen.
 */
public class ReplacementRenewal implements Serializable {

    private static final long serialVersionUID = 1L;

    private WearerEmployment wearerEmployment;
    /**
     * Kept alongside wearerEmployment, and nothing here checks that the two agree.
     */
    private int employmentNr;
    private Product product;
    private SizeDefinition size;
    private Date startDate;
    /**
     * Starts at -1, so a renewal that never had setWearerInventoryId called reads as having no
     * inventory.
     */
    private long wearerInventoryId = -1L;
    /**
     * Final, so the list instance never changes; each add appends, keeping insertion order.
     */
    private final ArrayList<Long> uniqueIDs = new ArrayList<Long>();
    private final ArrayList<Long> nonUniqueIDs = new ArrayList<Long>();

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }

    public void setWearerEmployment(WearerEmployment wearerEmployment) {
        this.wearerEmployment = wearerEmployment;
    }

    public int getEmploymentNr() {
        return employmentNr;
    }

    public void setEmploymentNr(int employmentNr) {
        this.employmentNr = employmentNr;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SizeDefinition getSize() {
        return size;
    }

    public void setSize(SizeDefinition size) {
        this.size = size;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /** The wearer inventory of the garments, -1 when they have none. */
    public long getWearerInventoryId() {
        return wearerInventoryId;
    }

    public void setWearerInventoryId(long wearerInventoryId) {
        this.wearerInventoryId = wearerInventoryId;
    }

    /**
     * Boxed to Long on add, and an ID added twice appears twice, since the list does no duplicate
     * check.
     */
    public void addUniqueID(long id) {
        uniqueIDs.add(id);
    }

    public void addNonUniqueID(long id) {
        nonUniqueIDs.add(id);
    }

    public ArrayList<Long> getUniqueIDs() {
        return uniqueIDs;
    }

    public ArrayList<Long> getNonUniqueIDs() {
        return nonUniqueIDs;
    }
}
