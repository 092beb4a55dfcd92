package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * One employment of a wearer (a wearer may hold several, numbered in sequence).
 */
public class WearerEmployment extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Wearer wearer;
    private int sequenceNumber;
    /** The cost center the wearer's garments are charged to. */
    private obvatia.bl.customer.CostCenter costCenter;

    public obvatia.bl.customer.CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(obvatia.bl.customer.CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public WearerEmployment() {
    }

    public WearerEmployment(Wearer wearer, int sequenceNumber) {
        this.wearer = wearer;
        this.sequenceNumber = sequenceNumber;
    }

    public Wearer getWearer() {
        return wearer;
    }

    public void setWearer(Wearer wearer) {
        this.wearer = wearer;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }
}
