/*
 * Stand-in for the application server's ProductMgr: its calls done on the in-memory store.
 */
package obvatia.server;

import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public class ProductMgr extends GenericMgr {

    /** The MRP code and, second, the products that carry it. */
    public ArrayList getExtendedDTOMRPCode(long id) throws ServerArchipelException {
        ArrayList result = new ArrayList();
        result.add(genericLoad(id, MRPCode.class));
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("MRPCODE_ID", id);
        result.add(new ArrayList(store.select(sc, Product.class)));
        return result;
    }

    public long addMRPCode(MRPCode code) throws ServerArchipelException {
        if (existsMRPCode(code))
            throw new ServerArchipelException("MRP code " + code.getCode() + " already exists");
        return genericCreate(code);
    }

    public void updateMRPCode(MRPCode code) throws ServerArchipelException {
        if (existsMRPCode(code))
            throw new ServerArchipelException("MRP code " + code.getCode() + " already exists");
        genericUpdate(code);
    }

    /** Deletes the code; a code that products carry stays. */
    public void deleteMRPCode(long id) throws ServerArchipelException {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("MRPCODE_ID", id);
        if (!store.select(sc, Product.class).isEmpty())
            throw new ServerArchipelException("The MRP code is used by products");
        genericDelete(id, MRPCode.class);
    }

    /** Whether another MRP code than this one has its code. */
    public boolean existsMRPCode(MRPCode code) {
        for (MRPCode other : store.all(MRPCode.class)) {
            if (other.getID() != code.getID() && other.getCode() != null && code.getCode() != null
                    && other.getCode().trim().equalsIgnoreCase(code.getCode().trim()))
                return true;
        }
        return false;
    }

    /**
     * Imports the lines of a supplier's catalogue file: in the Red Kap format (1) each line holds
     * code,description,price; the supplier's product with that code is changed, or a new one made,
     * with the price from the start date. A line that does not hold that is reported and skipped.
     */
    public void importSupplierCatalog(CallbackObject callback, long supplierID, int importFormat, String fileName,
            long startDate, ArrayList<String> lines) throws ServerArchipelException, ProcessCancelledException {
        if (importFormat != 1)
            throw new ServerArchipelException("Import format " + importFormat + " is not licensed");
        Supplier supplier = (Supplier) genericLoad(supplierID, Supplier.class);
        callback.sendMessage("Importing " + fileName + " for " + supplier.getName());
        int imported = 0;
        for (int i = 0; i < lines.size(); i++) {
            callback.checkCancelled();
            String line = lines.get(i).trim();
            if (line.isEmpty())
                continue;
            String[] fields = line.split(",", -1);
            double price;
            try {
                if (fields.length != 3 || fields[0].trim().isEmpty())
                    throw new NumberFormatException();
                price = Double.parseDouble(fields[2].trim());
            } catch (NumberFormatException e) {
                callback.sendMessage("Line " + (i + 1) + " skipped: " + line);
                continue;
            }
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("SUPPLIER_ID", supplierID);
            sc.addEqualCondition("CODE", fields[0].trim());
            List<Product> found = store.select(sc, Product.class);
            Product product = found.isEmpty() ? new Product() : found.get(0);
            product.setCode(fields[0].trim());
            product.setSupplier(supplier);
            product.setDescription(fields[1].trim());
            product.setPurchasePrice(price);
            product.setPriceStartDate(new java.sql.Date(startDate));
            if (product.isNew())
                store.insert(product);
            else
                store.update(product);
            imported++;
        }
        callback.sendMessage(imported + " products imported");
        callback.processFinished();
    }

    /** The customer's product list rows with a budget protection (overuse, kind 9) price. */
    public List<ProductListPerCustomer> getActivePLPCWithBudgetProtectionForCustomer(long customerID) throws ServerArchipelException {
        List<ProductListPerCustomer> rows = new ArrayList<>();
        for (ProductListPerCustomer plpc : genericLoadAll(customerID, ProductListPerCustomer.class)) {
            if (store.children(plpc.getID(), CustomerRentPrice.class).stream().anyMatch(p -> p.getKind() == 9))
                rows.add(plpc);
        }
        return rows;
    }
}
