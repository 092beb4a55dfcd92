/*
 * Holds what is known of one coded garment. That is where it belongs and which product, size and
 * finishing method it has, with its modifications and flags. It also holds when it entered
 * circulation, how often it was washed and when it was last scanned. RaggedItem and
 * UniqueItemNonPool extend it with wearer and rag data. The two lists are created with the object
 * and have no setters, so callers change the returned lists in place.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * A garment known by its own code (chip or barcode), scanned each time it passes the plant.
 */
public class UniqueItem extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private BusinessUnit businessUnit;
    /**
     * Nothing in this class checks the code for null or for uniqueness.
     */
    private String code;
    private Product product;
    private SizeDefinition sizeDefinition;
    private FinishingMethod finishingMethod;
    /**
     * getModifications returns this list itself, not a copy, so changes made through the getter
     * change the item.
     */
    private ArrayList<Modification> modifications = new ArrayList<Modification>();
    private ArrayList<Flag> flags = new ArrayList<Flag>();
    private Date dateInCirculation;
    /**
     * A primitive count, 0 for a new item; this class never raises it itself, callers set it.
     */
    private int numberOfWashes;
    /**
     * A Timestamp, unlike the day-only dates, so it keeps the time of the last scan; it is null
     * until first set.
     */
    private Timestamp lastScanDate;

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }

    public void setSizeDefinition(SizeDefinition sizeDefinition) {
        this.sizeDefinition = sizeDefinition;
    }

    public FinishingMethod getFinishingMethod() {
        return finishingMethod;
    }

    public void setFinishingMethod(FinishingMethod finishingMethod) {
        this.finishingMethod = finishingMethod;
    }

    public ArrayList<Modification> getModifications() {
        return modifications;
    }

    public ArrayList<Flag> getFlags() {
        return flags;
    }

    public Date getDateInCirculation() {
        return dateInCirculation;
    }

    public void setDateInCirculation(Date dateInCirculation) {
        this.dateInCirculation = dateInCirculation;
    }

    public int getNumberOfWashes() {
        return numberOfWashes;
    }

    public void setNumberOfWashes(int numberOfWashes) {
        this.numberOfWashes = numberOfWashes;
    }

    public Timestamp getLastScanDate() {
        return lastScanDate;
    }

    public void setLastScanDate(Timestamp lastScanDate) {
        this.lastScanDate = lastScanDate;
    }
}
