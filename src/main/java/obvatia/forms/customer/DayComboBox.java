/*
 * Fills a combo box once, at creation, with the days from the customer manager sorted by day
 * number; a failed load leaves it empty.
 */
package obvatia.forms.customer;

import obvatia.bl.customer.Day;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the days of the week.
 */
public class DayComboBox extends JABSComboBox {

    private DayComboBox(DefaultComboBoxModel<Object> model) {
        super(model);
    }

    /** A combo box of the days, Monday first, none chosen. */
    public static DayComboBox createComboBox() {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
        try {
            ArrayList<Day> days = new ArrayList<Day>(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Day.class));
            // Sorting makes the order independent of the order in which the server returns the
            // days.
            days.sort(Comparator.comparingInt(Day::getDayNumber));
            for (Day day : days)
                model.addElement(day);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // DefaultComboBoxModel selects the first element added, so the choice is cleared to start
        // with none.
        model.setSelectedItem(null);
        return new DayComboBox(model);
    }
}
