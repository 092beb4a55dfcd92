/*
 * Entry form for a CleanroomBatchWashing row: the machine name, plus start and end times. The
 * times are typed as text in the format stored under the resource key "timeFormat" and read back
 * into timestamps. The batch to link comes from setCleanroomBatch, which must be called before
 * mapScreenToObject; create and store go through the enhanced cleanroom manager. validateObject
 * checks the times already mapped into the current object.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * One washing of a cleanroom batch: the machine, its start and its end.
 */
public class JWashingMachine extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    private CleanroomBatch cleanroomBatch;
    private JABSTextField txtWashingMachine;
    private JABSTextField txtStart;
    private JABSTextField txtEnd;

    public JWashingMachine(DataEntryFormIC dataEntryForm) {
        super(dataEntryForm);
        // Starts with an empty washing, so there is a current object before any load.
        setCurrentObject(new CleanroomBatchWashing());
    }

    public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
        this.cleanroomBatch = cleanroomBatch;
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");
        txtWashingMachine = new JABSTextField();
        txtWashingMachine.setName("txtWashingMachine");
        txtWashingMachine.setNotNull(true);
        // The machine name is limited to 20 characters.
        txtWashingMachine.setNoOfChars(20);
        txtWashingMachine.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtStart = new JABSTextField();
        txtStart.setName("txtStart");
        txtStart.setNotNull(true);
        txtStart.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtEnd = new JABSTextField();
        txtEnd.setName("txtEnd");
        txtEnd.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("colWashingMachine")), 1, 1);
        panel.addComponent(txtWashingMachine, 1, 2);
        panel.addComponent(new JLabel(res.getString("colStart")), 2, 1);
        panel.addComponent(txtStart, 2, 2);
        panel.addComponent(new JLabel(res.getString("colEnd")), 3, 1);
        panel.addComponent(txtEnd, 3, 2);
        // Shows the expected time format below the two time fields.
        panel.addComponent(new JLabel(res.getString("lblTimeFormat")), 4, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericLoad(id, CleanroomBatchWashing.class);
    }

    @Override
    public void create() throws Exception {
        // Puts the ID returned by the server on the object, so it carries the ID of the created
        // row.
        getCurrentObject().setID(ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericCreate(getCurrentObject()));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericUpdate(getCurrentObject());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        CleanroomBatchWashing washing = (CleanroomBatchWashing) po;
        SimpleDateFormat format = new SimpleDateFormat(res.getString("timeFormat"));
        txtWashingMachine.setText(washing.getWashingMachine());
        // A missing time shows as empty text.
        txtStart.setText(washing.getStartTime() != null ? format.format(washing.getStartTime()) : "");
        txtEnd.setText(washing.getEndTime() != null ? format.format(washing.getEndTime()) : "");
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        CleanroomBatchWashing washing = (CleanroomBatchWashing) po;
        // Needs setCleanroomBatch first, since cleanroomBatch is null until then.
        washing.setCleanroomBatchID(cleanroomBatch.getID());
        washing.setWashingMachine(txtWashingMachine.getText());
        washing.setStartTime(parse(txtStart.getText()));
        washing.setEndTime(parse(txtEnd.getText()));
    }

    /** Refuses an empty machine or start, a time not in the format, and an end before the start. */
    @Override
    protected boolean validateObject() {
        if (!super.validateObject())
            return false;
        CleanroomBatchWashing washing = (CleanroomBatchWashing) getCurrentObject();
        // The time is bad when the start is missing or did not parse, or when there is end text
        // that did not parse. A null end text leaves the end open.
        boolean badTime = washing.getStartTime() == null || (txtEnd.getText() != null && washing.getEndTime() == null);
        // Example: a start of 10:00 and an end of 09:30 on the same day give msgEndBeforeStart.
        // Equal times pass.
        if (badTime || (washing.getEndTime() != null && washing.getEndTime().before(washing.getStartTime()))) {
            JOptionPane.showMessageDialog(this, res.getString(badTime ? "msgInvalidTime" : "msgEndBeforeStart"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private Timestamp parse(String text) {
        if (text == null)
            return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(res.getString("timeFormat"));
            // Strict parsing refuses out-of-range values, such as a 25th hour, instead of rolling
            // them over.
            format.setLenient(false);
            return new Timestamp(format.parse(text.trim()).getTime());
        } catch (ParseException e) {
            // Text that does not parse becomes null, which validateObject reports as an invalid
            // time.
            return null;
        }
    }
}
