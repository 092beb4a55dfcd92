/*
 * Stand-in for the application server's BillingMethod6Mgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.billing.BM6WeeklyUsageManagement;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.PackingNote;

import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillingMethod6Mgr extends GenericMgr {

    /**
     * The weekly usage of this week of the customer's billing method 6 products
     * ("lstWeeklyUsage"), with the customer's distribution points ("distribPointPerCust")
     * and standard deliveries ("stdDelvPerCust").
     */
    public Map<String, Object> getBM6ProductdsForCustomer(long customerID) {
        LocalDate today = LocalDate.now();
        ArrayList<BM6WeeklyUsageManagement> usage = new ArrayList<>();
        for (ProductListPerCustomer plpc : store.children(customerID, ProductListPerCustomer.class)) {
            PLPCBM6 bm6 = store.get(plpc.getID(), PLPCBM6.class);
            if (bm6 == null)
                continue;
            BM6WeeklyUsageManagement row = new BM6WeeklyUsageManagement();
            row.setPlpcId(plpc.getID());
            row.setVariableDel(bm6.isVariableDeliveryQuantity());
            row.setProductCode(plpc.getProduct().getCode());
            row.setWeek(today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
            StandardDeliveryLine line = activeLine(plpc.getID(), Date.valueOf(today));
            if (line != null) {
                StandardDelivery sd = line.getStandardDelivery();
                row.setQuantities(line.getQuantities());
                row.setStdDlvDescription(sd.getDescription());
                row.setLastRouteDetails(lastRoute(sd));
                if (sd.getDistributionPoint() != null)
                    row.setOutletDetails(sd.getDistributionPoint().getCode() + " " + sd.getDistributionPoint().getDescription());
            }
            usage.add(row);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("lstWeeklyUsage", usage);
        data.put("distribPointPerCust", new ArrayList<>(store.children(customerID, DistributionPoint.class)));
        data.put("stdDelvPerCust", new ArrayList<>(store.children(customerID, StandardDelivery.class)));
        return data;
    }

    private StandardDeliveryLine activeLine(long plpcID, Date day) {
        for (StandardDeliveryLine line : store.all(StandardDeliveryLine.class)) {
            if (line.getPlpcID() == plpcID && !line.getDateActive().after(day)
                    && (line.getDateInactive() == null || line.getDateInactive().after(day)))
                return line;
        }
        return null;
    }

    /** The route of the standard delivery, with the date of its last packing note. */
    private String lastRoute(StandardDelivery sd) {
        Date last = null;
        for (PackingNote note : store.children(sd.getID(), PackingNote.class)) {
            if (last == null || note.getDeliveryDate().after(last))
                last = note.getDeliveryDate();
        }
        return sd.getRouteCode() + (last != null ? " " + last : "");
    }
}
