/*
 * Offers the contract's products that are not yet in the brand's current rows, compared by
 * contract product ID, in an AvailableDialog. Each product picked becomes a new
 * ContractProductBrand row that carries this brand's ID.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the contract that a brand does not cover yet, to be picked for it.
 */
public class AvailableContractProductsForBrand extends ContractChildComponentTable.AvailableDialog<ContractProductBrand> {

    private final long brandID;

    public AvailableContractProductsForBrand(int accessLevel, JABSTablePanel parentTable, long brandID, long contractID,
            List<ContractProductBrand> current) {
        // available must be static, since it is called to build the superclass arguments.
        super(accessLevel, ABSResourceBundle.getBundle("Contract_Res").getString("titleAvailableProducts"), available(contractID, current));
        // A negative brand ID, such as -1, is stored as 0.
        this.brandID = Math.max(brandID, 0);
    }

    private static List<ContractProduct> available(long contractID, List<ContractProductBrand> current) {
        List<ContractProduct> result = new ArrayList<>();
        try {
            for (ContractProduct cp : ProxyAppServer.getInstance().getContractMgr().getContractProducts(contractID)) {
                // A product is skipped once any current row already holds its ID; an empty current
                // list offers every product of the contract.
                if (current.stream().noneMatch(cpb -> cpb.getContractProduct().getID() == cp.getID()))
                    result.add(cp);
            }
        } catch (Exception e) {
            // The error is reported, and the products found before it are still offered.
            ExceptionHandler.handle(e);
        }
        return result;
    }

    @Override
    protected ContractProductBrand toRow(Object available) {
        ContractProductBrand row = new ContractProductBrand();
        // The brand ID kept by the constructor goes on each new row.
        row.setBrandID(brandID);
        row.setContractProduct((ContractProduct) available);
        return row;
    }
}
