/*
 * Shows every garment of a wearer in an 18-column table. Row objects come in two kinds. A
 * NonUniqueItem is answered by nonUniqueValue from its wearer inventory. Any other row is taken as
 * a UniqueItem: either one in circulation (UniqueItemNonPool) or otherwise a rag (RaggedItem), and
 * some columns are filled only for garments in circulation. Column types come from CLASSES, and
 * headers come from keys col0 to col17 in the GarmentsPerWearer_Res bundle.
 */
package obvatia.models.scan;

import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The garments of a wearer, one a row: unique ones in circulation, non-unique ones and rags.
 * Column 6 holds the modification (a list when there are several), 7 the flags, 17 the last scan.
 */
public class GarmentsPerWearerTableModel extends ABSPOTableModel {

    /**
     * One class per column. The array's length fixes the column count, so a new column needs an
     * entry here and a matching col key in the bundle.
     */
    private static final Class[] CLASSES = {String.class, String.class, String.class, String.class, Integer.class,
        String.class, Object.class, Object.class, Boolean.class, Integer.class, Boolean.class, Date.class, Date.class,
        Integer.class, String.class, String.class, Long.class, Timestamp.class};

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");

    @Override
    public int getColumnCount() {
        return CLASSES.length;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("col" + col);
    }

    @Override
    public Class getColumnClass(int col) {
        return CLASSES[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = getObjectAt(row);
        if (obj instanceof NonUniqueItem)
            return nonUniqueValue((NonUniqueItem) obj, col);
        UniqueItem item = (UniqueItem) obj;
        // A unique garment that is not a UniqueItemNonPool is handled as a RaggedItem. The wearer
        // employment is read from whichever of the two it is.
        UniqueItemNonPool inCirculation = item instanceof UniqueItemNonPool ? (UniqueItemNonPool) item : null;
        WearerEmployment employment = inCirculation != null ? inCirculation.getWearerEmployment()
                : ((RaggedItem) item).getWearerEmployment();
        switch (col) {
        case 0:
            return item.getCode();
        case 1:
            return item.getProduct().getCode() + " " + item.getProduct().getDescription(ABSSettings.getCurrentLanguage());
        case 2:
            return item.getSizeDefinition().getCode();
        case 3:
            return item.getFinishingMethod() == null ? null : item.getFinishingMethod().getCode();
        case 4:
            return employment == null ? null : employment.getSequenceNumber();
        case 5:
            return res.getString(inCirculation != null ? "Unique" : "Ragged");
        case 6:
            // With no modifications the cell is empty, with one it shows that modification, and
            // with two or more it holds the whole list.
            return item.getModifications().isEmpty() ? null
                    : item.getModifications().size() == 1 ? item.getModifications().get(0) : item.getModifications();
        case 7:
            return item.getFlags();
        case 8:
            // For rags, customer owned and replacement are false, and lease weeks and inventory
            // are empty.
            return inCirculation != null && inCirculation.isCustomerOwned();
        case 9:
            return inCirculation == null ? null : inCirculation.getLeaseWeeks();
        case 10:
            return inCirculation != null && inCirculation.getReplacementWorkOrderLine() != null;
        case 11:
            // Only rags have a rag date.
            return inCirculation == null ? ((RaggedItem) item).getRagDate() : null;
        case 12:
            return item.getDateInCirculation();
        case 13:
            return item.getNumberOfWashes();
        case 14:
            return item.getBusinessUnit() == null ? null : item.getBusinessUnit().getCode();
        case 15:
            return inCirculation == null ? null : inventory(inCirculation.getWearerInventory());
        case 16:
            return item.getID();
        default:
            // Column 17, and any higher index, falls to the last scan date.
            return item.getLastScanDate();
        }
    }

    /**
     * Non-unique garments give no value for columns 0, 6, 9, 11, 13, 14 and 17, so those cells
     * stay empty. Column 8 (customer owned) is always false.
     */
    private Object nonUniqueValue(NonUniqueItem item, int col) {
        WearerInventory wi = item.getWearerInventory();
        switch (col) {
        case 1:
            return wi.getProduct().getCode() + " " + wi.getProduct().getDescription(ABSSettings.getCurrentLanguage());
        case 2:
            return wi.getSizeDefinition().getCode();
        case 3:
            return wi.getFinishingMethod().getCode();
        case 4:
            return wi.getWearerEmployment().getSequenceNumber();
        case 5:
            return res.getString("NonUnique");
        case 7:
            return item.getFlags();
        case 8:
            return false;
        case 10:
            return item.getReplacementWorkOrderLine() != null;
        case 12:
            return item.getDateInCirculation();
        case 15:
            return inventory(wi);
        case 16:
            return item.getID();
        default:
            return null;
        }
    }

    private static String inventory(WearerInventory wi) {
        // Joins the product code and the size code with a space: product AB and size M give "AB
        // M". Returns null when there is no inventory.
        return wi == null ? null : wi.getProduct().getCode() + " " + wi.getSizeDefinition().getCode();
    }
}
