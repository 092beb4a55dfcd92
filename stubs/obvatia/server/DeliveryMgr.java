/*
 * Stand-in for the application server's DeliveryMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.DTOGeneratePackingNote;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Status;
import obvatia.bl.product.Product;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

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

    /**
     * The quantity of each product that the packing note delivers: the lines of its
     * standard delivery active on its delivery date, for that day of the week.
     */
    public LinkedHashMap<Product, Integer> getPackingNoteProductQuantities(long packingNoteID) throws ServerArchipelException {
        PackingNote note = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
        Date date = note.getDeliveryDate();
        int day = date.toLocalDate().getDayOfWeek().getValue() - 1;
        LinkedHashMap<Product, Integer> quantities = new LinkedHashMap<>();
        for (StandardDeliveryLine line : store.children(note.getStandardDelivery().getID(), StandardDeliveryLine.class)) {
            if (!line.getDateActive().after(date) && (line.getDateInactive() == null || line.getDateInactive().after(date))
                    && line.getQuantity(day) > 0)
                quantities.merge(store.get(line.getPlpcID(), ProductListPerCustomer.class).getProduct(), line.getQuantity(day), Integer::sum);
        }
        return quantities;
    }

    /** The open packing notes of the routes (all routes for none) packed by the departments in the range. */
    public ArrayList<PackingNote> getPackingNotesForRouteControls(List<RouteControl> routes, String fromDepartment,
            String toDepartment, boolean forServicedPlant) throws ServerArchipelException {
        if (fromDepartment != null && toDepartment != null && !fromDepartment.isEmpty() && !toDepartment.isEmpty()
                && fromDepartment.compareTo(toDepartment) > 0)
            throw new ServerArchipelException("The department " + fromDepartment + " comes after " + toDepartment);
        ArrayList<PackingNote> notes = new ArrayList<>();
        for (PackingNote note : store.all(PackingNote.class)) {
            if (note.getStatus() == PackingNote.OPEN && onRoutes(note.getRouteCode(), routes)
                    && inRange(note.getPackingDepartmentCode(), fromDepartment, toDepartment))
                notes.add(note);
        }
        return notes;
    }

    /** Finalizes the open packing notes given: they are no longer put up again. */
    public void finalizePackingNotes(List<PackingNote> notes) throws ServerArchipelException {
        for (PackingNote note : notes) {
            PackingNote stored = (PackingNote) genericLoad(note.getID(), PackingNote.class);
            if (stored.getStatus() != PackingNote.OPEN)
                throw new ServerArchipelException("Packing note " + note.getID() + " is already finalized");
            stored.setStatus(PackingNote.FINALIZED);
            genericUpdate(stored);
            note.setStatus(PackingNote.FINALIZED);
        }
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


    /** Consignment notes are also picked by the code of their status: a STATUSCODE condition with a list. */
    @Override
    public ArrayList genericGetAll(SelectionCriteria sc, Class cls) throws ServerArchipelException {
        ArrayList all = super.genericGetAll(sc, cls);
        SelectionCriteria.ConditionObject statusCodes = sc == null ? null : sc.getConditionForField("STATUSCODE");
        if (statusCodes != null && ConsignmentNote.class.isAssignableFrom(cls))
            all.removeIf(o -> !((Collection) statusCodes.getValue()).contains(((ConsignmentNote) o).getStatus().getCode()));
        return all;
    }

    public Status getStatus(String type, String code) throws ServerArchipelException {
        for (Status s : store.all(Status.class)) {
            if (s.getType().equals(type) && s.getCode().equals(code))
                return s;
        }
        throw new ServerArchipelException("No status " + code + " of type " + type);
    }

    /** Processes a consignment note in progress: the garments leave on consignment, the note becomes processed. */
    public void printAndProcessConsignmentNote(CallbackObject callback, long noteID, long employeeID)
            throws ServerArchipelException {
        ConsignmentNote cn = (ConsignmentNote) genericLoad(noteID, ConsignmentNote.class);
        if (!"20".equals(cn.getStatus().getCode()))
            throw new ServerArchipelException("Consignment note " + noteID + " is " + cn.getStatus().getDescription()
                    + ": only a note in progress is processed");
        callback.sendMessage("Consignment note " + noteID + ": " + cn.getQuantity() + " x "
                + (cn.getProduct() != null ? cn.getProduct().getCode() : "") + " for " + cn.getCustomer()
                + (employeeID > 0 ? ", employee " + cn.getEmployee() : ""));
        cn.setStatus(getStatus("CN", "30"));
        cn.setProcessedDate(new Date(System.currentTimeMillis()));
        genericUpdate(cn);
        callback.addProcessedObject(cn);
        callback.sendMessage("Consignment note " + noteID + " processed");
        callback.processFinished();
    }

    /** Cancels the note: 0 done, -1 when it was cancelled already. */
    public int cancelConsignmentNote(long noteID) throws ServerArchipelException {
        ConsignmentNote cn = (ConsignmentNote) genericLoad(noteID, ConsignmentNote.class);
        if ("40".equals(cn.getStatus().getCode()))
            return -1;
        cn.setStatus(getStatus("CN", "40"));
        genericUpdate(cn);
        return 0;
    }

    /** Whether a product of the customer (PLPC) is delivered by that scheme. */
    public boolean existsPLPCWithDeeSchemeDelivery(long customerID, long deliverySchemeID) {
        return store.children(customerID, ProductListPerCustomer.class).stream()
                .anyMatch(p -> p.getDeliverySchemeID() == deliverySchemeID);
    }

    public boolean isDeliverySchemeInUseForExchangeCart(long deliverySchemeID, long customerID) {
        CustomerDeliveryScheme cds = store.get(deliverySchemeID, CustomerDeliveryScheme.class);
        return cds != null && cds.getCustomer().getID() == customerID && cds.isExchangeCart();
    }

    /** 1 when deleting the scheme clears its route stops, which the user must agree to; else 0. */
    public int canDeleteDeliveryScheme(long customerID, long deliverySchemeID) throws ServerArchipelException {
        CustomerDeliveryScheme cds = (CustomerDeliveryScheme) genericLoad(deliverySchemeID, CustomerDeliveryScheme.class);
        return cds.getAllRoutes().isEmpty() ? 0 : 1;
    }

    /** Deletes the scheme; warns when the customer keeps no active scheme. */
    public void deleteDeliveryScheme(long customerID, long deliverySchemeID, long deliveryPointID)
            throws ServerArchipelException {
        genericDelete(deliverySchemeID, CustomerDeliveryScheme.class);
        boolean activeLeft = store.children(customerID, CustomerDeliveryScheme.class).stream()
                .anyMatch(CustomerDeliveryScheme::isActive);
        if (!activeLeft)
            throw new WarningException("The customer has no active delivery scheme left.");
    }
}
