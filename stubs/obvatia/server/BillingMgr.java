/*
 * Stand-in for the application server's BillingMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.bl.product.WeighingCategory;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingMgr extends GenericMgr {
    private final Map<Long, List<String>> csvExports = new HashMap<>();
    private long csvExportSessionNo;

    // ---- invoice lists ----

    /** The invoice headers (not client invoices) matching the conditions, status_code/status_type included, sorted. */
    public Collection getAllInvoiceHeadersByMissingPrice(SelectionCriteria sc, String orderBy, boolean ascending,
            int missingPrices) throws ServerArchipelException {
        return invoiceHeaders(sc, orderBy, ascending, missingPrices, false);
    }

    /** As getAllInvoiceHeadersByMissingPrice, for the client invoices (document type 3). */
    public Collection getAllClientInvoiceHeadersByMissingPrice(SelectionCriteria sc, String orderBy, boolean ascending,
            int missingPrices) throws ServerArchipelException {
        return invoiceHeaders(sc, orderBy, ascending, missingPrices, true);
    }

    /** missingPrices: 0 only those without missing prices, 1 only those with, 2 all. */
    private List<InvoiceHeader> invoiceHeaders(SelectionCriteria sc, String orderBy, boolean ascending, int missingPrices,
            boolean clientInvoices) throws ServerArchipelException {
        SelectionCriteria.ConditionObject code = sc == null ? null : sc.getConditionForField("status_code");
        SelectionCriteria.ConditionObject type = sc == null ? null : sc.getConditionForField("status_type");
        List<InvoiceHeader> result = new ArrayList<>();
        for (InvoiceHeader ih : store.select(sc, InvoiceHeader.class)) {
            Status status = ih.getStatus();
            if (code != null && (status == null || !String.valueOf(code.getValue()).equals(status.getCode())))
                continue;
            if (type != null && (status == null || !String.valueOf(type.getValue()).equals(status.getType())))
                continue;
            if ((ih.getDocumentType() == 3) != clientInvoices
                    || (missingPrices == 0 && ih.isAnyMissingPrice()) || (missingPrices == 1 && !ih.isAnyMissingPrice()))
                continue;
            result.add(ih);
        }
        Comparator<InvoiceHeader> order = Comparator.comparing(ih -> (Comparable) property(ih, orderBy),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        result.sort(ascending ? order : order.reversed());
        return result;
    }

    public ArrayList<InvoiceHeader> getChildrenForConsolidatedInvoices(long consolidatedID) throws ServerArchipelException {
        ArrayList<InvoiceHeader> children = new ArrayList<>();
        for (InvoiceHeader ih : store.all(InvoiceHeader.class)) {
            if (ih.getParentInvoiceHeaderID() == consolidatedID && ih.getID() != consolidatedID)
                children.add(ih);
        }
        return children;
    }

    public long getNoOfCreditedChildrenForConsolidatedInvoices(long consolidatedID) throws ServerArchipelException {
        return getChildrenForConsolidatedInvoices(consolidatedID).stream().filter(ih -> ih.getCredited() > 0).count();
    }

    public boolean hasCreditedInvoiceLines(long invoiceHeaderID, boolean onlyOpen) throws ServerArchipelException {
        return genericLoadAll(invoiceHeaderID, InvoiceLine.class).stream().anyMatch(InvoiceLine::isCredit);
    }

    public boolean doesInvoiceHeaderHaveNullTaxAreaLines(long invoiceHeaderID) throws ServerArchipelException {
        return genericLoadAll(invoiceHeaderID, InvoiceLine.class).stream().anyMatch(line -> line.getTaxArea() == null);
    }

    public boolean existsInvoiceFinalized(ArrayList invoiceHeaderIDs) throws ServerArchipelException {
        for (Object id : invoiceHeaderIDs) {
            InvoiceHeader ih = store.get((Long) id, InvoiceHeader.class);
            if (ih != null && ih.getStatus() != null && "2".equals(ih.getStatus().getCode()))
                return true;
        }
        return false;
    }

    /** Whether no later invoice of the same customer and type was generated after this one. */
    public boolean isLastGeneratedInvoice(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        for (InvoiceHeader ih : store.all(InvoiceHeader.class)) {
            if (ih.getCustomer() != null && invoiceHeader.getCustomer() != null
                    && ih.getCustomer().getID() == invoiceHeader.getCustomer().getID()
                    && ih.getInvoiceType() == invoiceHeader.getInvoiceType() && !"3".equals(ih.getStatus().getCode())
                    && ih.getStartDate() != null && invoiceHeader.getStartDate() != null
                    && ih.getStartDate().after(invoiceHeader.getStartDate()))
                return false;
        }
        return true;
    }

    public long getBillToCustomerID(long customerID) throws ServerArchipelException {
        Customer customer = (Customer) genericLoad(customerID, Customer.class);
        return customer.getDebtor().getID();
    }

    /** The billing comment of the customer that started last, or null. */
    public CustomerBillingComment loadInvoiceComment(long customerID) throws ServerArchipelException {
        return store.children(customerID, CustomerBillingComment.class).stream()
                .max(Comparator.comparing(CustomerBillingComment::getStartDate)).orElse(null);
    }

    public List<DatabaseScript> getDatabaseScriptsForInvoice(long customerID) throws ServerArchipelException {
        return store.children(customerID, DatabaseScript.class);
    }

    // ---- status changes ----

    public void finalizeInvoice(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeader.getID());
        ih.setStatus(status("2"));
        if (ih.getInvoiceNumber() == 0)
            ih.setInvoiceNumber(store.all(InvoiceHeader.class).stream().mapToLong(InvoiceHeader::getInvoiceNumber).max().orElse(0) + 1);
        store.update(ih);
        invoiceHeader.setStatus(ih.getStatus());
        invoiceHeader.setInvoiceNumber(ih.getInvoiceNumber());
    }

    public void cancelInvoiceHeader(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeader.getID());
        ih.setStatus(status("3"));
        store.update(ih);
    }

    /** Deletes an unsettled invoice and its lines; an invoice it credited is no longer credited. */
    public void deleteInvoiceHeader(InvoiceHeader invoiceHeader) throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeader.getID());
        if ("2".equals(ih.getStatus().getCode()))
            throw new ServerArchipelException("Invoice " + ih.getInvoiceNumber() + " is finalized and cannot be deleted");
        for (InvoiceLine line : genericLoadAll(ih.getID(), InvoiceLine.class))
            store.delete(line.getID(), InvoiceLine.class);
        if (ih.getCreditedInvoiceHeader() != null) {
            InvoiceHeader credited = store.get(ih.getCreditedInvoiceHeader().getID(), InvoiceHeader.class);
            if (credited != null) {
                credited.setCredited(0);
                store.update(credited);
            }
        }
        store.delete(ih.getID(), InvoiceHeader.class);
    }

    /**
     * Credits the invoices: each gets its credited flag, comments and reason as
     * the client set them, and a new unsettled credit invoice with its lines negated.
     *
     * @return the ID of the (last) credit invoice
     */
    public long addManualCreditInvoiceHeader(List<InvoiceHeader> invoices, boolean automatic) throws ServerArchipelException {
        long creditID = -1;
        for (InvoiceHeader invoice : invoices) {
            InvoiceHeader original = load(invoice.getID());
            if (original.getCredited() > 0 && original.getCredited() != 3)
                throw new ServerArchipelException("Invoice " + original.getInvoiceNumber() + " is already credited");
            original.setCredited(invoice.getCredited());
            original.setAlreadyPaid(invoice.isAlreadyPaid());
            original.setInvoiceHeaderReason(invoice.getInvoiceHeaderReason());
            store.update(original);
            InvoiceHeader credit = Store.copy(original);
            credit.setID(0);
            credit.setStatus(status("1"));
            credit.setInvoiceNumber(0);
            credit.setInvoiceType(2);
            credit.setCredited(0);
            credit.setPrintDate(null);
            credit.setInvoiceDate(new java.sql.Date(System.currentTimeMillis()));
            credit.setCreditedInvoiceHeader(original);
            credit.setInvoiceComments(invoice.getInvoiceComments());
            credit.setInternalRemark(invoice.getInternalRemark());
            credit.setPayThisAmount(-original.getPayThisAmount());
            credit.setTotalAmountExclVAT(-original.getTotalAmountExclVAT());
            credit.setSumInvoiceLineTotalTaxAmounts(-original.getSumInvoiceLineTotalTaxAmounts());
            credit.setTotalMinusAdjustment(-original.getTotalMinusAdjustment());
            credit.setPaidAmount(0);
            creditID = store.insert(credit);
            for (InvoiceLine line : genericLoadAll(original.getID(), InvoiceLine.class)) {
                line.setID(0);
                line.setInvoiceHeader(credit);
                line.setBilledQty(-line.getBilledQty());
                line.setAmount(-line.getAmount());
                store.insert(line);
            }
        }
        return creditID;
    }

    public void updateInvoiceCommentsForCredit(String creditRemark, String internalRemark, long invoiceHeaderID)
            throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeaderID);
        ih.setInvoiceComments(creditRemark);
        ih.setInternalRemark(internalRemark);
        store.update(ih);
    }

    // ---- updates from the lists ----

    public void updatePrintDate(ArrayList invoices, boolean includeExternal) throws ServerArchipelException {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (Object o : invoices) {
            InvoiceHeader ih = load(((InvoiceHeader) o).getID());
            ih.setPrintDate(now);
            store.update(ih);
        }
    }

    public void updateInvoiceHeadersForShowOnWeb(ArrayList<InvoiceHeader> invoices) throws ServerArchipelException {
        for (InvoiceHeader changed : invoices) {
            InvoiceHeader ih = load(changed.getID());
            ih.setShowOnWeb(changed.getShowOnWeb());
            ih.setShowOnWebSystemUserId(changed.getShowOnWebSystemUserId());
            ih.setShowOnWebTimestamp(changed.getShowOnWebTimestamp());
            store.update(ih);
        }
    }

    public void updateInvoicesForPaidAmount(ArrayList invoices) throws ServerArchipelException {
        for (Object o : invoices) {
            InvoiceHeader ih = load(((InvoiceHeader) o).getID());
            ih.setPaidAmount(((InvoiceHeader) o).getPaidAmount());
            store.update(ih);
        }
    }

    /** Sets one column (e.g. INVOICEHEADER.EMAILSTATUS) of one row. */
    public void updateColumn(String table, String column, long id, int value, int type) throws ServerArchipelException {
        if (!"INVOICEHEADER".equalsIgnoreCase(table))
            throw new ServerArchipelException("Unknown table " + table);
        InvoiceHeader ih = load(id);
        for (Field f : InvoiceHeader.class.getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase(column) && f.getType() == int.class) {
                try {
                    f.setAccessible(true);
                    f.setInt(ih, value);
                } catch (IllegalAccessException e) {
                    throw new ServerArchipelException(e.getMessage());
                }
                store.update(ih);
                return;
            }
        }
        throw new ServerArchipelException("Unknown column " + table + "." + column);
    }

    /**
     * Finalizes the unsettled invoices with those IDs, reporting each through the callback.
     *
     * @return the finalized invoices
     */
    public ArrayList finalizeInvoices(CallbackObject callback, ArrayList invoiceHeaderIDs, boolean weekStatistics,
            boolean print, boolean includeExternal) throws ServerArchipelException {
        ArrayList finalized = new ArrayList();
        for (Object id : invoiceHeaderIDs) {
            if (callback != null)
                callback.checkCancelled();
            InvoiceHeader ih = load((Long) id);
            if (!"1".equals(ih.getStatus().getCode()))
                continue;
            finalizeInvoice(ih);
            finalized.add(load(ih.getID()));
            if (callback != null)
                callback.sendMessage("Invoice " + ih.getInvoiceNumber() + " finalized");
        }
        if (callback != null)
            callback.processFinished();
        return finalized;
    }

    /** Writes each invoice as an OIOUBL document to export/oioubl/N.xml, reporting each through the callback. */
    public void exportInvoicesOIOUBL(CallbackObject callback, ArrayList invoices) throws ServerArchipelException {
        for (Object o : invoices) {
            callback.checkCancelled();
            InvoiceHeader ih = load(((InvoiceHeader) o).getID());
            write(Path.of("export", "oioubl", ih.getInvoiceNumber() + ".xml"),
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\">\n"
                    + "  <ID>" + ih.getInvoiceNumber() + "</ID>\n  <IssueDate>" + ih.getInvoiceDate() + "</IssueDate>\n"
                    + "  <AccountingCustomerParty>" + ih.getDebtor().getCustomerNumber() + "</AccountingCustomerParty>\n"
                    + "  <PayableAmount>" + ih.getPayThisAmount() + "</PayableAmount>\n</Invoice>\n");
            callback.sendMessage("Invoice " + ih.getInvoiceNumber() + " exported");
        }
        callback.processFinished();
    }

    /**
     * Sends the invoice by e-mail or fax (channel email or fax): writes the message to the outbox
     * folder and marks the invoice's e-mail or fax status sent (1).
     */
    public void sendInvoice(InvoiceHeader invoiceHeader, String channel, String address) throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeader.getID());
        write(Path.of("outbox", channel + "-invoice-" + ih.getInvoiceNumber() + "-" + System.currentTimeMillis() + ".eml"),
                "To: " + address + "\nSubject: Invoice " + ih.getInvoiceNumber() + "\n\nInvoice " + ih.getInvoiceNumber()
                + " of " + ih.getInvoiceDate() + ", amount " + ih.getPayThisAmount() + ".\n");
        if ("fax".equals(channel))
            ih.setFaxStatus(1);
        else
            ih.setEmailStatus(1);
        store.update(ih);
    }

    /** Closes the invoice period of the business unit up to that date; a closed period is not opened again. */
    public void closeInvoicePeriod(long businessUnitID, java.sql.Date closeDate) throws ServerArchipelException {
        BusinessUnit bu = (BusinessUnit) genericLoad(businessUnitID, BusinessUnit.class);
        if (bu.getInvoicePeriodCloseDate() != null && !closeDate.after(bu.getInvoicePeriodCloseDate()))
            throw new ServerArchipelException("The invoice period is closed up to " + bu.getInvoicePeriodCloseDate());
        bu.setInvoicePeriodCloseDate(closeDate);
        store.update(bu);
    }

    /** Runs the script on the invoice: the invoice's internal remark records the run. */
    public void runDatabaseScript(long scriptID, long invoiceHeaderID) throws ServerArchipelException {
        DatabaseScript script = (DatabaseScript) genericLoad(scriptID, DatabaseScript.class);
        InvoiceHeader ih = load(invoiceHeaderID);
        ih.setInternalRemark((ih.getInternalRemark() == null ? "" : ih.getInternalRemark() + "\n") + "Script " + script.getName()
                + " run " + new Timestamp(System.currentTimeMillis()));
        store.update(ih);
    }

    // ---- routes ----

    /** The numbers of those invoices whose route was already downloaded to route accounting. */
    public List<Long> getInvoicesThatAreAssignedToRouteAndDownloadedOnRA(List<Long> invoiceHeaderIDs)
            throws ServerArchipelException {
        List<Long> numbers = new ArrayList<>();
        for (Long id : invoiceHeaderIDs) {
            InvoiceHeader ih = load(id);
            if (ih.getRouteControl() != null && ih.getRouteControl().getPocketPCStatus() == 1)
                numbers.add(ih.getInvoiceNumber());
        }
        return numbers;
    }

    /**
     * Assigns the invoices to the route; those already downloaded to route accounting keep theirs.
     *
     * @return null when all were assigned, else a message naming the others
     */
    public ArrayList updateInvoiceHeaderRouteControl(ArrayList invoices, RouteControl routeControl, boolean check)
            throws ServerArchipelException {
        List<Long> refused = new ArrayList<>();
        RouteControl rc = (RouteControl) genericLoad(routeControl.getID(), RouteControl.class);
        for (Object o : invoices) {
            InvoiceHeader ih = load(((InvoiceHeader) o).getID());
            if (check && ih.getRouteControl() != null && ih.getRouteControl().getPocketPCStatus() == 1) {
                refused.add(ih.getInvoiceNumber());
                continue;
            }
            ih.setRouteControl(rc);
            store.update(ih);
        }
        if (refused.isEmpty())
            return null;
        ArrayList message = new ArrayList();
        message.add("Not assigned, already downloaded to route accounting: " + refused);
        return message;
    }

    // ---- appendixes and exports ----

    /** Each invoice followed by those of the appendixes that still exist. */
    public ArrayList getInvoiceAppendixesToPrint(ArrayList appendixes, ArrayList invoices) throws ServerArchipelException {
        ArrayList result = new ArrayList();
        for (Object invoice : invoices) {
            result.add(load(((InvoiceHeader) invoice).getID()));
            for (Object appendix : appendixes) {
                InvoiceAppendix ia = store.get(((InvoiceAppendix) appendix).getID(), InvoiceAppendix.class);
                if (ia != null)
                    result.add(ia);
            }
        }
        return result;
    }

    public synchronized long getCsvExportSessionNo() throws ServerArchipelException {
        csvExports.put(++csvExportSessionNo, new ArrayList<>());
        return csvExportSessionNo;
    }

    /** Adds an invoice's appendix to the CSV export of the session. */
    public synchronized void addToCsvExport(long sessionNo, InvoiceHeader ih, InvoiceAppendix ia) throws ServerArchipelException {
        List<String> rows = csvExports.get(sessionNo);
        if (rows == null)
            throw new ServerArchipelException("No CSV export session " + sessionNo);
        rows.add(ih.getInvoiceNumber() + ";" + ih.getCustomer().getCustomerNumber() + ";" + ia.getCode() + ";" + ia.getReportName());
    }

    /** Writes the rows of the session to export/csv-export-N.csv. */
    public synchronized void exportToCSV(long sessionNo) throws ServerArchipelException {
        List<String> rows = csvExports.remove(sessionNo);
        if (rows == null)
            throw new ServerArchipelException("No CSV export session " + sessionNo);
        rows.add(0, "invoice;customer;appendix;report");
        write(Path.of("export", "csv-export-" + sessionNo + ".csv"), String.join("\n", rows) + "\n");
    }

    // ---- helpers ----

    private InvoiceHeader load(long id) throws ServerArchipelException {
        return (InvoiceHeader) genericLoad(id, InvoiceHeader.class);
    }

    private Status status(String code) throws ServerArchipelException {
        for (Status s : store.all(Status.class)) {
            if ("IN".equals(s.getType()) && code.equals(s.getCode()))
                return s;
        }
        throw new ServerArchipelException("No invoice status " + code);
    }

    private static Object property(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static void write(Path file, String text) throws ServerArchipelException {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new ServerArchipelException("Cannot write " + file + ": " + e.getMessage());
        }
    }

    /** Adds the invoice line type to its plant: once per plant. */
    public long addPlantInvoiceLineType(PlantInvoiceLineType po) throws ServerArchipelException {
        if (po.getPlant() == null || po.getInvoiceLineType() == null)
            throw new ServerArchipelException("The plant and the invoice line type are required");
        if (findPlantInvoiceLineType(po.getPlant().getID(), po.getInvoiceLineType().getID()) != null)
            throw new ServerArchipelException("The invoice line type " + po.getInvoiceLineType().getCode()
                    + " is already defined for the plant " + po.getPlant().getCode());
        po.setID(0);
        return genericCreate(po);
    }

    public PlantInvoiceLineType getPlantInvoiceLineType(long plantID, long invoiceLineTypeID) throws ServerArchipelException {
        PlantInvoiceLineType po = findPlantInvoiceLineType(plantID, invoiceLineTypeID);
        if (po == null)
            throw new NoDataFoundException("The invoice line type " + invoiceLineTypeID + " is not defined for the plant " + plantID);
        return po;
    }

    public void updatePlantInvoiceLineType(PlantInvoiceLineType po) throws ServerArchipelException {
        genericUpdate(po);
    }

    /** Whether the plant of the session uses an invoice line type of that type. */
    public boolean isInvoiceLineTypeDefinedForPlant(int type) {
        Plant plant = sessionPlant();
        for (PlantInvoiceLineType po : store.all(PlantInvoiceLineType.class)) {
            if (plant != null && po.getPlant().getID() == plant.getID() && po.getInvoiceLineType().getType() == type)
                return true;
        }
        return false;
    }

    private PlantInvoiceLineType findPlantInvoiceLineType(long plantID, long invoiceLineTypeID) {
        for (PlantInvoiceLineType po : store.all(PlantInvoiceLineType.class)) {
            if (po.getPlant().getID() == plantID && po.getInvoiceLineType().getID() == invoiceLineTypeID)
                return po;
        }
        return null;
    }

    /** The plant the client works in: that of its business unit, the first one. */
    private Plant sessionPlant() {
        return store.all(BusinessUnit.class).stream().findFirst().map(BusinessUnit::getPlant).orElse(null);
    }

    // ---- invoice lines ----

    /** The lines of an invoice are those whose invoice header is it, whatever their kind (product or various). */
    @Override
    public <T> ArrayList<T> genericLoadAll(long parentID, Class<T> cls) throws ServerArchipelException {
        if (!InvoiceLine.class.isAssignableFrom(cls))
            return super.genericLoadAll(parentID, cls);
        return new ArrayList<>(store.selectEqual(cls, "invoiceHeader", parentID));
    }

    public InvoiceLine getInvoiceLine(long id) throws ServerArchipelException {
        return (InvoiceLine) genericLoad(id, InvoiceLine.class);
    }

    public boolean isInvoiceLineCredited(long invoiceLineID) throws ServerArchipelException {
        return getInvoiceLine(invoiceLineID).isCredit();
    }

    public ArrayList<CostCenterInvoiceLine> getCostCenterInvoiceLines(long invoiceLineID) throws ServerArchipelException {
        return genericLoadAll(invoiceLineID, CostCenterInvoiceLine.class);
    }

    /** The code and description a new line gets: its product's or weighing category's (types 3, 4), else its line type's. */
    public List<String> getInvoiceLineCodeAndDescription(int lineType, long itemID, long plpcID, long customerID)
            throws ServerArchipelException {
        List<String> codeAndDescription = new ArrayList<>();
        if (itemID <= 0)
            return codeAndDescription;
        if (lineType == 3 || lineType == 4) {
            WeighingCategory wc = store.get(itemID, WeighingCategory.class);
            String[] parts = wc.toString().split(" - ", 2);
            codeAndDescription.add(parts[0]);
            codeAndDescription.add(parts.length > 1 ? parts[1] : parts[0]);
        } else {
            Product p = store.get(itemID, Product.class);
            codeAndDescription.add(p.getCode());
            codeAndDescription.add(p.getDescription(null));
        }
        return codeAndDescription;
    }

    /** The special charges of the invoice's customer that each line of the line's type brings. */
    public ArrayList<SpecialCharge> getSpecialChargeCollection(InvoiceLine line) throws ServerArchipelException {
        ArrayList<SpecialCharge> charges = new ArrayList<>();
        for (SpecialCharge sc : genericLoadAll(line.getInvoiceHeader().getCustomer().getID(), SpecialCharge.class)) {
            if (sc.getInvoiceLineType() != null && sc.getInvoiceLineType().equals(line.getInvoiceLineType()))
                charges.add(sc);
        }
        return charges;
    }

    /** The replacement value line of a product replaced after its life time: its replacement price (kind 3). */
    public InvoiceLineProduct getInfoForInvoiceLineProduct(InvoiceLineProduct line, InvoiceLineProduct replacement)
            throws ServerArchipelException {
        replacement.setInvoiceHeader(line.getInvoiceHeader());
        replacement.setInvoiceLineType(lineType(8));
        replacement.setProduct(line.getProduct());
        replacement.setSizeDefinition(line.getSizeDefinition());
        replacement.setFinishingMethod(line.getFinishingMethod());
        replacement.setCostCenter(line.getCostCenter());
        replacement.setCode(line.getCode());
        replacement.setDescription(line.getDescription());
        replacement.setBilledQty(line.getBilledQty());
        replacement.setPrice(line.getPLPC().getCurrentPriceValue(3));
        return (InvoiceLineProduct) fillVirtualInvoiceLineManual(replacement);
    }

    /** The budget protection price (overuse, kind 9) of the customer's product; null when it has none. */
    public Double getBudgetProtectionPrice(Customer customer, InvoiceHeader ih, ProductListPerCustomer plpc, int budgetProtectionType)
            throws ServerArchipelException {
        return plpc == null || budgetProtectionType < 0 ? null : plpc.getCurrentPriceValue(9);
    }

    /**
     * Computes a line as the server stores it: its amount (quantity times net price, per price factor) and its tax,
     * of its tax group or, for a taxable customer, its type's default one.
     */
    public InvoiceLine fillVirtualInvoiceLineManual(InvoiceLine line) throws ServerArchipelException {
        if (line.getTaxGroup() == null && line.getInvoiceLineType() != null && line.getInvoiceHeader().getCustomer().isTaxable())
            line.setTaxGroup(store.get(line.getInvoiceLineType().getID(), InvoiceLineType.class).getDefaultTaxGroup());
        int factor = line instanceof InvoiceLineProduct ? Math.max(1, ((InvoiceLineProduct) line).getPriceFactor()) : 1;
        int decimals = line.getInvoiceHeader().getCurrency() == null ? 2 : line.getInvoiceHeader().getCurrency().getInvoiceAmountDecimals();
        double scale = Math.pow(10, decimals);
        double amount = Math.round(line.getBilledQty() * line.getPrice() * (1 - line.getDiscountPercentage() / 100) / factor * scale) / scale;
        line.setAmount(amount);
        line.setTotalTaxInvoiceLineExtraInfo(line.getTaxGroup() == null ? 0
                : Math.round(amount * line.getTaxGroup().getRate() / 100 * scale) / scale);
        return line;
    }

    /** The invoice as it is with that line added or changed, its totals computed; nothing stored. */
    public InvoiceHeader getVirtualInvoiceHeader(InvoiceLine line, boolean taxes, boolean specialCharges) throws ServerArchipelException {
        ArrayList<InvoiceLine> lines = new ArrayList<>();
        lines.add(line);
        return getVirtualInvoiceHeaderAddedInvoiceLine(lines, taxes);
    }

    /** The invoice as it is with those lines added or changed, its totals computed; nothing stored. */
    public InvoiceHeader getVirtualInvoiceHeaderAddedInvoiceLine(ArrayList<InvoiceLine> changed, boolean taxes) throws ServerArchipelException {
        InvoiceHeader ih = load(changed.get(0).getInvoiceHeader().getID());
        ArrayList<InvoiceLine> lines = genericLoadAll(ih.getID(), InvoiceLine.class);
        for (InvoiceLine line : changed) {
            lines.removeIf(l -> l.getID() == line.getID());
            lines.add(fillVirtualInvoiceLineManual(line));
        }
        totals(ih, lines);
        ih.setInvoiceLines(lines);
        return ih;
    }

    public InvoiceLineProduct addManualInvoiceLineProduct(InvoiceLineProduct line, boolean updateMinInvoiceAmount,
            boolean updateSpecialCharges, boolean updateTaxLines) throws ServerArchipelException {
        return (InvoiceLineProduct) addManualInvoiceLine(line, updateMinInvoiceAmount, updateSpecialCharges);
    }

    public InvoiceLineVarious addManualInvoiceLineVarious(InvoiceLineVarious line, boolean updateMinInvoiceAmount,
            boolean updateSpecialCharges, boolean updateTaxLines) throws ServerArchipelException {
        return (InvoiceLineVarious) addManualInvoiceLine(line, updateMinInvoiceAmount, updateSpecialCharges);
    }

    /**
     * Adds a line to an unsettled invoice, with a line per special charge it brings
     * (when asked); the minimum amount line and the totals follow.
     */
    private InvoiceLine addManualInvoiceLine(InvoiceLine line, boolean updateMinInvoiceAmount, boolean updateSpecialCharges)
            throws ServerArchipelException {
        InvoiceHeader ih = unsettled(line.getInvoiceHeader().getID());
        line.setDbFlag(' ');
        store.insert(fillVirtualInvoiceLineManual(line));
        chargeToCostCenter(line);
        if (updateSpecialCharges && line.getAllSpecialCharges() != null) {
            for (SpecialCharge sc : line.getAllSpecialCharges()) {
                InvoiceLineVarious charge = new InvoiceLineVarious();
                charge.setInvoiceHeader(ih);
                charge.setInvoiceLineType(lineType(16));
                charge.setCode(sc.getCode());
                charge.setDescription(sc.getDescription(ih.getCustomer().getLanguage()).getDescription());
                charge.setBilledQty(1);
                charge.setPrice(sc.getPrice());
                charge.setTaxGroup(sc.getTaxGroup());
                store.insert(fillVirtualInvoiceLineManual(charge));
            }
        }
        recompute(ih, updateMinInvoiceAmount);
        return getInvoiceLine(line.getID());
    }

    /** Changes a line of an unsettled invoice; the minimum amount line and the totals follow. */
    public void updateManualInvoiceLine(InvoiceLine line, boolean updateMinInvoiceAmount, boolean updateSpecialCharges,
            boolean updateTaxLines, boolean updateCreditSqueezeAmount) throws ServerArchipelException {
        InvoiceHeader ih = unsettled(line.getInvoiceHeader().getID());
        line.setDbFlag(' ');
        genericUpdate(fillVirtualInvoiceLineManual(line));
        chargeToCostCenter(line);
        recompute(ih, updateMinInvoiceAmount);
    }

    /** The line is charged whole to its cost center (its cost report), if it has one. */
    private void chargeToCostCenter(InvoiceLine line) throws ServerArchipelException {
        for (CostCenterInvoiceLine cc : getCostCenterInvoiceLines(line.getID()))
            store.delete(cc.getID(), CostCenterInvoiceLine.class);
        if (line.getCostCenter() != null && line.getCostCenter().getCode() != null && !line.getCostCenter().getCode().isEmpty())
            store.insert(new CostCenterInvoiceLine(line, line.getCostCenter(), line.getBilledQty(), line.getAmount()));
    }

    /** Deletes a line of an unsettled invoice, with its cost center parts; the totals follow. */
    public void deleteManualInvoiceLine(long invoiceLineID) throws ServerArchipelException {
        InvoiceLine line = getInvoiceLine(invoiceLineID);
        InvoiceHeader ih = unsettled(line.getInvoiceHeader().getID());
        for (CostCenterInvoiceLine cc : getCostCenterInvoiceLines(invoiceLineID))
            store.delete(cc.getID(), CostCenterInvoiceLine.class);
        genericDelete(invoiceLineID, InvoiceLine.class);
        recompute(ih, true);
    }

    private InvoiceHeader unsettled(long invoiceHeaderID) throws ServerArchipelException {
        InvoiceHeader ih = load(invoiceHeaderID);
        if (!"1".equals(ih.getStatus().getCode()))
            throw new ServerArchipelException("Invoice " + ih.getInvoiceNumber() + " is not unsettled: its lines cannot change");
        return ih;
    }

    /** The minimum amount line (type 17) charges what the lines subject to the minimum lack of its price; then the totals. */
    private void recompute(InvoiceHeader ih, boolean updateMinInvoiceAmount) throws ServerArchipelException {
        ArrayList<InvoiceLine> lines = genericLoadAll(ih.getID(), InvoiceLine.class);
        if (updateMinInvoiceAmount) {
            double subject = lines.stream().filter(InvoiceLine::isSubjectToMinimum).mapToDouble(InvoiceLine::getAmount).sum();
            for (InvoiceLine min : lines) {
                if (min.getInvoiceLineType() != null && min.getInvoiceLineType().getType() == 17) {
                    min.setAmount(Math.max(0, min.getPrice() - subject));
                    store.update(min);
                }
            }
        }
        totals(ih, lines);
        store.update(ih);
    }

    /** The invoice's totals from its lines: amounts, taxes (of the lines and the tax lines, type 18) and adjustments. */
    private static void totals(InvoiceHeader ih, List<InvoiceLine> lines) {
        double amount = 0;
        double tax = 0;
        double adjustment = 0;
        for (InvoiceLine line : lines) {
            boolean taxLine = line.getInvoiceLineType() != null && line.getInvoiceLineType().getType() == 18;
            amount += taxLine ? 0 : line.getAmount();
            tax += taxLine ? line.getAmount() : line.getTotalTaxInvoiceLineExtraInfo();
            adjustment += line.getAdjustmentAmount();
        }
        ih.setTotalAmountExclVAT(amount);
        ih.setSumInvoiceLineTotalTaxAmounts(tax);
        ih.setPayThisAmount(amount + tax);
        ih.setTotalMinusAdjustment(amount + tax + adjustment);
    }

    private InvoiceLineType lineType(int type) {
        for (InvoiceLineType ilt : store.all(InvoiceLineType.class)) {
            if (ilt.getType() == type)
                return ilt;
        }
        return null;
    }
}
