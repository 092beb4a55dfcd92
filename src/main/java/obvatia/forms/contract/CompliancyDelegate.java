package obvatia.forms.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.dto.contract.DTOCustomerContractCompliancy;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the compliancy of a contract product: the contract's rule for each attribute and
 * the fields where each customer's own values differ.
 */
public class CompliancyDelegate {

    private Contract contract;
    private int accessLevel;
    private int mode;
    private List<DTOCustomerContractCompliancy> data = new ArrayList<>();
    private List<ContractCompliancy> contractCompliancyList = new ArrayList<>();

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(List<DTOCustomerContractCompliancy> data) {
        this.data = data;
    }

    public void setContractCompliancyList(List<ContractCompliancy> contractCompliancyList) {
        this.contractCompliancyList = contractCompliancyList;
    }

    private ContractCompliancy compliancyOf(String attributeName) {
        for (ContractCompliancy cc : contractCompliancyList) {
            if (cc.getContractAttribute() != null && cc.getContractAttribute().getInternalName().equals(attributeName))
                return cc;
        }
        return null;
    }

    /** The rule for the attribute of that internal name: customers may keep their own values unless it says otherwise. */
    public int getCompliancyRule(String attributeName) {
        ContractCompliancy cc = compliancyOf(attributeName);
        return cc == null ? ContractCompliancy.RULE_FREE : cc.getCompliancyRule();
    }

    public void setCompliancyRule(String attributeName, int rule) {
        ContractCompliancy cc = compliancyOf(attributeName);
        if (cc != null)
            cc.setCompliancyRule(rule);
    }

    /** The customers whose own value of that field differs. */
    public List<String> getDeviatingCustomers(String fieldName) {
        List<String> customers = new ArrayList<>();
        for (DTOCustomerContractCompliancy dto : data) {
            if (dto.getDeviatingFields().contains(fieldName))
                customers.add(dto.getCustomerNumber() + " " + dto.getCustomerName());
        }
        return customers;
    }

    public int getCustomerCount() {
        return data.size();
    }

    public int getNonCompliantCustomerCount() {
        return (int) data.stream().filter(dto -> !dto.isCompliant()).count();
    }

    /** Whether the rules may be changed. */
    public boolean isEditable() {
        return accessLevel == 0 && (mode == 1 || mode == 2);
    }
}
