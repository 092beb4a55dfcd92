/*
 * Moves chosen garments: the subclass supplies them, the user picks another wearer of the first
 * garment's customer, the scan manager receives their IDs and the target ID, then the subclass
 * refreshes. Any failure goes to the exception handler and skips the refresh.
 */
package obvatia.swing.button;

import obvatia.bl.garment.Wearer;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Moves the unique garments chosen in a screen to another wearer of their customer,
 * whom the user picks.
 */
public abstract class MoveUniqueItemsAction implements ActionListener {

    /** The garments to move, null when none is chosen. */
    protected abstract ArrayList<Object> getItemsToMove();

    /** Shows the garments again after the move. */
    public abstract void refreshAfterMove();

    /**
     * Parent frame of the wearer choice dialog.
     */
    public abstract Frame getCurrentFr();

    @Override
    public void actionPerformed(ActionEvent e) {
        ArrayList<Object> items = getItemsToMove();
        // With nothing chosen, no dialog is shown.
        if (items == null || items.isEmpty())
            return;
        ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        try {
            // The source wearer and customer are taken from the first item only; an item of
            // another type fails the cast and ends in the handler.
            Wearer from = ((UniqueItemNonPool) items.get(0)).getWearerEmployment().getWearer();
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("CUSTOMER_ID", from.getCustomer().getID());
            ArrayList<Object> wearers = new ArrayList<Object>();
            for (Object w : ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, Wearer.class)) {
                // Skips the source wearer by ID so it is not offered as a target.
                if (((Wearer) w).getID() != from.getID())
                    wearers.add(w);
            }
            Object to = JOptionPane.showInputDialog(getCurrentFr(), res.getString("msgMoveToWearer"),
                    res.getString("btnMove_Text"), JOptionPane.QUESTION_MESSAGE, null, wearers.toArray(),
                    wearers.isEmpty() ? null : wearers.get(0));
            // Null means the user cancelled the dialog, so nothing is moved.
            if (to == null)
                return;
            ArrayList<Long> ids = new ArrayList<Long>();
            for (Object item : items)
                ids.add(((UniqueItemNonPool) item).getID());
            ProxyAppServer.getInstance().getScanMgr().moveUniqueItems(ids, ((Wearer) to).getID());
            refreshAfterMove();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }
}
