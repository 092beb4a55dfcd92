/*
 * Links one distribution point to its place in a stock count schedule through an int sequence
 * number, and both can be replaced after construction.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;

/**
 * A consumption point in a stock count schedule, counted in the order of its sequence.
 */
public class StockCountScheduleDist extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private DistributionPoint distributionPoint;
    /**
     * Only a number is kept here, with no check that two entries of one schedule differ or that
     * the numbers run without gaps.
     */
    private int sequenceNumber;

    public StockCountScheduleDist(DistributionPoint distributionPoint, int sequenceNumber) {
        this.distributionPoint = distributionPoint;
        this.sequenceNumber = sequenceNumber;
    }

    public DistributionPoint getDistributionPoint() {
        return distributionPoint;
    }

    public void setDistributionPoint(DistributionPoint distributionPoint) {
        this.distributionPoint = distributionPoint;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
