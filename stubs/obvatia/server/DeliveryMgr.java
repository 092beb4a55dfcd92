package obvatia.server;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.DTOGeneratePackingNote;
import obvatia.bl.delivery.PackingNote;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the application server's DeliveryMgr: its calls done on the in-memory store.
 */
public class DeliveryMgr extends GenericMgr {

    /**
     * Makes a packing note for each standard delivery of the routes (all routes for
     * none) whose packing department is in the range, with what its active lines
     * deliver on the delivery date; a delivery that has its note for that date is
     * skipped. Reports each note through the callback.
     */
    public void generatePackingNotes(CallbackObject callback, DTOGeneratePackingNote dto) throws ServerArchipelException {
        Date deliveryDate = Date.valueOf(new Date(dto.getLdeliveryDate()).toLocalDate());
        int day = deliveryDate.toLocalDate().getDayOfWeek().getValue() - 1;
        try {
            for (StandardDelivery sd : store.all(StandardDelivery.class)) {
                callback.checkCancelled();
                if (!onRoutes(sd.getRouteCode(), dto.getRouteControls())
                        || !inRange(sd.getPackingDepartmentCode(), dto.getMinPackingDepartmentCode(), dto.getMaxPackingDepartmentCode()))
                    continue;
                int quantity = 0;
                for (StandardDeliveryLine line : store.children(sd.getID(), StandardDeliveryLine.class)) {
                    if (!line.getDateActive().after(deliveryDate)
                            && (line.getDateInactive() == null || line.getDateInactive().after(deliveryDate)))
                        quantity += line.getQuantity(day);
                }
                if (quantity == 0)
                    continue;
                if (hasNote(sd, deliveryDate)) {
                    callback.sendMessage(sd.getDescription() + ": packing note exists for " + deliveryDate);
                    continue;
                }
                PackingNote note = new PackingNote();
                note.setStandardDelivery(sd);
                note.setDeliveryDate(deliveryDate);
                note.setProductionDate(dto.getLproductionDate() < 0 ? null : new Date(dto.getLproductionDate()));
                note.setPackDeadline(dto.getLpackDeadlineDate());
                note.setPackingDepartmentCode(sd.getPackingDepartmentCode());
                note.setRouteCode(sd.getRouteCode());
                note.setQuantity(quantity);
                note.setPrePackingNote(dto.isGeneratePrePackingNotes());
                genericCreate(note);
                callback.addProcessedObject(note);
                callback.sendMessage("Packing note " + note.getID() + ": " + sd.getDescription() + ", " + quantity + " pieces");
            }
        } finally {
            callback.processFinished();
        }
    }

    /** The open packing notes of the routes (all routes for none) packed by the departments in the range. */
    public ArrayList<PackingNote> getPackingNotesForRouteControls(List<RouteControl> routes, String fromDepartment,
            String toDepartment, boolean forServicedPlant) {
        ArrayList<PackingNote> notes = new ArrayList<>();
        for (PackingNote note : store.all(PackingNote.class)) {
            if (note.getStatus() == PackingNote.OPEN && onRoutes(note.getRouteCode(), routes)
                    && inRange(note.getPackingDepartmentCode(), fromDepartment, toDepartment))
                notes.add(note);
        }
        return notes;
    }

    private boolean hasNote(StandardDelivery sd, Date deliveryDate) {
        for (PackingNote note : store.children(sd.getID(), PackingNote.class)) {
            if (note.getDeliveryDate().equals(deliveryDate))
                return true;
        }
        return false;
    }

    private static boolean onRoutes(String routeCode, List<RouteControl> routes) {
        if (routes == null || routes.isEmpty())
            return true;
        for (RouteControl rc : routes) {
            if (rc.getRouteCode().equals(routeCode))
                return true;
        }
        return false;
    }

    private static boolean inRange(String code, String from, String to) {
        return code != null && (from == null || from.isEmpty() || code.compareTo(from) >= 0)
                && (to == null || to.isEmpty() || code.compareTo(to) <= 0);
    }
}
