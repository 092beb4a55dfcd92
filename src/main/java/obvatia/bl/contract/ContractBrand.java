package obvatia.bl.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand of a contract: the customers and products it covers, the emblem templates it puts on
 * the garments and the wearer functions it dresses.
 */
public class ContractBrand extends ContractChildGeneric<ContractCustomerBrand, ContractProductBrand> {

    private static final long serialVersionUID = 1L;

    /** Codes of the emblem templates. */
    private List<String> contractEmblemTemplates = new ArrayList<>();
    /** Codes of the wearer functions. */
    private List<String> contractWearerFunctions = new ArrayList<>();

    public List<String> getContractEmblemTemplates() {
        return contractEmblemTemplates;
    }

    public void setContractEmblemTemplates(List<String> contractEmblemTemplates) {
        this.contractEmblemTemplates = contractEmblemTemplates;
    }

    public List<String> getContractWearerFunctions() {
        return contractWearerFunctions;
    }

    public void setContractWearerFunctions(List<String> contractWearerFunctions) {
        this.contractWearerFunctions = contractWearerFunctions;
    }
}
