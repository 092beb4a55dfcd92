/*
 * Stand-in for the application server's ScanMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public class ScanMgr extends GenericMgr {

    /**
     * The garments of a wearer's employment that the conditions name (wearerID, employmentNr, and
     * wearerInventoryID, productID, sizeID, each -1 for any): in circulation the unique and/or the
     * non-unique ones, else the ragged ones.
     */
    public ArrayList getGarmentsPerWearer(SelectionCriteria conditions, boolean inCirculation, boolean unique,
            boolean nonUnique) {
        long wearerID = number(conditions, "wearerID");
        long employmentNr = number(conditions, "employmentNr");
        long wiID = number(conditions, "wearerInventoryID");
        long productID = number(conditions, "productID");
        long sizeID = number(conditions, "sizeID");
        ArrayList result = new ArrayList();
        if (!inCirculation) {
            for (RaggedItem item : store.all(RaggedItem.class)) {
                if (ofEmployment(item.getWearerEmployment(), wearerID, employmentNr)
                        && (productID == -1 || item.getProduct().getID() == productID)
                        && (sizeID == -1 || item.getSizeDefinition().getID() == sizeID))
                    result.add(item);
            }
            return result;
        }
        if (unique) {
            for (UniqueItemNonPool item : store.all(UniqueItemNonPool.class)) {
                if (ofEmployment(item.getWearerEmployment(), wearerID, employmentNr)
                        && (wiID == -1 || (item.getWearerInventory() != null && item.getWearerInventory().getID() == wiID))
                        && (productID == -1 || item.getProduct().getID() == productID)
                        && (sizeID == -1 || item.getSizeDefinition().getID() == sizeID))
                    result.add(item);
            }
        }
        if (nonUnique) {
            for (NonUniqueItem item : store.all(NonUniqueItem.class)) {
                WearerInventory wi = item.getWearerInventory();
                if (ofEmployment(wi.getWearerEmployment(), wearerID, employmentNr) && (wiID == -1 || wi.getID() == wiID)
                        && (productID == -1 || wi.getProduct().getID() == productID)
                        && (sizeID == -1 || wi.getSizeDefinition().getID() == sizeID))
                    result.add(item);
            }
        }
        return result;
    }

    /** The automatic flag that the flag stands for, or null when it stands for none. */
    public AutomaticFlag getAutomaticFlagForFlagID(long flagID) {
        for (AutomaticFlag af : store.all(AutomaticFlag.class)) {
            if (af.getFlag() != null && af.getFlag().getID() == flagID)
                return af;
        }
        return null;
    }

    /**
     * Moves the unique garments to the wearer: to its first employment, in its inventory
     * of the same product and size (none when it has no such inventory).
     */
    public void moveUniqueItems(ArrayList<Long> itemIDs, long wearerID) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("WEARER_ID", wearerID);
        List<WearerEmployment> employments = store.select(sc, WearerEmployment.class);
        if (employments.isEmpty())
            throw new ServerArchipelException("The wearer has no employment");
        WearerEmployment target = employments.get(0);
        for (WearerEmployment we : employments) {
            if (we.getSequenceNumber() < target.getSequenceNumber())
                target = we;
        }
        List<WearerInventory> inventories = store.children(target.getID(), WearerInventory.class);
        for (long id : itemIDs) {
            UniqueItemNonPool item = (UniqueItemNonPool) genericLoad(id, UniqueItemNonPool.class);
            item.setWearerEmployment(target);
            item.setWearerInventory(null);
            for (WearerInventory wi : inventories) {
                if (wi.getProduct().getID() == item.getProduct().getID()
                        && wi.getSizeDefinition().getID() == item.getSizeDefinition().getID())
                    item.setWearerInventory(wi);
            }
            store.update(item);
        }
    }

    private static boolean ofEmployment(WearerEmployment we, long wearerID, long employmentNr) {
        return we != null && we.getWearer().getID() == wearerID && we.getSequenceNumber() == employmentNr;
    }

    private static long number(SelectionCriteria sc, String field) {
        SelectionCriteria.ConditionObject co = sc.getConditionForField(field);
        return co == null ? -1L : ((Number) co.getValue()).longValue();
    }
}
