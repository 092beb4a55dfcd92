/*
 * Looks up a customer whenever the typed number is confirmed with Enter or the field loses focus,
 * shows the customer's name next to the number, and calls each registered listener after every
 * change of customer. The lookup loads the customers that match the filter fields through the
 * customer manager and compares their customer numbers with the trimmed text. The filters are set
 * beforehand and read on each lookup. setPersistentObject is the one place where the chosen
 * customer, both displays and the notification change together.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.NoDataFoundException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTextField;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A field where a customer is chosen by typing its number; shows the customer's name
 * and tells its action listeners when the customer changes.
 */
public class JABSCustomerSearchField extends JPanel {

    private final JABSTextField txtNumber = new JABSTextField();
    private final JLabel lblName = new JLabel();
    private final List<ActionListener> listeners = new ArrayList<ActionListener>();
    private Customer customer;
    private boolean filterForProcessedOrDefaultBU;
    private boolean filterForActive = true;
    private boolean filterForFutureActive;
    private long businessUnitID = -1L;
    private boolean calledFromMainFrame;

    public JABSCustomerSearchField() {
        super(new BorderLayout(4, 0));
        txtNumber.setName("txtNumber");
        txtNumber.setColumns(8);
        lblName.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        add(txtNumber, BorderLayout.WEST);
        add(lblName, BorderLayout.CENTER);
        txtNumber.addActionListener(e -> search());
        txtNumber.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                search();
            }
        });
    }

    /** Only the customers of the business unit the client works in. */
    public void setFilterForProcessedOrDefaultBU(boolean filter) {
        this.filterForProcessedOrDefaultBU = filter;
    }

    /**
     * Sets the same flag as setFilterForProcessedOrDefaultBU.
     */
    public void setFilterForBusinessUnit(boolean filter) {
        this.filterForProcessedOrDefaultBU = filter;
    }

    /** Only active customers (the default), or all. */
    public void setFilterForActive(boolean filter) {
        this.filterForActive = filter;
    }

    /** Only the customers of that business unit. */
    public void setFilterDefaultBUOrCustActivitiesProcessingBU(long businessUnitID) {
        this.businessUnitID = businessUnitID;
    }

    /** Also the customers not active yet, that will be. */
    public void setFilterForFutureActive(boolean filter) {
        this.filterForFutureActive = filter;
    }

    public void setNotNull(boolean notNull) {
        txtNumber.setNotNull(notNull);
    }

    /** The field's screen was opened for a customer from the main window, not typed in. */
    public void setCalledFromMainFrame(boolean calledFromMainFrame) {
        this.calledFromMainFrame = calledFromMainFrame;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        txtNumber.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    public Customer getSelectedCustomer() {
        return customer;
    }

    public PersistentObject getPersistentObject() {
        return customer;
    }

    public void setPersistentObject(PersistentObject po) {
        customer = (Customer) po;
        txtNumber.setText(customer == null ? "" : customer.getCustomerNumber());
        lblName.setText(customer == null ? "" : customer.getName());
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "customer");
        // Listeners are called over a copy of the list, so a listener that adds or removes a
        // listener while it is being notified doesn't break the loop.
        for (ActionListener l : new ArrayList<ActionListener>(listeners))
            l.actionPerformed(event);
    }

    public void clearField() {
        setPersistentObject(null);
    }

    /** The customer with the lowest (min) or the highest number that the field can find. */
    public Object getMinMaxValue(boolean min) throws Exception {
        Customer found = null;
        for (Customer c : findCustomers()) {
            // The first customer wins a tie. For example, with numbers 12, 5 and 9 and min set, 12
            // is taken first, then replaced by 5, and 9 doesn't beat it, so 5 is returned.
            if (found == null || (min ? c.getNumber() < found.getNumber() : c.getNumber() > found.getNumber()))
                found = c;
        }
        // When no customer passes the filters, an exception is thrown instead of returning null.
        if (found == null)
            throw new NoDataFoundException("No customer found");
        return found;
    }

    private void search() {
        String number = txtNumber.getText();
        if (number == null) {
            if (customer != null)
                setPersistentObject(null);
            return;
        }
        // Confirming the number already shown does nothing, so no new query is made and the
        // listeners aren't called again.
        if (customer != null && number.trim().equals(customer.getCustomerNumber()))
            return;
        Customer found = null;
        try {
            // Every customer is compared, so when numbers are equal the last match is kept.
            for (Customer c : findCustomers()) {
                if (number.trim().equals(c.getCustomerNumber()))
                    found = c;
            }
        } catch (Exception e) {
            // A failed lookup counts as no match and clears the field's customer.
            found = null;
        }
        setPersistentObject(found);
    }

    private Collection<Customer> findCustomers() throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        // Both business-unit conditions can be added at once: the current unit's and the one set
        // by setFilterDefaultBUOrCustActivitiesProcessingBU.
        if (filterForProcessedOrDefaultBU)
            sc.addEqualCondition("BUSINESSUNIT_ID", ABSSettings.getCurrentBusinessUnit().getID());
        // A unit ID of zero or below, -1 by default, adds no condition.
        if (businessUnitID > 0)
            sc.addEqualCondition("BUSINESSUNIT_ID", businessUnitID);
        // Allowing future-active customers drops the active condition altogether, whatever
        // filterForActive holds.
        if (filterForActive && !filterForFutureActive)
            sc.addEqualCondition("active", Boolean.TRUE);
        return ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, Customer.class);
    }
}
