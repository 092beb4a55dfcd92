/*
 * Edits one customer, with its number, name and active flag above two tabs of wash prices and
 * delivery schemes. mapObjectToScreen loads the delivery schemes from the server onto the customer
 * before the schemes table is filled from it. actionShowInCalendar reads the same list later, so
 * it shows what was loaded when the customer was last put on screen. mapScreenToObject copies back
 * only the number, name and active flag.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.sql.Date;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * A customer: its number, name and whether it is active, with its wash prices
 * and delivery schemes inside.
 */
public class JCustomer extends JABSPresentationObject {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");
    /** The access rights of the screen's controls that differ from the screen's own, by control name. */
    private final Map<String, Object> formControls = new HashMap<>();
    private boolean calledFromErp;

    final JABSStringTextField txtNumber = new JABSStringTextField(10);
    final JABSTextField txtName = new JABSTextField();
    final JABSCheckBox cbActive = new JABSCheckBox(res.getString("Active"));
    CustomerDeliverySchemeTable deliverySchemesTable;
    CustomerWashPricesTable washPricesTable;

    @Override
    protected void initialize() {
        txtNumber.setNotNull(true);
        txtName.setNotNull(true);
        txtName.setColumns(30);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("titleCustomer")), 1, 1);
        panel.addComponent(txtNumber, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("lblName")), 2, 1);
        panel.addFilledComponent(txtName, 2, 2);
        panel.addComponent(cbActive, 3, 2);
        deliverySchemesTable = new CustomerDeliverySchemeTable(this);
        washPricesTable = new CustomerWashPricesTable(this);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(washPricesTable.getTitle(), washPricesTable);
        tabs.addTab(res.getString("titleDelivery_Schemes"), deliverySchemesTable);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
    }

    @Override
    public PersistentObject createNewObject() {
        return new Customer();
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        Customer customer = (Customer) po;
        txtNumber.setText(customer.getCustomerNumber());
        // The number can only be typed for a customer not yet saved (ID 0), and never when the
        // screen was opened from the ERP system.
        txtNumber.setEnabled(customer.getID() == 0 && !calledFromErp);
        txtName.setText(customer.getName());
        cbActive.setSelected(customer.isActive());
        // An unsaved customer has no ID to query by, so it gets an empty list instead of a server
        // call.
        customer.setAllDeliverySchemes(customer.getID() == 0 ? new ArrayList()
                : ProxyAppServer.getInstance().getCustomerMgr().getCustomerDeliverySchemes(customer.getID()));
        deliverySchemesTable.populate(customer);
        washPricesTable.populate();
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        Customer customer = (Customer) po;
        customer.setCustomerNumber(txtNumber.getText());
        customer.setName(txtName.getText());
        customer.setActive(cbActive.isSelected());
    }

    public Map<String, Object> getFormControls() {
        return formControls;
    }

    /** Shown for a customer imported from the ERP system: its number comes from there. */
    public void setCalledFromErp(boolean calledFromErp) {
        this.calledFromErp = calledFromErp;
    }

    /** Shows the days of the coming four weeks that the customer's active schemes deliver on. */
    public void actionShowInCalendar() {
        Customer customer = (Customer) getCurrentObject();
        StringBuilder text = new StringBuilder();
        LocalDate today = LocalDate.now();
        // Covers twenty-eight days starting from today, today included.
        for (int i = 0; i < 28; i++) {
            LocalDate day = today.plusDays(i);
            int week = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            for (Object o : customer.getAllDeliverySchemes()) {
                CustomerDeliveryScheme cds = (CustomerDeliveryScheme) o;
                // Day numbers must count Monday as 1 through Sunday as 7, as DayOfWeek.getValue
                // does. A scheme matches an ISO week when the week and the offset week leave the
                // same remainder by the frequency. For example, with frequency 2 and offset week
                // 1, a day in week 15 qualifies because 15 % 2 = 1 % 2 = 1, but a day in week 16
                // doesn't. The frequency has to be above zero, since it is the divisor.
                if (cds.isActive() && cds.getDay().getDayNumber() == day.getDayOfWeek().getValue()
                        && week % cds.getFrequency() == cds.getOffsetWeek() % cds.getFrequency())
                    text.append(Date.valueOf(day)).append(' ').append(cds.getDay()).append(": ").append(cds.getCode()).append('\n');
            }
        }
        // When no delivery is found, a no-deliveries message is shown instead of a blank dialog.
        JOptionPane.showMessageDialog(this, text.length() == 0 ? res.getString("msgNoDeliveries") : text.toString(),
                res.getString("btnShowInCalendar_Text"), JOptionPane.INFORMATION_MESSAGE);
    }
}
