/*
 * Offers, in a single-selection list, the distribution points of the schedule's customer that no
 * row of the consumption-point table holds yet, and turns the chosen one into a new schedule row.
 * The dialog shares the table's model. mapObjectToScreen filters the points against the model's
 * rows, and mapScreenToObject numbers the new row one past their highest sequence. validateObject
 * stops the dialog from finishing with nothing chosen.
 */
package obvatia.forms.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The customer's consumption points that its stock count schedule does not count
 * yet: the one chosen joins the schedule, last in its sequence.
 */
public class AvailableStockCountScheduleConsumptionPoints extends JDataEntryDialog {

    public AvailableStockCountScheduleConsumptionPoints(int accessLevel, ConsumptionPointScheduleTable table) throws Exception {
        super(accessLevel, table.getTableModel(), true, false);
        // Kept so that mapObjectToScreen can reach the schedule the table belongs to, through its
        // parent object.
        tablePanel = table;
        setDbAccessEnabled(false);
        setTitleForm(ABSResourceBundle.getBundle("StockCountSchedule_Res").getString("titleAvailableConsumptionPoints"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new AvailablePoints();
    }

    /** The list of the points to choose from. */
    class AvailablePoints extends JABSPresentationObject {

        final DefaultListModel<DistributionPoint> points = new DefaultListModel<>();
        final JList<DistributionPoint> lstPoints = new JList<>(points);

        @Override
        protected void initialize() {
            lstPoints.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setLayout(new BorderLayout());
            add(new JScrollPane(lstPoints), BorderLayout.CENTER);
        }

        @Override
        public PersistentObject createNewObject() {
            // The sequence here is only provisional, the row count plus one. mapScreenToObject
            // replaces it with one past the highest sequence, and the two differ when the numbers
            // have gaps.
            return new StockCountScheduleDist(null, tableModel.getRowCount() + 1);
        }

        @Override
        protected void mapObjectToScreen(PersistentObject po) {
            // Cleared first, so that showing the dialog again does not add the same points twice.
            points.clear();
            StockCountSchedule scs = (StockCountSchedule) tablePanel.getParentObject();
            try {
                // Loads every point of the schedule's customer. A point is kept only if no table
                // row holds a point with the same ID.
                for (Object o : ProxyAppServer.getInstance().getCustomerMgr().genericLoadAll(scs.getCustomer().getID(),
                        DistributionPoint.class)) {
                    boolean counted = tableModel.getDataArray().stream()
                            .anyMatch(d -> ((StockCountScheduleDist) d).getDistributionPoint().getID() == ((DistributionPoint) o).getID());
                    if (!counted)
                        points.addElement((DistributionPoint) o);
                }
            } catch (Exception e) {
                // If the load fails, the list keeps the points added before the failure.
                ExceptionHandler.handle(e, this);
            }
        }

        @Override
        protected void mapScreenToObject(PersistentObject po) {
            StockCountScheduleDist dist = (StockCountScheduleDist) po;
            dist.setDistributionPoint(lstPoints.getSelectedValue());
            // Example: rows numbered 1, 2 and 5 give the new row 6, where createNewObject had
            // given 4. An empty table gives 1.
            int last = 0;
            for (Object d : tableModel.getDataArray())
                last = Math.max(last, ((StockCountScheduleDist) d).getSequenceNumber());
            dist.setSequenceNumber(last + 1);
        }

        /** A point is chosen. */
        @Override
        protected boolean validateObject() {
            // Without a selection, mapScreenToObject would put a null point into the row.
            if (lstPoints.getSelectedValue() != null)
                return true;
            ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountSchedule_Res");
            JOptionPane.showMessageDialog(this, res.getString("msgChoosePoint"), res.getString("titleConsumptionPoints"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
