/*
 * Shows a customer search field above a table of that customer's billing method 6 weekly usage.
 * initialize builds both components, and jbInit, which calls it first, lays them out. Picking in
 * the field stores the chosen customer, then empties the table when there is none or refreshes it
 * otherwise.
 */
package obvatia.forms.billing;

import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The weekly usage of the billing method 6 products of the customer picked in its search field.
 */
public class JBM6WeeklyUsageManagement extends JABSPresentationObjectGeneric {

    /** validateCustomerAndPopulateGrid: the customer is shown. */
    public static final int CUSTOMER_VALID = 0;
    /** validateCustomerAndPopulateGrid: no such customer. */
    public static final int CUSTOMER_NOT_FOUND = 1;

    private JABSCustomerSearchField srfCustomer;
    private BM6WeeklyUsageManagementTable bM6WeeklyUsageManagementTable;
    /**
     * Set only by the search field's action listener: null until a customer is picked, and null
     * whenever the field reports none.
     */
    private Customer customer;

    @Override
    protected void jbInit() {
        // The components must exist before they are labelled and added below.
        initialize();
        ABSGridBagPanel header = new ABSGridBagPanel();
        JLabel lblCustomer = new JLabel(ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res").getString("lblCustomer"));
        lblCustomer.setLabelFor(srfCustomer);
        header.addComponent(lblCustomer, 1, 1);
        header.addFilledComponent(srfCustomer, 1, 2);
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(bM6WeeklyUsageManagementTable, BorderLayout.CENTER);
    }

    @Override
    protected void initialize() {
        srfCustomer = new JABSCustomerSearchField();
        srfCustomer.setName("srfCustomer");
        srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_5_FIELD);
        bM6WeeklyUsageManagementTable = new BM6WeeklyUsageManagementTable(this);
        srfCustomer.addActionListener(e -> {
            customer = srfCustomer.getSelectedCustomer();
            // With no customer selected, the rows are removed rather than reloaded, so no earlier
            // customer's usage stays shown.
            if (customer == null)
                bM6WeeklyUsageManagementTable.getTableModel().removeAllRows();
            else
                bM6WeeklyUsageManagementTable.refreshGrid();
        });
    }

    /** Shows the customer of that ID and lists its weekly usage; CUSTOMER_NOT_FOUND when there is none. */
    public int validateCustomerAndPopulateGrid(long custID) {
        try {
            // Any failure lands in the catch, whether the customer ID does not load or setting the
            // field throws.
            srfCustomer.setPersistentObject(ProxyAppServer.getInstance().getCustomerMgr().genericLoad(custID, Customer.class));
            return CUSTOMER_VALID;
        } catch (Exception e) {
            // The field is emptied so it shows no stale customer, and the caller learns of the
            // miss from the return value.
            srfCustomer.clearField();
            return CUSTOMER_NOT_FOUND;
        }
    }

    public BM6WeeklyUsageManagementTable getbM6WeeklyUsageManagementTable() {
        return bM6WeeklyUsageManagementTable;
    }

    public JABSCustomerSearchField getSrfCustomer() {
        return srfCustomer;
    }

    public Customer getCustomer() {
        return customer;
    }
}
