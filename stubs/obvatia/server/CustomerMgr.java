/*
 * Stand-in for the application server's CustomerMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Language;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Comparator;

public class CustomerMgr extends GenericMgr {

    /** Imported ERP rows come with whether the customers they name exist already. */
    @Override
    public ArrayList genericGetAll(SelectionCriteria sc, Class cls) throws ServerArchipelException {
        ArrayList all = super.genericGetAll(sc, cls);
        for (Object o : all) {
            if (o instanceof Erp_I_Customer) {
                Erp_I_Customer e = (Erp_I_Customer) o;
                e.setExists(customer(e.getCustomerNumber()) != null, e.getBillToCustomerNumber() == null
                        || e.getBillToCustomerNumber().equals(e.getCustomerNumber())
                        || customer(e.getBillToCustomerNumber()) != null,
                        e.getMasterAccountNumber() == null || customer(e.getMasterAccountNumber()) != null);
            } else if (o instanceof Erp_I_CostCenter) {
                Erp_I_CostCenter e = (Erp_I_CostCenter) o;
                Customer c = customer(e.getCustomerNumber());
                e.setCustomerExists(c != null);
                e.setCustomerName(c != null ? c.getName() : null);
                e.setCostCenterExists(c != null && costCenter(c, e.getCode()) != null);
            }
        }
        return all;
    }

    /** The customer's delivery schemes, one row a scheme and day with that day's route stops, by scheme and day. */
    public ArrayList getCustomerDeliverySchemes(long customerID) {
        ArrayList rows = new ArrayList();
        for (CustomerDeliveryScheme cds : store.children(customerID, CustomerDeliveryScheme.class)) {
            cds.getAllDays().sort(Comparator.comparingInt(d -> d.getDayNumber()));
            for (Day d : cds.getAllDays()) {
                CustomerDeliveryScheme row = Store.copy(cds);
                row.setDay(d);
                row.getAllRoutes().removeIf(rs -> rs.getRoute().getDrivingDay().getID() != d.getID());
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(r -> ((PersistentObject) r).getID()));
        return rows;
    }

    /**
     * The customer (type 3) or cost centre (type 2) that an imported ERP row stands for:
     * the stored one with the imported values, or a new one.
     */
    public PersistentObject getAbsObjectForErpObject(long transferId, int type) throws ServerArchipelException {
        if (type == 2) {
            Erp_I_CostCenter e = (Erp_I_CostCenter) genericLoad(transferId, Erp_I_CostCenter.class);
            Customer c = customer(e.getCustomerNumber());
            if (c == null)
                throw new ServerArchipelException("Customer " + e.getCustomerNumber() + " does not exist");
            CostCenter cc = costCenter(c, e.getCode());
            if (cc == null)
                return new CostCenter(c, e.getCode(), e.getDescription());
            cc.setDescription(e.getDescription());
            return cc;
        }
        if (type != 3)
            throw new ServerArchipelException("No ERP object of type " + type);
        Erp_I_Customer e = (Erp_I_Customer) genericLoad(transferId, Erp_I_Customer.class);
        Customer c = customer(e.getCustomerNumber());
        if (c == null)
            c = new Customer(e.getCustomerNumber(), e.getName());
        c.setName(e.getName());
        c.setDebtor(e.getBillToCustomerNumber() == null ? null : customer(e.getBillToCustomerNumber()));
        for (BusinessUnit bu : store.all(BusinessUnit.class)) {
            if (bu.getCode().equals(e.getBusinessUnitCode()))
                c.setBusinessUnit(bu);
        }
        for (Currency cur : store.all(Currency.class)) {
            if (cur.getCode().equals(e.getCurrencyCode()))
                c.setCurrency(cur);
        }
        return c;
    }

    /** The flex field values imported with the customer of that number. */
    public ArrayList<DialogFlexFields> getErpFlexFieldsForCustomer(long customerNumber) {
        for (Erp_I_Customer e : store.all(Erp_I_Customer.class)) {
            if (e.getCustomerNumber().equals(String.valueOf(customerNumber)))
                return e.getFlexFields();
        }
        return new ArrayList<>();
    }

    /** The default one of the flex field's predefined values, or null. */
    public CharacteristicPredefValue getDefaultValueForCharacteristicID(long characteristicID) {
        for (CharacteristicPredefValue v : store.all(CharacteristicPredefValue.class)) {
            if (v.isDefaultValue() && v.getCharacteristicID() == characteristicID)
                return v;
        }
        return null;
    }

    private Customer customer(String number) {
        for (Customer c : store.all(Customer.class)) {
            if (c.getCustomerNumber().equals(number))
                return c;
        }
        return null;
    }

    private CostCenter costCenter(Customer c, String code) {
        for (CostCenter cc : store.children(c.getID(), CostCenter.class)) {
            if (cc.getCode().equals(code))
                return cc;
        }
        return null;
    }

    public Customer getCustomerInfo(long customerID) throws ServerArchipelException {
        return (Customer) genericLoad(customerID, Customer.class);
    }

    /** The language the customer's documents are printed in, or null when it has none. */
    public Language getLanguageForCustomer(long customerID) throws ServerArchipelException {
        return getCustomerInfo(customerID).getLanguage();
    }
}
