/*
 * Stand-in for the application server's GarmentMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.dto.garment.DTOWearerEmployment;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.callback.CallbackObject;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class GarmentMgr extends GenericMgr {

    public Collection<EmblemTemplate> getAllEmblemTemplates(SelectionCriteria sc) throws ServerArchipelException {
        List<EmblemTemplate> templates = store.select(sc, EmblemTemplate.class);
        templates.sort(Comparator.comparing(EmblemTemplate::getCode, Comparator.nullsFirst(String::compareTo)));
        return templates;
    }

    public long createEmblemTemplate(EmblemTemplate template) throws ServerArchipelException {
        checkUniqueCode(template);
        return genericCreate(template);
    }

    public void updateEmblemTemplate(EmblemTemplate template) throws ServerArchipelException {
        checkUniqueCode(template);
        genericUpdate(template);
    }

    /** Refuses a code that another template of the customer holds. */
    private void checkUniqueCode(EmblemTemplate template) throws UniqueConstrainedException {
        for (EmblemTemplate other : store.children(template.getCustomer().getID(), EmblemTemplate.class)) {
            if (other.getID() != template.getID() && other.getCode().equalsIgnoreCase(template.getCode()))
                throw new UniqueConstrainedException("The customer has an emblem template " + template.getCode() + " already");
        }
    }

    /** Deletes the template with its emblems. */
    public void deleteEmblemTemplate(long id) throws ServerArchipelException {
        for (EmblemTemplateLine line : store.children(id, EmblemTemplateLine.class))
            store.delete(line.getID(), EmblemTemplateLine.class);
        genericDelete(id, EmblemTemplate.class);
    }

    public void deleteEmblemTemplateLine(long id) throws ServerArchipelException {
        genericDelete(id, EmblemTemplateLine.class);
    }

    /**
     * Saves the group with its flex fields in the order given; the group's fields
     * not given are deleted with their predefined values.
     */
    public void updateFlexFieldGroup(CharacteristicsTemplate group, List<CharacteristicsTemplateLine> lines)
            throws ServerArchipelException {
        genericUpdate(group);
        List<Long> kept = new ArrayList<>();
        for (CharacteristicsTemplateLine line : lines) {
            CharacteristicsTemplateLine stored = store.get(line.getID(), CharacteristicsTemplateLine.class);
            if (stored == null)
                continue;
            stored.setSequenceNumber(line.getSequenceNumber());
            store.update(stored);
            kept.add(line.getID());
        }
        for (CharacteristicsTemplateLine line : store.children(group.getID(), CharacteristicsTemplateLine.class)) {
            if (!kept.contains(line.getID()))
                deleteFlexField(line.getID());
        }
    }

    private void deleteFlexField(long id) {
        for (CharacteristicPredefValue value : store.children(id, CharacteristicPredefValue.class))
            store.delete(value.getID(), CharacteristicPredefValue.class);
        store.delete(id, CharacteristicsTemplateLine.class);
    }

    /** Deletes the group with its flex fields and their predefined values. */
    public void deleteFlexFieldGroup(long id) throws ServerArchipelException {
        for (CharacteristicsTemplateLine line : store.children(id, CharacteristicsTemplateLine.class))
            deleteFlexField(line.getID());
        genericDelete(id, CharacteristicsTemplate.class);
    }

    /**
     * The flex fields of the groups that the criteria's DIALOG_ID and CODE pick,
     * in their sequence; the other conditions apply to the fields.
     */
    public ArrayList getAllFlexFields(SelectionCriteria sc) throws ServerArchipelException {
        SelectionCriteria groupSc = new SelectionCriteria();
        SelectionCriteria lineSc = new SelectionCriteria();
        for (SelectionCriteria.ConditionObject co : sc.getConditions()) {
            boolean ofGroup = co.getField().equalsIgnoreCase("DIALOG_ID") || co.getField().equalsIgnoreCase("CODE");
            (ofGroup ? groupSc : lineSc).addCondition(co.getField(), co.getOperator(), co.getValue(), co.getType());
        }
        ArrayList<CharacteristicsTemplateLine> lines = new ArrayList<>();
        for (CharacteristicsTemplate group : store.select(groupSc, CharacteristicsTemplate.class)) {
            for (CharacteristicsTemplateLine line : store.children(group.getID(), CharacteristicsTemplateLine.class)) {
                if (Store.matches(line, lineSc))
                    lines.add(line);
            }
        }
        lines.sort(Comparator.comparingInt(CharacteristicsTemplateLine::getSequenceNumber));
        return lines;
    }

    /** The reason code with that code, or null. */
    public ReasonCode getReasonCodeForCode(String code) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("code", code);
        List<ReasonCode> codes = store.select(sc, ReasonCode.class);
        return codes.isEmpty() ? null : codes.get(0);
    }

    /**
     * Makes an open work order for each inventory: for a plant loss the quantity lost,
     * with the plant loss reason code that the setting names; otherwise the garments
     * missing to the maximum inventory.
     */
    public List<WorkOrder> generateWorkOrders(List<WearerInventory> inventories, Date requestedDate)
            throws ServerArchipelException {
        if (requestedDate == null)
            throw new ServerArchipelException("No requested date");
        List<WorkOrder> made = new ArrayList<>();
        for (WearerInventory wi : inventories) {
            ReasonCode reason = null;
            int quantity = wi.getMaxInventory() - wi.getCircInventory();
            if (wi.isPlantLossProcess()) {
                reason = getReasonCodeForCode(store.getSetting("REASONCODEFORPLANTLOSS"));
                if (reason == null)
                    throw new ServerArchipelException("No reason code for plant loss defined");
                quantity = wi.getPlantLossOrderedQty();
            }
            if (quantity <= 0)
                continue;
            WorkOrder wo = new WorkOrder(wi, quantity, reason, requestedDate);
            store.insert(wo);
            made.add(wo);
        }
        return made;
    }

    /** Writes the stock transactions of the date range to a file in the folder that the setting names. */
    public void exportStockTransactions(CallbackObject cb, long fromDate, long toDate)
            throws ServerArchipelException, ProcessCancelledException {
        String folder = store.getSetting("STOCKTRANSACTIONSEXPORTPATH");
        String refusal = fromDate > toDate ? "The from date is after the to date"
                : folder == null || folder.isEmpty() ? "No export folder set (STOCKTRANSACTIONSEXPORTPATH)" : null;
        if (refusal != null) {
            cb.sendMessage(refusal);
            cb.processFinished();
            throw new ServerArchipelException(refusal);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        long endOfToDate = toDate + 24L * 60 * 60 * 1000 - 1;
        List<StockTransaction> rows = new ArrayList<>();
        for (StockTransaction st : store.all(StockTransaction.class)) {
            long date = st.getTransactionDate().getTime();
            if (date >= fromDate && date <= endOfToDate)
                rows.add(st);
        }
        rows.sort(Comparator.comparing(StockTransaction::getTransactionDate));
        File file = new File(folder, "StockTransactions_" + day.format(fromDate) + "_" + day.format(toDate) + ".csv");
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            out.println("Date;Type;Product;Size;Quantity");
            for (StockTransaction st : rows) {
                cb.checkCancelled();
                out.println(day.format(st.getTransactionDate()) + ";" + st.getTransactionType() + ";"
                        + st.getProduct().getCode() + ";" + st.getSizeDefinition().getCode() + ";" + st.getQuantity());
                cb.sendMessage(st.getProduct().getCode() + " " + st.getSizeDefinition().getCode() + " " + st.getQuantity());
            }
        } catch (IOException e) {
            cb.sendMessage(e.getMessage());
            cb.processFinished();
            throw new ServerArchipelException("Cannot write " + file + ": " + e.getMessage());
        }
        cb.sendMessage(rows.size() + " stock transactions written to " + file.getPath());
        cb.processFinished();
    }

    /** The flex field groups of the dialog with that name, each with its flex fields in their sequence. */
    public List<CharacteristicsTemplate> getAllFlexFieldsPerDialog(String dialogCode) {
        List<CharacteristicsTemplate> result = new ArrayList<>();
        for (CharacteristicsTemplate ct : store.all(CharacteristicsTemplate.class)) {
            if (ct.getDialog() != null && dialogCode.equals(ct.getDialog().getName())) {
                ArrayList<CharacteristicsTemplateLine> lines = new ArrayList<>(store.children(ct.getID(), CharacteristicsTemplateLine.class));
                lines.sort(Comparator.comparingInt(CharacteristicsTemplateLine::getSequenceNumber));
                ct.setCharacteristicsTemplateLines(lines);
                result.add(ct);
            }
        }
        return result;
    }

    /** The flag that the automatic flag of that number sets, or null. */
    public Flag getAutomaticFlag(int flagNumber) {
        for (AutomaticFlag af : store.all(AutomaticFlag.class)) {
            if (af.getFlagNumber() == flagNumber)
                return af.getFlag();
        }
        return null;
    }

    /** Whether the unique garment carries the flag of the automatic flag of that number. */
    public boolean existsAutomaticFlagForUnique(int flagNumber, long uniqueItemID) throws ServerArchipelException {
        return flagOf(((UniqueItem) genericLoad(uniqueItemID, UniqueItem.class)).getFlags(), flagNumber) != null;
    }

    /** Whether the non-unique garment carries the flag of the automatic flag of that number. */
    public boolean existsAutomaticFlagForNonUnique(int flagNumber, long nonUniqueItemID) throws ServerArchipelException {
        return flagOf(((NonUniqueItem) genericLoad(nonUniqueItemID, NonUniqueItem.class)).getFlags(), flagNumber) != null;
    }

    /** The date the unique garment carries the automatic flag from. */
    public String getStartDateForUniqueItemAutomaticFlag(int flagNumber, long uniqueItemID) throws ServerArchipelException {
        Flag flag = flagOf(((UniqueItem) genericLoad(uniqueItemID, UniqueItem.class)).getFlags(), flagNumber);
        if (flag == null)
            throw new NoDataFoundException("The garment does not carry automatic flag " + flagNumber);
        return String.valueOf(flag.getStartDate());
    }

    private Flag flagOf(List<Flag> flags, int flagNumber) {
        Flag automatic = getAutomaticFlag(flagNumber);
        for (Flag f : flags) {
            if (automatic != null && f.getID() == automatic.getID())
                return f;
        }
        return null;
    }

    /** The garments still to be issued by the open work orders of an employment's product, size and finishing. */
    public int getSumOfQtyFromOpenWorkOrders(long wearerEmploymentID, long productID, long sizeID, long finishingMethodID) {
        int sum = 0;
        for (WorkOrder wo : store.all(WorkOrder.class)) {
            if (wo.isOpen() && wo.getWearerEmployment().getID() == wearerEmploymentID && wo.getProduct().getID() == productID
                    && wo.getSizeDefinition().getID() == sizeID
                    && (finishingMethodID == -1 || wo.getFinishingMethod().getID() == finishingMethodID))
                sum += wo.getQuantity();
        }
        return sum;
    }

    /**
     * Replaces garments: for each selection an open work order for as many new garments as
     * were chosen, in the selection's wearer inventory, for the date ordered; the garments
     * chosen are marked replaced by it.
     */
    public List<WorkOrder> replaceGarments(CallbackObject cb, DTOWoReplacement dto) throws ServerArchipelException {
        List<WorkOrder> made = new ArrayList<>();
        for (ReplacementRenewal rr : dto.getSelections()) {
            WearerInventory wi = (WearerInventory) genericLoad(rr.getWearerInventoryId(), WearerInventory.class);
            WorkOrder wo = new WorkOrder(wi, rr.getUniqueIDs().size() + rr.getNonUniqueIDs().size(), dto.getRagReasonCode(),
                    dto.getOrderedDate());
            store.insert(wo);
            made.add(wo);
            for (long id : rr.getUniqueIDs()) {
                UniqueItemNonPool item = (UniqueItemNonPool) genericLoad(id, UniqueItemNonPool.class);
                item.setReplacementWorkOrderLine(wo);
                store.update(item);
            }
            for (long id : rr.getNonUniqueIDs()) {
                NonUniqueItem item = (NonUniqueItem) genericLoad(id, NonUniqueItem.class);
                item.setReplacementWorkOrderLine(wo);
                store.update(item);
            }
            cb.sendMessage(wo.getQuantity() + " x " + wi.getProduct().getCode() + " " + wi.getSizeDefinition().getCode()
                    + " ordered for " + dto.getOrderedDate());
        }
        cb.sendMessage(made.size() + " work order(s) generated");
        cb.processFinished();
        return made;
    }

    /** The employments of the customer's wearers, one a garment they hold of those products (null: any). */
    public List<DTOWearerEmployment> getWearerEmployments(long customerID, List<Long> productIDs)
            throws ServerArchipelException {
        List<DTOWearerEmployment> rows = new ArrayList<>();
        for (WearerInventory wi : store.all(WearerInventory.class)) {
            if (wi.getWearerEmployment().getWearer().getCustomer().getID() == customerID
                    && (productIDs == null || productIDs.contains(wi.getProduct().getID())))
                rows.add(new DTOWearerEmployment(wi));
        }
        return rows;
    }
}
