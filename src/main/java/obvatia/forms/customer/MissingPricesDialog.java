/*
 * Modal dialog listing a customer's products that lack a price. setParameters clears the list,
 * fetches the customer's wash prices of one price type through the contract manager, and loads the
 * customer's product lists through the customer manager. It then adds the code and description of
 * each product list that no fetched price covers on the given day.
 */
package obvatia.forms.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.Date;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The products of a customer that have no price of a price type in force on a day.
 */
public class MissingPricesDialog extends JDialog {

    private final DefaultListModel<String> products = new DefaultListModel<>();

    public MissingPricesDialog(Frame owner) {
        // The true argument makes the dialog modal.
        super(owner, ABSResourceBundle.getBundle("PriceListPerCustomer_Res").getString("titleMissingPrices"), true);
        getContentPane().add(new JScrollPane(new JList<>(products)), BorderLayout.CENTER);
        setSize(400, 300);
        setLocationRelativeTo(owner);
    }

    /** Lists the customer's products without a price of that type in force on that day. */
    public void setParameters(Customer customer, Date date, int priceType) {
        // Cleared first so that calling this again does not add to the previous result.
        products.clear();
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Filters on the customer's ID and the price type, so only those prices are compared
            // below.
            sc.addCondition("customer", 1, customer.getID(), 9);
            sc.addCondition("priceType", 1, priceType, 9);
            java.util.List prices = ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, CustomerWashPrice.class);
            for (Object o : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(customer.getID(), ProductListPerCustomer.class)) {
                ProductListPerCustomer plpc = (ProductListPerCustomer) o;
                // A price covers the product list when its IDs match, it starts on or before the
                // day, and it either has no end date or ends after the day; a price starting on
                // the day counts, one ending on it does not.
                boolean priced = prices.stream().anyMatch(p -> ((CustomerWashPrice) p).getProductListPerCustomer().getID() == plpc.getID()
                        && !((CustomerWashPrice) p).getStartDate().after(date)
                        && (((CustomerWashPrice) p).getEndDate() == null || ((CustomerWashPrice) p).getEndDate().after(date)));
                if (!priced)
                    products.addElement(plpc.getProduct().getCode() + " " + plpc.getProduct().getDescription(null));
            }
        } catch (Exception e) {
            // On failure the error is passed to the handler, and the list keeps whatever was added
            // before the failure.
            ExceptionHandler.handle(e, this);
        }
    }
}
