/*
 * A note for garments of one product handed on consignment to one of a customer's employees, held
 * as a Wearer, under a business unit. It records the quantity, the delivery date, a status and the
 * date the note was processed. The class only stores these values through getters and setters. It
 * never checks or advances the status itself, so moving the status on and stamping processedDate
 * are left to the callers.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;

import java.sql.Date;

/**
 * A consignment note: garments of a product handed to a customer's employee on
 * consignment, delivered on a date; printed and processed once it is ready.
 */
public class ConsignmentNote extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private BusinessUnit businessUnit;
    private Customer customer;
    /**
     * Status is not imported, so it resolves to a type in this class's own package.
     */
    private Status status;
    private Date deliveryDate;
    private Wearer employee;
    private Product product;
    private int quantity;
    /**
     * Null until it is set. The class does not tie this date to the status, so a note can carry a
     * processed date with any status.
     */
    private Date processedDate;

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Wearer getEmployee() {
        return employee;
    }

    public void setEmployee(Wearer employee) {
        this.employee = employee;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Date getProcessedDate() {
        return processedDate;
    }

    public void setProcessedDate(Date processedDate) {
        this.processedDate = processedDate;
    }
}
