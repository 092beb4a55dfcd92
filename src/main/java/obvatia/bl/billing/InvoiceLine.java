/*
 * Holds one billed line of an invoice header: quantity, price and amount, an optional adjustment
 * with its reason, tax and turnover grouping, contract purchase order links, a cost center, and
 * the lists of special charges, currency amounts and cost center lines that hang off it. The
 * five-argument constructor is the only place that derives amount. After that, billed quantity,
 * price and amount are set independently, so a caller changing one keeps the others in step
 * itself. The static isInvoiceLineProduct test lets callers decide from a bare type number whether
 * a line is built as a product line or a various one.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.bl.contract.ContractPurchaseOrderLine;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;

import java.util.ArrayList;

/**
 * A line of an invoice: what was billed, how many, at what price.
 */
public class InvoiceLine extends PersistentObject {

    private static final long serialVersionUID = 1L;

    /**
     * The header this line belongs to; the line only keeps the reference, and nothing here adds
     * the line to the header's own lists.
     */
    private InvoiceHeader invoiceHeader;
    private String code;
    private String description;
    /**
     * Billed quantity, unit price and line amount; amount starts as billedQty times price in the
     * full constructor and after that changes only through setAmount.
     */
    private double billedQty;
    private double price;
    private double amount;
    /** Whether this line was credited on its own (a line credit). */
    private boolean credit;
    /** The tax area (jurisdiction) the line is taxed in, when taxes are computed per area. */
    private String taxArea;
    private InvoiceLineType invoiceLineType;
    /**
     * Held as given; nothing in this class applies it to price or amount.
     */
    private double discountPercentage;
    /** A billing adjustment: the quantity, price and amount it changes the line by, and why. */
    private double adjustmentBilledQty;
    private double adjustmentPrice;
    private double adjustmentAmount;
    private ReasonCode adjustmentReason;
    private double contractCoefficient;
    /**
     * Set independently of each other; nothing here checks that contractPOLine belongs to
     * contractPO.
     */
    private ContractPurchaseOrder contractPO;
    private ContractPurchaseOrderLine contractPOLine;
    private CostCenter costCenter;
    /** I to insert, U to update, blank when stored. */
    private char dbFlag = ' ';
    /**
     * The sub type is stored as a bare number and its description is kept separately in
     * invoicelineSubTypeDescription, so the two are set together to agree.
     */
    private long invoiceLineSubType;
    private String invoicelineSubTypeDescription;
    private String remark;
    /**
     * Stored as given by its setter; the line never computes it from its own amount.
     */
    private double totalTaxInvoiceLineExtraInfo;
    /** Whether the amount is quantity times price (shown), else it is not extended. */
    private boolean extend = true;
    private int lossWeeksToGo;
    private BusinessUnit processingBusinessUnit;
    private TaxGroup taxGroup;
    private TurnoverGroup turnoverGroup;
    private boolean subjectToMinimum;
    /** The special charges the line brings on the invoice. */
    private ArrayList<SpecialCharge> allSpecialCharges;
    /**
     * These lists start null and each setter stores the caller's list reference, so later changes
     * to that list show through the line; the untyped lists accept elements of any type.
     */
    private ArrayList<InvoiceLineCurrency> allInvoiceLineCurrency;
    private ArrayList<CostCenterInvoiceLine> allCostCenterInvoiceLines;
    private ArrayList allCostCenterReportLines;
    private ArrayList allInvoiceLineAdditions;
    private ArrayList allInvoiceLineClientRents;
    private ArrayList allInvoiceLineClients;

    /**
     * No-argument constructor: numbers start at 0, references and lists at null, extend at true
     * and dbFlag blank, the state of a line before any values are filled in.
     */
    public InvoiceLine() {
    }

    /**
     * Builds a line and derives its amount, e.g. billedQty 12 and price 1.5 give amount 18.0; a
     * zero or negative quantity gives a zero or negative amount.
     */
    public InvoiceLine(InvoiceHeader invoiceHeader, String code, String description, double billedQty, double price) {
        this.invoiceHeader = invoiceHeader;
        this.code = code;
        this.description = description;
        this.billedQty = billedQty;
        this.price = price;
        this.amount = billedQty * price;
    }

    public InvoiceHeader getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(InvoiceHeader invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** Whether lines of that type are product lines (InvoiceLineProduct), not various ones. */
    public static boolean isInvoiceLineProduct(int lineType) {
        // True for types 1 through 12 and for 26, 30 and 35, so 7 and 26 give true while 0, 13 and
        // 25 give false.
        return (lineType >= 1 && lineType <= 12) || lineType == 26 || lineType == 30 || lineType == 35;
    }

    public InvoiceLineType getInvoiceLineType() {
        return invoiceLineType;
    }

    public void setInvoiceLineType(InvoiceLineType invoiceLineType) {
        this.invoiceLineType = invoiceLineType;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public double getAdjustmentBilledQty() {
        return adjustmentBilledQty;
    }

    public void setAdjustmentBilledQty(double adjustmentBilledQty) {
        this.adjustmentBilledQty = adjustmentBilledQty;
    }

    public void setAdjustmentPrice(double adjustmentPrice) {
        this.adjustmentPrice = adjustmentPrice;
    }

    public double getAdjustmentAmount() {
        return adjustmentAmount;
    }

    public void setAdjustmentAmount(double adjustmentAmount) {
        this.adjustmentAmount = adjustmentAmount;
    }

    public ReasonCode getAdjustmentReason() {
        return adjustmentReason;
    }

    public void setAdjustmentReason(ReasonCode adjustmentReason) {
        this.adjustmentReason = adjustmentReason;
    }

    public double getContractCoefficient() {
        return contractCoefficient;
    }

    public ContractPurchaseOrder getContractPO() {
        return contractPO;
    }

    public void setContractPO(ContractPurchaseOrder contractPO) {
        this.contractPO = contractPO;
    }

    public ContractPurchaseOrderLine getContractPOLine() {
        return contractPOLine;
    }

    public void setContractPOLine(ContractPurchaseOrderLine contractPOLine) {
        this.contractPOLine = contractPOLine;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(CostCenter costCenter) {
        this.costCenter = costCenter;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    /**
     * Takes I, U or blank as the dbFlag field describes; any other char is stored as well, since
     * nothing checks it.
     */
    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }

    public long getInvoiceLineSubType() {
        return invoiceLineSubType;
    }

    public void setInvoiceLineSubType(long invoiceLineSubType) {
        this.invoiceLineSubType = invoiceLineSubType;
    }

    public String getInvoicelineSubTypeDescription() {
        return invoicelineSubTypeDescription;
    }

    public void setInvoicelineSubTypeDescription(String invoicelineSubTypeDescription) {
        this.invoicelineSubTypeDescription = invoicelineSubTypeDescription;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getTotalTaxInvoiceLineExtraInfo() {
        return totalTaxInvoiceLineExtraInfo;
    }

    public boolean isExtend() {
        return extend;
    }

    public void setLossWeeksToGo(int lossWeeksToGo) {
        this.lossWeeksToGo = lossWeeksToGo;
    }

    public BusinessUnit getProcessingBusinessUnit() {
        return processingBusinessUnit;
    }

    public void setProcessingBusinessUnit(BusinessUnit processingBusinessUnit) {
        this.processingBusinessUnit = processingBusinessUnit;
    }

    public TaxGroup getTaxGroup() {
        return taxGroup;
    }

    public void setTaxGroup(TaxGroup taxGroup) {
        this.taxGroup = taxGroup;
    }

    public TurnoverGroup getTurnoverGroup() {
        return turnoverGroup;
    }

    public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
        this.turnoverGroup = turnoverGroup;
    }

    public boolean isSubjectToMinimum() {
        return subjectToMinimum;
    }

    public void setTotalTaxInvoiceLineExtraInfo(double totalTaxInvoiceLineExtraInfo) {
        this.totalTaxInvoiceLineExtraInfo = totalTaxInvoiceLineExtraInfo;
    }

    public void setSubjectToMinimum(boolean subjectToMinimum) {
        this.subjectToMinimum = subjectToMinimum;
    }

    /**
     * Returns the stored list itself, so callers adding to it change this line's charges; it is
     * null until a list has been set.
     */
    public ArrayList<SpecialCharge> getAllSpecialCharges() {
        return allSpecialCharges;
    }

    public void setAllSpecialCharges(ArrayList<SpecialCharge> allSpecialCharges) {
        this.allSpecialCharges = allSpecialCharges;
    }

    public ArrayList<InvoiceLineCurrency> getAllInvoiceLineCurrency() {
        return allInvoiceLineCurrency;
    }

    public void setAllCostCenterInvoiceLines(ArrayList<CostCenterInvoiceLine> allCostCenterInvoiceLines) {
        this.allCostCenterInvoiceLines = allCostCenterInvoiceLines;
    }

    public void setAllCostCenterReportLines(ArrayList allCostCenterReportLines) {
        this.allCostCenterReportLines = allCostCenterReportLines;
    }

    public void setAllInvoiceLineAdditions(ArrayList allInvoiceLineAdditions) {
        this.allInvoiceLineAdditions = allInvoiceLineAdditions;
    }

    public void setAllInvoiceLineClientRents(ArrayList allInvoiceLineClientRents) {
        this.allInvoiceLineClientRents = allInvoiceLineClientRents;
    }

    public void setAllInvoiceLineClients(ArrayList allInvoiceLineClients) {
        this.allInvoiceLineClients = allInvoiceLineClients;
    }

    public String getDescription() {
        return description;
    }

    public double getBilledQty() {
        return billedQty;
    }

    /**
     * Leaves amount untouched: raising billedQty from 12 to 15 at price 1.5 still leaves amount
     * 18.0 until setAmount is called with 22.5.
     */
    public void setBilledQty(double billedQty) {
        this.billedQty = billedQty;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The only way to change amount after construction; the value is taken as given and not
     * checked against quantity times price.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isCredit() {
        return credit;
    }

    /**
     * Only a flag: quantity, price and amount keep their values and signs when it is set.
     */
    public void setCredit(boolean credit) {
        this.credit = credit;
    }

    public String getTaxArea() {
        return taxArea;
    }
}
