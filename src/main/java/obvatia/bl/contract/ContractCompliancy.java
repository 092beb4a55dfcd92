package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/**
 * How closely the customers of a contract must follow the contract for one attribute.
 */
public class ContractCompliancy extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** Customers may keep their own values. */
    public static final int RULE_FREE = 0;
    /** Customers get the values of the contract. */
    public static final int RULE_FOLLOW_CONTRACT = 1;

    private Contract contract;
    private ContractAttribute contractAttribute;
    private int compliancyRule;

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public ContractAttribute getContractAttribute() {
        return contractAttribute;
    }

    public void setContractAttribute(ContractAttribute contractAttribute) {
        this.contractAttribute = contractAttribute;
    }

    public int getCompliancyRule() {
        return compliancyRule;
    }

    public void setCompliancyRule(int compliancyRule) {
        this.compliancyRule = compliancyRule;
    }
}
