package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;

/**
 * A consumption point in a stock count schedule, counted in the order of its sequence.
 */
public class StockCountScheduleDist extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private DistributionPoint distributionPoint;
    private int sequence;

    public StockCountScheduleDist(DistributionPoint distributionPoint, int sequence) {
        this.distributionPoint = distributionPoint;
        this.sequence = sequence;
    }

    public DistributionPoint getDistributionPoint() {
        return distributionPoint;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
