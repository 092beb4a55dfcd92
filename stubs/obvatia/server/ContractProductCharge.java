/*
 * Stand-in for a row of the application server's contract product charges: a garment loss or
 * garment maintenance insurance, or a merchandise buyout percentage, on a contract product.
 */
package obvatia.server;

import obvatia.bl.PersistentObject;

public class ContractProductCharge extends PersistentObject {

    private static final long serialVersionUID = 1L;

    static final String GARMENT_LOSS = "GARMENTLOSS";
    static final String GARMENT_MAINTENANCE = "GARMENTMAINTENANCE";
    static final String MBYO = "MBYO";

    private long contractProductID;
    private String kind;

    public ContractProductCharge(long contractProductID, String kind) {
        this.contractProductID = contractProductID;
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }
}
