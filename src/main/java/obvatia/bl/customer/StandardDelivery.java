/*
 * Ties a customer and one of its distribution points to the route that delivers there and the
 * packing department that packs for it. The route and the department are held only as codes, not
 * as objects. StandardDeliveryLine rows refer back to a standard delivery to give the daily
 * quantities of the customer's products. There is no explicit constructor, and every field is
 * filled through its setter.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A customer's standard delivery: the route that delivers a distribution point and the department that packs it.
 */
public class StandardDelivery extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private Customer customer;
    private DistributionPoint distributionPoint;
    private String description;
    private String routeCode;
    private String packingDepartmentCode;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public DistributionPoint getDistributionPoint() {
        return distributionPoint;
    }

    public void setDistributionPoint(DistributionPoint distributionPoint) {
        this.distributionPoint = distributionPoint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getPackingDepartmentCode() {
        return packingDepartmentCode;
    }

    public void setPackingDepartmentCode(String packingDepartmentCode) {
        this.packingDepartmentCode = packingDepartmentCode;
    }
}
