/*
 * Records how many pieces of one product from one packing note went into a cleanroom batch, plus
 * the external sterilization lot they belong to, through plain accessors with no checks.
 */
package obvatia.bl.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.product.Product;

/**
 * A quantity of a product of a packing note put in a cleanroom batch, with the
 * external sterilization lot it goes in, if any.
 */
public class CleanroomBatchProduct extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * The batch is held only by its numeric ID, while the packing note, product and lot are held
     * as objects, so no batch object can be reached from here.
     */
    private long cleanroomBatchID;
    private PackingNote packingNote;
    private Product product;
    private int quantity;
    /**
     * This stays null while the product is in no external sterilization lot.
     */
    private ExternalSterilizationLot sterilizationLot;

    public long getCleanroomBatchID() {
        return cleanroomBatchID;
    }

    public void setCleanroomBatchID(long cleanroomBatchID) {
        this.cleanroomBatchID = cleanroomBatchID;
    }

    public PackingNote getPackingNote() {
        return packingNote;
    }

    public void setPackingNote(PackingNote packingNote) {
        this.packingNote = packingNote;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ExternalSterilizationLot getSterilizationLot() {
        return sterilizationLot;
    }

    public void setSterilizationLot(ExternalSterilizationLot sterilizationLot) {
        this.sterilizationLot = sterilizationLot;
    }
}
