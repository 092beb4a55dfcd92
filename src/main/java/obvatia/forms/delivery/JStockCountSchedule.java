/*
 * Edit form for a customer's stock count schedule. It shows a customer label, an uppercase code
 * that can be typed only while the schedule is new, a description and a table of its consumption
 * points. Points are shown and stored sorted by sequence number, so the table and the schedule
 * agree on their order. A new schedule takes the customer of the one shown before, and a schedule
 * without a customer fails validation.
 */
package obvatia.forms.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * A customer's stock count schedule, with the consumption points it counts in their sequence.
 */
public class JStockCountSchedule extends JABSPresentationObject {

    private final JABSLabel lblCustomer = new JABSLabel();
    final JABSStringTextField txtCode = new JABSStringTextField(10);
    final JABSTextField txtDescription = new JABSTextField();
    ConsumptionPointScheduleTable consumptionPoints;

    @Override
    protected void initialize() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountSchedule_Res");
        txtCode.setNotNull(true);
        txtCode.setUppercase(true);
        txtDescription.setColumns(30);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("lblCustomer_Text1")), 1, 1);
        panel.addComponent(lblCustomer, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("Code")), 2, 1);
        panel.addComponent(txtCode, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("Description")), 3, 1);
        panel.addFilledComponent(txtDescription, 3, 2);
        consumptionPoints = new ConsumptionPointScheduleTable(this);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(consumptionPoints, BorderLayout.CENTER);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getDeliveryMgr().genericLoad(id, StockCountSchedule.class);
    }

    /** A new schedule is for the customer of the one shown before. */
    @Override
    public PersistentObject createNewObject() {
        // With nothing shown yet, the new schedule has no customer, and validateObject then
        // refuses it.
        StockCountSchedule shown = (StockCountSchedule) getCurrentObject();
        return new StockCountSchedule(shown != null ? shown.getCustomer() : null, null, null);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        StockCountSchedule scs = (StockCountSchedule) po;
        lblCustomer.setText(scs.getCustomer() != null ? scs.getCustomer().toString() : "");
        txtCode.setText(scs.getCode());
        // The code can be edited only before the first save and stays fixed after that.
        txtCode.setEnabled(scs.isNew());
        txtDescription.setText(scs.getDescription());
        // Copied before sorting, so the schedule's own collection keeps its order.
        ArrayList<StockCountScheduleDist> points = new ArrayList<>(scs.getAllConsumptionPoints());
        points.sort(Comparator.comparingInt(StockCountScheduleDist::getSequenceNumber));
        consumptionPoints.populate(points);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        StockCountSchedule scs = (StockCountSchedule) po;
        scs.setCode(txtCode.getText());
        scs.setDescription(txtDescription.getText());
        // Rows added through the dialog can sit anywhere in the model. Sorting hands the schedule
        // its points in sequence order, for example 1, 3, 6.
        ArrayList<StockCountScheduleDist> points = new ArrayList<>(consumptionPoints.getTableModel().getDataArray());
        points.sort(Comparator.comparingInt(StockCountScheduleDist::getSequenceNumber));
        scs.setAllConsumptionPoints(points);
    }

    /** A schedule is kept for a customer. */
    @Override
    protected boolean validateObject() {
        // The customer check comes first. A schedule without one fails without running
        // super.validateObject, and no message is shown from here.
        return ((StockCountSchedule) getCurrentObject()).getCustomer() != null && super.validateObject();
    }
}
