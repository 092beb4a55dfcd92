package obvatia.bl.billing;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;

import java.util.ArrayList;

/**
 * A special charge (a debtor special): a general one, or a customer's own with its price.
 */
public class SpecialCharge extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    /** The customer it is agreed with; none for a general charge. */
    private Customer customer;
    private double price;
    private java.sql.Date startDate;
    private TaxGroup taxGroup;
    private TurnoverGroup turnoverGroup;
    private BusinessUnit businessUnit;
    /** The type of the invoice lines that bring this charge with them, or none. */
    private InvoiceLineType invoiceLineType;
    private ArrayList<DescriptionObject> allDescriptions = new ArrayList<>();

    public SpecialCharge() {
    }

    public SpecialCharge(String code, String description, Customer customer, double price) {
        this.code = code;
        this.customer = customer;
        this.price = price;
        allDescriptions.add(new DescriptionObject('X', null, description));
    }

    public String getCode() {
        return code;
    }

    public Customer getCustomer() {
        return customer;
    }

    public double getPrice() {
        return price;
    }

    public java.sql.Date getStartDate() {
        return startDate;
    }

    public TaxGroup getTaxGroup() {
        return taxGroup;
    }

    public TurnoverGroup getTurnoverGroup() {
        return turnoverGroup;
    }

    public InvoiceLineType getInvoiceLineType() {
        return invoiceLineType;
    }

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    /** The description in that language, else the first. */
    public DescriptionObject getDescription(Language language) {
        return DescriptionObject.find(allDescriptions, language);
    }

    @Override
    public String toString() {
        DescriptionObject d = getDescription(null);
        return code + (d == null ? "" : " - " + d.getDescription());
    }
}
