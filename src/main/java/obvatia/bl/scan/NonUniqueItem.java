package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A garment of a wearer's inventory that has no code of its own: counted, not scanned.
 */
public class NonUniqueItem extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private WearerInventory wearerInventory;
    private WorkOrder replacementWorkOrderLine;
    private ArrayList<Flag> flags = new ArrayList<Flag>();
    private Date dateInCirculation;

    public WearerInventory getWearerInventory() {
        return wearerInventory;
    }

    public void setWearerInventory(WearerInventory wearerInventory) {
        this.wearerInventory = wearerInventory;
    }

    /** The work order that replaces this garment; null while none does. */
    public WorkOrder getReplacementWorkOrderLine() {
        return replacementWorkOrderLine;
    }

    public void setReplacementWorkOrderLine(WorkOrder replacementWorkOrderLine) {
        this.replacementWorkOrderLine = replacementWorkOrderLine;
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
}
