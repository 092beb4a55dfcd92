/*
 * Holds one packing note as a persistent value object: the standard delivery it belongs to, its
 * delivery and production dates, a pack deadline, the packing department and route codes, a
 * quantity, a pre-packing flag and a status. Each accessor stores or returns its field as given,
 * and status is the only field with a non-default starting value.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.StandardDelivery;

import java.sql.Date;

/**
 * A packing note (put-up document): what a packing department puts up for one
 * standard delivery of a delivery date.
 */
public class PackingNote extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** 0 open, 1 finalized. */
    public static final int OPEN = 0;
    /**
     * OPEN and FINALIZED are the two status values the class defines, and a new note starts as
     * OPEN because the status field is initialised with it.
     */
    public static final int FINALIZED = 1;

    private StandardDelivery standardDelivery;
    private Date deliveryDate;
    private Date productionDate;
    /**
     * Unlike the two dates, which are java.sql.Date objects and read null when unset, the pack
     * deadline is a plain long and reads 0 until set.
     */
    private long packDeadline;
    private String packingDepartmentCode;
    private String routeCode;
    private int quantity;
    private boolean prePackingNote;
    private int status = OPEN;

    public StandardDelivery getStandardDelivery() {
        return standardDelivery;
    }

    public void setStandardDelivery(StandardDelivery standardDelivery) {
        this.standardDelivery = standardDelivery;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Date productionDate) {
        this.productionDate = productionDate;
    }

    public long getPackDeadline() {
        return packDeadline;
    }

    public void setPackDeadline(long packDeadline) {
        this.packDeadline = packDeadline;
    }

    public String getPackingDepartmentCode() {
        return packingDepartmentCode;
    }

    public void setPackingDepartmentCode(String packingDepartmentCode) {
        this.packingDepartmentCode = packingDepartmentCode;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isPrePackingNote() {
        return prePackingNote;
    }

    public void setPrePackingNote(boolean prePackingNote) {
        this.prePackingNote = prePackingNote;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Moving between OPEN and FINALIZED in either direction is this one call, and the previous
     * status is overwritten rather than kept.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
