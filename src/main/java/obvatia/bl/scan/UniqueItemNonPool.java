package obvatia.bl.scan;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;

/**
 * A unique garment issued to one wearer (not to a pool), in circulation.
 */
public class UniqueItemNonPool extends UniqueItem {

    private static final long serialVersionUID = 1L;

    private WearerEmployment wearerEmployment;
    private WearerInventory wearerInventory;
    private boolean customerOwned;
    private Integer leaseWeeks;
    private WorkOrder replacementWorkOrderLine;

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }

    public void setWearerEmployment(WearerEmployment wearerEmployment) {
        this.wearerEmployment = wearerEmployment;
    }

    public WearerInventory getWearerInventory() {
        return wearerInventory;
    }

    public void setWearerInventory(WearerInventory wearerInventory) {
        this.wearerInventory = wearerInventory;
    }

    public boolean isCustomerOwned() {
        return customerOwned;
    }

    public void setCustomerOwned(boolean customerOwned) {
        this.customerOwned = customerOwned;
    }

    /** The weeks the garment is leased for; null when it is not leased. */
    public Integer getLeaseWeeks() {
        return leaseWeeks;
    }

    public void setLeaseWeeks(Integer leaseWeeks) {
        this.leaseWeeks = leaseWeeks;
    }

    /** The work order that replaces this garment; null while none does. */
    public WorkOrder getReplacementWorkOrderLine() {
        return replacementWorkOrderLine;
    }

    public void setReplacementWorkOrderLine(WorkOrder replacementWorkOrderLine) {
        this.replacementWorkOrderLine = replacementWorkOrderLine;
    }
}
