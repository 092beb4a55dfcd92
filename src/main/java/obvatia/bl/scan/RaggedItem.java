/*
 * Adds to a scanned garment the wearer employment it was ragged under and its rag date, both null
 * until their setters run.
 */
package obvatia.bl.scan;

import obvatia.bl.garment.WearerEmployment;

import java.sql.Date;

/**
 * A unique garment of a wearer taken out of circulation (ragged).
 */
public class RaggedItem extends UniqueItem {

    private static final long serialVersionUID = 1L;

    private WearerEmployment wearerEmployment;
    /**
     * A java.sql.Date, so it holds the day of ragging with no time of day.
     */
    private Date ragDate;

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }

    public void setWearerEmployment(WearerEmployment wearerEmployment) {
        this.wearerEmployment = wearerEmployment;
    }

    public Date getRagDate() {
        return ragDate;
    }

    public void setRagDate(Date ragDate) {
        this.ragDate = ragDate;
    }
}
