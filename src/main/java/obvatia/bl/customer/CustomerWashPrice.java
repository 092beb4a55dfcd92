package obvatia.bl.customer;

import obvatia.bl.contract.Contract;

/**
 * A customer's wash price of one of its products; taken from a general price list
 * or a contract, or else specific to the customer.
 */
public class CustomerWashPrice extends GenericWashPrice {

    private static final long serialVersionUID = 1L;

    private ProductListPerCustomer productListPerCustomer;
    private GeneralPriceList generalPriceList;
    private Contract contract;

    public CustomerWashPrice(ProductListPerCustomer productListPerCustomer) {
        this.productListPerCustomer = productListPerCustomer;
    }

    public ProductListPerCustomer getProductListPerCustomer() {
        return productListPerCustomer;
    }

    public GeneralPriceList getGeneralPriceList() {
        return generalPriceList;
    }

    public void setGeneralPriceList(GeneralPriceList generalPriceList) {
        this.generalPriceList = generalPriceList;
    }

    public Contract getContract() {
        return contract;
    }

    /** Neither from a general price list nor from a contract. */
    public boolean isCustomerSpecific() {
        return generalPriceList == null && contract == null;
    }
}
