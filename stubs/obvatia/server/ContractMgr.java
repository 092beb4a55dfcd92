/*
 * Stand-in for the application server's ContractMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.GenericRentPrice;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendment;
import obvatia.bl.contract.ContractChildGeneric;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.dto.contract.DTOContractForContractProduct;
import obvatia.dto.contract.DTOCustomerContractCompliancy;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContractMgr extends GenericMgr {

    /** The logistics fields that a customer's product list may hold apart from its contract product. */
    private static final String[] LOGISTICS_FIELDS = {"cbCleanCounted", "cbOnSiteInventoryCount", "cbCodeUniquely",
            "cbAutomaticSales", "cbCustomerRelated", "cbAutoReplAfterLifeTime"};

    /** The standard delivery lines of a product of a customer's list, past and present. */
    public ArrayList<StandardDeliveryLine> getAllStandardDeliveryLinesForPLPC(long plpcID) {
        return new ArrayList<>(store.selectEqual(StandardDeliveryLine.class, "plpcID", plpcID));
    }

    public Contract getContract(long id) throws ServerArchipelException {
        return (Contract) genericLoad(id, Contract.class);
    }

    /** Creates a contract with the amendments made while it was new. */
    public long createContract(Contract contract) throws ServerArchipelException {
        List<ContractAmendment> amendments = contract.getContractAmendments();
        contract.setContractAmendments(new ArrayList<>());
        long id = genericCreate(contract);
        for (ContractAmendment ca : amendments) {
            ca.setContract(contract);
            if (ca.getDbFlag() == 'I' || ca.getDbFlag() == 'U')
                addContractAmendment(ca);
        }
        return id;
    }

    public PersistentObject getContractAmendment(long id) throws ServerArchipelException {
        return genericLoad(id, ContractAmendment.class);
    }

    public long addContractAmendment(ContractAmendment ca) throws ServerArchipelException {
        getContract(ca.getContract().getID());
        ca.setDbFlag(' ');
        return genericCreate(ca);
    }

    public void updateContractAmendment(ContractAmendment ca) throws ServerArchipelException {
        genericUpdate(ca);
    }

    /** The products of a contract, each with the contract's values that rule it. */
    public List<ContractProduct> getContractProducts(long contractID) throws ServerArchipelException {
        Contract contract = getContract(contractID);
        List<ContractProduct> result = store.children(contractID, ContractProduct.class);
        for (ContractProduct cp : result) {
            cp.setContract(contract);
            cp.setDtoContractForContractProduct(new DTOContractForContractProduct(contract.isMerchandiseBuyoutCharge(),
                    contract.getCustomerRelated(), contract.isAllowAutomaticSales(), contract.isSoilCount()));
        }
        return result;
    }

    /** The customers that have a product of the contract on their product list. */
    public List<Customer> getContractCustomers(long contractID) throws ServerArchipelException {
        Map<Long, Customer> customers = new LinkedHashMap<>();
        for (ProductListPerCustomer plpc : store.all(ProductListPerCustomer.class)) {
            if (plpc.getContractProduct() != null && plpc.getContractProduct().getContract().getID() == contractID)
                customers.putIfAbsent(plpc.getCustomer().getID(), plpc.getCustomer());
        }
        return new ArrayList<>(customers.values());
    }

    public long createContractChild(ContractChildGeneric<?, ?> child) throws ServerArchipelException {
        checkUniqueCode(child);
        return genericCreate(child);
    }

    public void updateContractChild(ContractChildGeneric<?, ?> child) throws ServerArchipelException {
        checkUniqueCode(child);
        genericUpdate(child);
    }

    private void checkUniqueCode(ContractChildGeneric<?, ?> child) throws UniqueConstrainedException {
        for (ContractChildGeneric<?, ?> other : store.children(child.getContractID(), child.getClass())) {
            if (other.getID() != child.getID() && other.getCode().equalsIgnoreCase(child.getCode()))
                throw new UniqueConstrainedException(child.getClass().getSimpleName() + " " + child.getCode() + " exists");
        }
    }

    /** The rule of the contract for the attribute of that internal name; customers may keep their own values by default. */
    public int getContractCompliancyForContractAttributeName(long contractID, String name) throws ServerArchipelException {
        for (ContractCompliancy cc : store.children(contractID, ContractCompliancy.class)) {
            if (cc.getContractAttribute().getInternalName().equals(name))
                return cc.getCompliancyRule();
        }
        return ContractCompliancy.RULE_FREE;
    }

    /** For each customer of the contract product, the logistics fields where its product list differs. */
    public List<DTOCustomerContractCompliancy> getCustomerLogisticsCompliancyForContractProduct(long contractProductID)
            throws ServerArchipelException {
        ContractProductOrderDelivery cpod = (ContractProductOrderDelivery) genericLoad(contractProductID, ContractProductOrderDelivery.class);
        List<DTOCustomerContractCompliancy> result = new ArrayList<>();
        for (ProductListPerCustomer plpc : plpcsOf(contractProductID)) {
            boolean[] own = logistics(plpc);
            boolean[] contract = logistics(cpod);
            List<String> deviating = new ArrayList<>();
            for (int i = 0; i < LOGISTICS_FIELDS.length; i++) {
                if (own[i] != contract[i])
                    deviating.add(LOGISTICS_FIELDS[i]);
            }
            result.add(new DTOCustomerContractCompliancy(plpc.getCustomer().getCustomerNumber(), plpc.getCustomer().getName(), deviating));
        }
        return result;
    }

    /** Saves a component of a contract product; customers that follow the contract get its logistics values. */
    public void updateContractProductComponent(ContractProduct cp) throws ServerArchipelException {
        genericUpdate(cp);
        if (cp instanceof ContractProductOrderDelivery
                && ((ContractProductOrderDelivery) cp).getCompliancyRule() == ContractCompliancy.RULE_FOLLOW_CONTRACT) {
            ContractProductOrderDelivery cpod = (ContractProductOrderDelivery) cp;
            for (ProductListPerCustomer plpc : plpcsOf(cp.getID())) {
                plpc.setCleanCount(cpod.isCleanCount());
                plpc.setOnsiteInventoryCount(cpod.isOnsiteInventoryCount());
                plpc.setCodeUniquely(cpod.isCodeUniquely());
                plpc.setAutomaticSales(cpod.isAutomaticSales());
                plpc.setCustomerRelated(cpod.isCustomerRelated());
                plpc.setAutoReplAfterLifeTime(cpod.isAutoReplAfterLifeTime());
                store.update(plpc);
            }
        }
    }

    public boolean hasGarmentLossForContractProduct(long contractProductID) {
        return hasCharge(contractProductID, ContractProductCharge.GARMENT_LOSS);
    }

    public boolean hasGarmentMaintenanceForContractProduct(long contractProductID) {
        return hasCharge(contractProductID, ContractProductCharge.GARMENT_MAINTENANCE);
    }

    public boolean hasMBYOForContractProduct(long contractProductID) {
        return hasCharge(contractProductID, ContractProductCharge.MBYO);
    }

    private boolean hasCharge(long contractProductID, String kind) {
        for (ContractProductCharge c : store.children(contractProductID, ContractProductCharge.class)) {
            if (c.getKind().equals(kind))
                return true;
        }
        return false;
    }

    /** The contracts of which the customer has a product on its product list. */
    private List<Contract> contractsOfCustomer(long customerID) {
        Map<Long, Contract> contracts = new LinkedHashMap<>();
        for (ProductListPerCustomer plpc : store.all(ProductListPerCustomer.class)) {
            if (plpc.getCustomer() != null && plpc.getCustomer().getID() == customerID && plpc.getContractProduct() != null)
                contracts.putIfAbsent(plpc.getContractProduct().getContract().getID(), plpc.getContractProduct().getContract());
        }
        return new ArrayList<>(contracts.values());
    }

    public boolean existContractsLinkedToCustomer(long customerID) throws ServerArchipelException {
        return !contractsOfCustomer(customerID).isEmpty();
    }

    /** Whether a contract of the customer has its customers follow its emblem templates: no others may be added. */
    public boolean isContractNotAllowNonContractEmbTemp(long customerID) throws ServerArchipelException {
        for (Contract contract : contractsOfCustomer(customerID)) {
            if (getContractCompliancyForContractAttributeName(contract.getID(), "EMBLEMTEMPLATE")
                    == ContractCompliancy.RULE_FOLLOW_CONTRACT)
                return true;
        }
        return false;
    }

    /** Whether the user belongs to the user group that maintains the contract. */
    public boolean isSystemUserInMaintenanceGroup(long contractID, long sysUserID) throws ServerArchipelException {
        Contract contract = store.get(contractID, Contract.class);
        SysUserProfile user = store.get(sysUserID, SysUserProfile.class);
        return contract != null && user != null && contract.getMaintenanceGroup() != null && user.getUserGroup() != null
                && contract.getMaintenanceGroup().getCode().equals(user.getUserGroup().getCode());
    }

    private List<ProductListPerCustomer> plpcsOf(long contractProductID) {
        return store.selectEqual(ProductListPerCustomer.class, "contractProduct", contractProductID);
    }

    private static boolean[] logistics(ProductListPerCustomer p) {
        return new boolean[] {p.isCleanCount(), p.isOnsiteInventoryCount(), p.isCodeUniquely(), p.isAutomaticSales(),
                p.isCustomerRelated(), p.isAutoReplAfterLifeTime()};
    }

    private static boolean[] logistics(ContractProductOrderDelivery p) {
        return new boolean[] {p.isCleanCount(), p.isOnsiteInventoryCount(), p.isCodeUniquely(), p.isAutomaticSales(),
                p.isCustomerRelated(), p.isAutoReplAfterLifeTime()};
    }


    /**
     * A customer's wash prices (conditions "customer", and the flags "onlyActive": only the price
     * in force of each product, size, finishing and price type; "onlyCustomerSpecific": none taken
     * from a general price list or a contract), by product, size, finishing, price type and newest start.
     */
    @Override
    public ArrayList genericGetAll(SelectionCriteria sc, Class cls) throws ServerArchipelException {
        ArrayList all = super.genericGetAll(sc, cls);
        if (sc == null || !CustomerWashPrice.class.isAssignableFrom(cls))
            return all;
        SelectionCriteria.ConditionObject customer = sc.getConditionForField("customer");
        if (customer != null)
            all.removeIf(o -> ((CustomerWashPrice) o).getProductListPerCustomer().getCustomer().getID()
                    != ((Number) customer.getValue()).longValue());
        if (flag(sc, "onlyCustomerSpecific"))
            all.removeIf(o -> !((CustomerWashPrice) o).isCustomerSpecific());
        all.sort(Comparator.comparing((CustomerWashPrice p) -> key(p))
                .thenComparing(CustomerWashPrice::getStartDate, Comparator.reverseOrder()));
        if (flag(sc, "onlyActive")) {
            String today = new Date(System.currentTimeMillis()).toString();
            ArrayList inForce = new ArrayList();
            String last = null;
            for (Object o : all) {
                CustomerWashPrice p = (CustomerWashPrice) o;
                boolean valid = p.getStartDate().toString().compareTo(today) <= 0
                        && (p.getEndDate() == null || p.getEndDate().toString().compareTo(today) > 0);
                if (valid && !key(p).equals(last)) {
                    inForce.add(p);
                    last = key(p);
                }
            }
            return inForce;
        }
        return all;
    }

    private static boolean flag(SelectionCriteria sc, String name) {
        SelectionCriteria.ConditionObject co = sc.getConditionForField(name);
        return co != null && Boolean.TRUE.equals(co.getValue());
    }

    private static String key(CustomerWashPrice p) {
        ProductListPerCustomer plpc = p.getProductListPerCustomer();
        return plpc.getProduct().getCode() + "|" + plpc.getSizeDefinition().getCode() + "|"
                + plpc.getFinishingMethod().getCode() + "|" + p.getPriceType();
    }

    /** Whether an open work order exists for one of the employments' products, sizes and finishings. */
    public boolean existsNotCompletedWorkOrders(ArrayList<obvatia.dto.garment.DTOWearerProduct> products) {
        for (obvatia.bl.garment.WorkOrder wo : store.all(obvatia.bl.garment.WorkOrder.class)) {
            for (obvatia.dto.garment.DTOWearerProduct p : products) {
                if (wo.isOpen() && wo.getWearerEmployment().getID() == p.getWearerEmploymentID()
                        && wo.getProduct().getID() == p.getProductID() && wo.getSizeDefinition().getID() == p.getSizeID()
                        && (p.getFinishingMethodID() == -1 || wo.getFinishingMethod().getID() == p.getFinishingMethodID()))
                    return true;
            }
        }
        return false;
    }

    // ---- prices of the customers' products ----

    /**
     * The customer's product list row of that product, size and finishing method (a row
     * without size or finishing method holds for all), with the prices of each kind active on the date.
     *
     * @return the row, or null when the product is not on the customer's list
     */
    public ProductListPerCustomer getProductListPerCustomerAndActivePrices(long customerID, long productID, long sizeID,
            long finishingMethodID, long date, boolean activeOnly) throws ServerArchipelException {
        ProductListPerCustomer found = null;
        for (ProductListPerCustomer plpc : genericLoadAll(customerID, ProductListPerCustomer.class)) {
            boolean exact = plpc.getSizeDefinition() != null && plpc.getSizeDefinition().getID() == sizeID
                    && plpc.getFinishingMethod() != null && plpc.getFinishingMethod().getID() == finishingMethodID;
            boolean fits = (plpc.getSizeDefinition() == null || plpc.getSizeDefinition().getID() == sizeID)
                    && (plpc.getFinishingMethod() == null || plpc.getFinishingMethod().getID() == finishingMethodID);
            if (plpc.getProduct().getID() == productID && (exact || (fits && found == null)))
                found = plpc;
        }
        if (found != null) {
            for (CustomerRentPrice price : activePrices(found, date))
                found.setCurrentPrice(price.getKind(), price.getPrice(), price.getDiscount());
        }
        return found;
    }

    /** The customer's rent price (kind 2) of the product active on the date, with its changes per week; null when none. */
    public CustomerRentPrice findCustomerChangesPerWeekFrequency(ProductListPerCustomer plpc, long date) throws ServerArchipelException {
        for (CustomerRentPrice price : activePrices(plpc, date)) {
            if (price.getKind() == 2)
                return price;
        }
        return null;
    }

    /** The general rent price of the product for those changes per week (-1: the fewest) active on the date; null when none. */
    public GenericRentPrice findPricePerPLPCAndFrequency(ProductListPerCustomer plpc, long date, int changesPerWeek, boolean activeOnly)
            throws ServerArchipelException {
        GenericRentPrice found = null;
        for (GenericRentPrice grp : genericLoadAll(plpc.getProduct().getID(), GenericRentPrice.class)) {
            boolean fits = grp.getStartDate().getTime() <= date && (changesPerWeek == -1 || grp.getChangesPerWeek() == changesPerWeek);
            if (fits && (found == null || grp.getChangesPerWeek() < found.getChangesPerWeek()
                    || (grp.getChangesPerWeek() == found.getChangesPerWeek() && grp.getStartDate().after(found.getStartDate()))))
                found = grp;
        }
        return found;
    }

    /** The customer's row of that weighing category, with its price; null when the customer has none. */
    public WeighingCategoryPerCustomer getWeighingCategoryPerCustomerAndActivePrice(long customerID, long weighingCategoryID, long date)
            throws ServerArchipelException {
        for (WeighingCategoryPerCustomer wcpc : genericLoadAll(customerID, WeighingCategoryPerCustomer.class)) {
            if (wcpc.getWeighingCategory().getID() == weighingCategoryID)
                return wcpc;
        }
        return null;
    }

    /** The latest price of each kind started by the date, latest first. */
    private List<CustomerRentPrice> activePrices(ProductListPerCustomer plpc, long date) {
        List<CustomerRentPrice> active = new ArrayList<>();
        store.children(plpc.getID(), CustomerRentPrice.class).stream().filter(p -> p.getStartDate().getTime() <= date)
                .sorted(Comparator.comparing(CustomerRentPrice::getStartDate).reversed())
                .forEach(p -> {
                    if (active.stream().noneMatch(a -> a.getKind() == p.getKind()))
                        active.add(p);
                });
        return active;
    }
}
