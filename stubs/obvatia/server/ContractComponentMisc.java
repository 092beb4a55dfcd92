/*
 * Stand-in for a row of the application server's CONTRACTCOMPONENTMISC table: the contract's
 * miscellaneous component values, such as the default auto soil percentage.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;

import java.math.BigDecimal;

public class ContractComponentMisc extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private long contractID;
    private BigDecimal autoSoilPercentage;

    public ContractComponentMisc(long contractID, BigDecimal autoSoilPercentage) {
        this.contractID = contractID;
        this.autoSoilPercentage = autoSoilPercentage;
    }
}
