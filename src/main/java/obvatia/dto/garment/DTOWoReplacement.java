/*
 * Bundles one replacement request into a serializable object. It holds the renewals to replace,
 * the customer and business unit, and the order date. It also carries switches for phased
 * delivery, free garments, a finished thread and ragging. Every field is mutable, and no setter
 * checks its value.
 */
package obvatia.dto.garment;

import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.plant.BusinessUnit;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

/**
 * A replacement asked for: the garments to replace, the date the new ones are ordered
 * for, and how the work orders are made.
 */
public class DTOWoReplacement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A java.sql.Date, a day with no time of day; it is null until set.
     */
    private Date orderedDate;
    /**
     * A primitive, so a customer never set reads 0.
     */
    private long customerID;
    /**
     * Starts as an empty list, so getSelections returns null only after setSelections is given
     * null. The setter keeps the passed list itself, not a copy.
     */
    private ArrayList<ReplacementRenewal> selections = new ArrayList<ReplacementRenewal>();
    private BusinessUnit businessUnit;
    /**
     * All five booleans default to false, so a request that sets only what the user chose leaves
     * the rest off.
     */
    private boolean allowPhasedDelivery;
    private boolean generateFreeInventory;
    private String dlgCode;
    private boolean createFinishedThread;
    /**
     * Goes with ragReasonCode, which gives the rag reason when this is true.
     */
    private boolean ragAfterReplacement;
    /**
     * Stays null until set, also while ragAfterReplacement is false.
     */
    private ReasonCode ragReasonCode;

    public Date getOrderedDate() {
        return orderedDate;
    }

    public void setOrderedDate(Date orderedDate) {
        this.orderedDate = orderedDate;
    }

    public long getCustomerID() {
        return customerID;
    }

    public void setCustomerID(long customerID) {
        this.customerID = customerID;
    }

    public ArrayList<ReplacementRenewal> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<ReplacementRenewal> selections) {
        this.selections = selections;
    }

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
    }

    public boolean isAllowPhasedDelivery() {
        return allowPhasedDelivery;
    }

    public void setAllowPhasedDelivery(boolean allowPhasedDelivery) {
        this.allowPhasedDelivery = allowPhasedDelivery;
    }

    /** The new garments are given free of charge. */
    public boolean isGenerateFreeInventory() {
        return generateFreeInventory;
    }

    public void setGenerateFreeInventory(boolean generateFreeInventory) {
        this.generateFreeInventory = generateFreeInventory;
    }

    /** The screen that asked the replacement. */
    public String getDlgCode() {
        return dlgCode;
    }

    public void setDlgCode(String dlgCode) {
        this.dlgCode = dlgCode;
    }

    public boolean isCreateFinishedThread() {
        return createFinishedThread;
    }

    public void setCreateFinishedThread(boolean createFinishedThread) {
        this.createFinishedThread = createFinishedThread;
    }

    /** The replaced garments are ragged at once, for the rag reason. */
    public boolean isRagAfterReplacement() {
        return ragAfterReplacement;
    }

    public void setRagAfterReplacement(boolean ragAfterReplacement) {
        this.ragAfterReplacement = ragAfterReplacement;
    }

    public ReasonCode getRagReasonCode() {
        return ragReasonCode;
    }

    public void setRagReasonCode(ReasonCode ragReasonCode) {
        this.ragReasonCode = ragReasonCode;
    }
}
