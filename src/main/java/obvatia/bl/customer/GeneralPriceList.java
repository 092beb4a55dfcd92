/*
 * A named list of general wash prices, identified by code and description, that GeneralWashPrice
 * rows belong to. A CustomerWashPrice can point at one, and when it does its isCustomerSpecific
 * returns false. Its chain is optional and is set after construction.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A general price list of wash prices, that customers' prices are taken from.
 */
public class GeneralPriceList extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private Chain chain;

    public GeneralPriceList(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Chain getChain() {
        return chain;
    }

    public void setChain(Chain chain) {
        this.chain = chain;
    }
}
