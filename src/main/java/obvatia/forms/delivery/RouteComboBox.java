/*
 * Lists the current business unit's routes, filtered by driving day when one is set and sorted by
 * route number. refresh() records the day and clears the loaded flag; when optimised, the default,
 * it only empties the list, and load() runs when the popup is next about to open, otherwise load()
 * runs at once.
 */
package obvatia.forms.delivery;

import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A combo box of the routes of the business unit the client works in, driven on a day.
 * Optimised, it reads the routes only when its list is first opened.
 */
public class RouteComboBox extends JABSComboBox {

    private boolean optimiseCombo = true;
    private Day day;
    /**
     * Starts false, so opening the list before any refresh loads all the unit's routes with no day
     * filter.
     */
    private boolean loaded;

    private RouteComboBox() {
        super(new DefaultComboBoxModel<Object>());
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                if (!loaded)
                    load();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public static RouteComboBox createComboBox() {
        return new RouteComboBox();
    }

    public void setOptimiseCombo(boolean optimiseCombo) {
        this.optimiseCombo = optimiseCombo;
    }

    /** Lists the routes driven on that day. */
    public void refresh(Day day) {
        this.day = day;
        // Cleared so the next popup reads the routes again for the new day.
        loaded = false;
        if (!optimiseCombo)
            load();
        else
            removeAllItems();
    }

    private void load() {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("BUSINESSUNIT_ID", ABSSettings.getCurrentBusinessUnit().getID());
            // A null day adds no day condition, so every route of the unit is listed.
            if (day != null)
                sc.addEqualCondition("DRIVINGDAY_ID", day.getID());
            ArrayList<Route> routes = new ArrayList<Route>(ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(sc, Route.class));
            // Ascending by number, so routes 12, 3 and 7 appear as 3, 7, 12.
            routes.sort(Comparator.comparingInt(Route::getRouteNumber));
            for (Route route : routes)
                model.addElement(route);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // Nothing is preselected. After a failed read the empty model is still installed and
        // marked loaded, so the popup does not retry until the next refresh.
        model.setSelectedItem(null);
        setModel(model);
        loaded = true;
    }
}
