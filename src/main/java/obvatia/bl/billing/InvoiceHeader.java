/*
 * Carries the header values of one invoice as a mutable bean: the parties, the period, the status,
 * various codes and the totals, with its lines attached only when a caller sets them. No method
 * computes anything; every amount, status code and flag is set from outside and read back
 * unchanged, and no setter checks one field against another. A credit invoice links to the invoice
 * it credits through a full InvoiceHeader reference, while a consolidated invoice is linked by ID
 * through parentInvoiceHeaderID. The getDTO methods hand out the same customer, debtor and
 * business unit objects as the plain getters.
 */
package obvatia.bl.billing;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CostCenterGroup;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.BusinessUnit;

/**
 * An invoice (or credit invoice) to a customer; its lines are InvoiceLines.
 */
public class InvoiceHeader extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /** The delivery-to customer. */
    private Customer customer;
    /** The bill-to customer. */
    private Customer debtor;
    /**
     * The invoice number is kept apart from the persistent ID; an invoice built from an ID alone
     * still has invoice number 0.
     */
    private long invoiceNumber;
    private java.sql.Date invoiceDate;
    /** Start of the invoiced period. */
    private java.sql.Date startDate;
    /** End of the invoiced period. */
    private java.sql.Date endDate;
    /** Where the next period starts (the cut-off) when it was moved by this invoice. */
    private java.sql.Date nextPeriodStartDate;
    /** Type IN, code 1 unsettled, 2 finalized, 3 cancelled. */
    private Status status;
    private BusinessUnit invoiceBusinessUnit;
    /**
     * Kept as the whole InvoiceFrequency object, so its number and description travel with the
     * invoice; it is a separate value from invoiceType.
     */
    private InvoiceFrequency invoiceFrequency;
    /** 1 periodical, 2 manual, 4 services, 10 imported untaxed. */
    private int invoiceType;
    /** 3 for a client invoice. */
    private int documentType;
    /** The consolidated invoice it is part of; its own ID when it is one; -999 when none. */
    private long parentInvoiceHeaderID = -999;
    private boolean addtoConsolidatedInv;
    private String paymentType;
    /**
     * All amounts are doubles set from outside, and none is derived from the others, e.g. setting
     * paidAmount leaves alreadyPaid and payThisAmount as they were. Because they are binary
     * fractions, sums can be off by a tiny amount, so compare them with a tolerance rather than
     * ==.
     */
    private double payThisAmount;
    private double preBilledAmount;
    private double totalMinusAdjustment;
    private double totalAmountExclVAT;
    private double sumInvoiceLineTotalTaxAmounts;
    private double creditLimitAmount;
    private double paidAmount;
    private int taxStatus;
    /** 0 not credited, 1 credited, 2 credited with the cut-off restored, 3 partly credited. */
    private int credited;
    /** On a credit invoice: the invoice it credits. */
    private InvoiceHeader creditedInvoiceHeader;
    /**
     * invoiceComments and internalRemark are two separate texts with their own setters; this class
     * never combines them.
     */
    private String invoiceComments;
    private String internalRemark;
    private InvoiceHeaderReason invoiceHeaderReason;
    private boolean alreadyPaid;
    /**
     * The split-up code and level, the EDI contact person and method, and the three flags after
     * routeControl have only getters here, and start as null, 0 or false.
     */
    private String splitUpCode;
    private int splitLevel;
    private String EDIContactPerson;
    private int EDIMethod;
    private RouteControl routeControl;
    /** 0 shown on the web, 1 not. */
    private int showOnWeb;
    /**
     * Who changed showOnWeb and when are kept in separate fields with separate setters, so a
     * caller that changes showOnWeb must set the user ID and the timestamp as well to keep them in
     * step.
     */
    private long showOnWebSystemUserId;
    private Timestamp showOnWebTimestamp;
    /** U when changed in the list and not yet saved. */
    private char dbFlag = ' ';
    private boolean anyMissingPrice;
    private boolean convertedFromLegacy;
    private boolean special;
    private String purchaseOrder;
    private Language printingLanguage;
    /**
     * A Timestamp, so it holds the time of printing as well as the date; null until setPrintDate
     * is called.
     */
    private Timestamp printDate;
    /**
     * emailStatus and faxStatus are plain int codes whose values are not defined in this class.
     */
    private int emailStatus;
    private int faxStatus;
    /** 0 none, 1 or more when the invoice holds residential (pick/wash/burn) services. */
    private int containResidentialService;
    private CostCenter costCenter;
    private CostCenterGroup costCenterGroup;
    private Currency currency;
    private InvoiceHeaderClient invoiceHeaderClient;
    /** Its lines, when the screen holding the invoice has read them. */
    private java.util.ArrayList<InvoiceLine> invoiceLines;

    /**
     * Leaves references null and numbers 0, except parentInvoiceHeaderID at -999 and dbFlag at a
     * blank, so a new header reads as not consolidated and not changed.
     */
    public InvoiceHeader() {
    }

    public InvoiceHeader(long id) {
        // Sets only the persistent ID; every other field keeps the same defaults as with the
        // no-argument constructor.
        setID(id);
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Customer getDebtor() {
        return debtor;
    }

    public void setDebtor(Customer debtor) {
        this.debtor = debtor;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public java.sql.Date getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(java.sql.Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    /**
     * The start and the end of the period have independent setters, and nothing checks that the
     * start comes first.
     */
    public java.sql.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.sql.Date startDate) {
        this.startDate = startDate;
    }

    public java.sql.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.sql.Date endDate) {
        this.endDate = endDate;
    }

    public java.sql.Date getNextPeriodStartDate() {
        return nextPeriodStartDate;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Takes any Status object without checking its type or code.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public BusinessUnit getInvoiceBusinessUnit() {
        return invoiceBusinessUnit;
    }

    public void setInvoiceBusinessUnit(BusinessUnit invoiceBusinessUnit) {
        this.invoiceBusinessUnit = invoiceBusinessUnit;
    }

    public InvoiceFrequency getInvoiceFrequency() {
        return invoiceFrequency;
    }

    public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
        this.invoiceFrequency = invoiceFrequency;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getDocumentType() {
        return documentType;
    }

    public long getParentInvoiceHeaderID() {
        return parentInvoiceHeaderID;
    }

    public boolean isAddtoConsolidatedInv() {
        return addtoConsolidatedInv;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getPayThisAmount() {
        return payThisAmount;
    }

    public void setPayThisAmount(double payThisAmount) {
        this.payThisAmount = payThisAmount;
    }

    public double getPreBilledAmount() {
        return preBilledAmount;
    }

    public void setPreBilledAmount(double preBilledAmount) {
        this.preBilledAmount = preBilledAmount;
    }

    public double getTotalMinusAdjustment() {
        return totalMinusAdjustment;
    }

    public void setTotalMinusAdjustment(double totalMinusAdjustment) {
        this.totalMinusAdjustment = totalMinusAdjustment;
    }

    public double getTotalAmountExclVAT() {
        return totalAmountExclVAT;
    }

    public void setTotalAmountExclVAT(double totalAmountExclVAT) {
        this.totalAmountExclVAT = totalAmountExclVAT;
    }

    public double getSumInvoiceLineTotalTaxAmounts() {
        return sumInvoiceLineTotalTaxAmounts;
    }

    public void setSumInvoiceLineTotalTaxAmounts(double sumInvoiceLineTotalTaxAmounts) {
        this.sumInvoiceLineTotalTaxAmounts = sumInvoiceLineTotalTaxAmounts;
    }

    public double getCreditLimitAmount() {
        return creditLimitAmount;
    }

    public void setCreditLimitAmount(double creditLimitAmount) {
        this.creditLimitAmount = creditLimitAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getTaxStatus() {
        return taxStatus;
    }

    public void setTaxStatus(int taxStatus) {
        this.taxStatus = taxStatus;
    }

    public int getCredited() {
        return credited;
    }

    /**
     * Accepts any int without a range check, and neither sets nor clears creditedInvoiceHeader, so
     * callers must keep the code and the link consistent.
     */
    public void setCredited(int credited) {
        this.credited = credited;
    }

    public InvoiceHeader getCreditedInvoiceHeader() {
        return creditedInvoiceHeader;
    }

    /**
     * Holds the credited invoice as a whole object, together with whatever fields that header
     * carries.
     */
    public void setCreditedInvoiceHeader(InvoiceHeader creditedInvoiceHeader) {
        this.creditedInvoiceHeader = creditedInvoiceHeader;
    }

    public String getInvoiceComments() {
        return invoiceComments;
    }

    public void setInvoiceComments(String invoiceComments) {
        this.invoiceComments = invoiceComments;
    }

    public String getInternalRemark() {
        return internalRemark;
    }

    public void setInternalRemark(String internalRemark) {
        this.internalRemark = internalRemark;
    }

    public InvoiceHeaderReason getInvoiceHeaderReason() {
        return invoiceHeaderReason;
    }

    public void setInvoiceHeaderReason(InvoiceHeaderReason invoiceHeaderReason) {
        this.invoiceHeaderReason = invoiceHeaderReason;
    }

    public boolean isAlreadyPaid() {
        return alreadyPaid;
    }

    /**
     * Sets only the flag; paidAmount stays as it was.
     */
    public void setAlreadyPaid(boolean alreadyPaid) {
        this.alreadyPaid = alreadyPaid;
    }

    public String getSplitUpCode() {
        return splitUpCode;
    }

    public int getSplitLevel() {
        return splitLevel;
    }

    public String getEDIContactPerson() {
        return EDIContactPerson;
    }

    public int getEDIMethod() {
        return EDIMethod;
    }

    public RouteControl getRouteControl() {
        return routeControl;
    }

    public void setRouteControl(RouteControl routeControl) {
        this.routeControl = routeControl;
    }

    public int getShowOnWeb() {
        return showOnWeb;
    }

    public void setShowOnWeb(int showOnWeb) {
        this.showOnWeb = showOnWeb;
    }

    public long getShowOnWebSystemUserId() {
        return showOnWebSystemUserId;
    }

    public void setShowOnWebSystemUserId(long showOnWebSystemUserId) {
        this.showOnWebSystemUserId = showOnWebSystemUserId;
    }

    public Timestamp getShowOnWebTimestamp() {
        return showOnWebTimestamp;
    }

    public void setShowOnWebTimestamp(Timestamp showOnWebTimestamp) {
        this.showOnWebTimestamp = showOnWebTimestamp;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    /**
     * This class never changes the flag by itself, and the setters of other fields leave it as it
     * is, so marking a row as changed, and clearing the mark, is up to the caller.
     */
    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }

    public boolean isAnyMissingPrice() {
        return anyMissingPrice;
    }

    public boolean isConvertedFromLegacy() {
        return convertedFromLegacy;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getPurchaseOrder() {
        return purchaseOrder;
    }

    public void setPurchaseOrder(String purchaseOrder) {
        this.purchaseOrder = purchaseOrder;
    }

    public void setPrintingLanguage(Language printingLanguage) {
        this.printingLanguage = printingLanguage;
    }

    public Timestamp getPrintDate() {
        return printDate;
    }

    public void setPrintDate(Timestamp printDate) {
        this.printDate = printDate;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setFaxStatus(int faxStatus) {
        this.faxStatus = faxStatus;
    }

    public int getContainResidentialService() {
        return containResidentialService;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public CostCenterGroup getCostCenterGroup() {
        return costCenterGroup;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public InvoiceHeaderClient getInvoiceHeaderClient() {
        return invoiceHeaderClient;
    }

    /**
     * Returns the list itself, which is null until setInvoiceLines is called, so a caller must
     * check for null before iterating, and any change it makes to the list changes the invoice.
     */
    public java.util.ArrayList<InvoiceLine> getInvoiceLines() {
        return invoiceLines;
    }

    public void setInvoiceLines(java.util.ArrayList<InvoiceLine> invoiceLines) {
        // Stores the caller's list without copying it.
        this.invoiceLines = invoiceLines;
    }

    /** The customer as the lists show it. */
    public Customer getDTOCustomer() {
        // Returns the same object as getCustomer, not a copy.
        return customer;
    }

    /**
     * Same object as getDebtor.
     */
    public Customer getDTODebtor() {
        return debtor;
    }

    /**
     * Same business unit object as getInvoiceBusinessUnit.
     */
    public BusinessUnit getDTOInvBU() {
        return invoiceBusinessUnit;
    }
}
