/*
 * Shows one unique garment in eight labelled text fields, and gathers its modifications and flags
 * as text for a separate instructions window. jbInit builds the fields and the instructions
 * button, and mapObjectToScreen fills both from a loaded UniqueItem. The instructions window
 * exists only after createUserInstructionsDlg has run, and closeComports disposes it.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.product.Modification;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextArea;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * One unique garment: its code, product, wearer, washes and scans, and the instructions
 * (modifications and flags) that the plant follows for it.
 */
public class JUniqueItem extends JABSPresentationObject {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("UniqueItem_Res");
    private final boolean readOnly;
    /**
     * Field i gets the label "lbl" + i and the i-th value built in mapObjectToScreen, so the label
     * keys, this size and that array must stay in step.
     */
    private final JABSTextField[] fields = new JABSTextField[8];
    private JDialog userInstructionsDlg;
    private final JABSTextArea txtInstructions = new JABSTextArea();

    /** @param readOnly the garment is only shown, not changed */
    public JUniqueItem(boolean readOnly) {
        this.readOnly = readOnly;
        setCurrentObject(new UniqueItemNonPool());
    }

    @Override
    protected void jbInit() {
        ABSGridBagPanel panel = new ABSGridBagPanel();
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JABSTextField();
            fields[i].setName("txtField" + i);
            // readOnly only blocks typing in the fields; everything is still shown.
            fields[i].setEditable(!readOnly);
            fields[i].setPreferredSize(ABSGridBagPanel.LONG_FIELD);
            // Rows 1 to 8 hold the label and field pairs; the button takes the row after them.
            panel.addComponent(new JLabel(res.getString("lbl" + i)), i + 1, 1);
            panel.addComponent(fields[i], i + 1, 2);
        }
        JABSButton btnInstructions = new JABSButton();
        btnInstructions.setName("btnInstructions");
        btnInstructions.setText(res.getString("btnInstructions"));
        btnInstructions.addActionListener(e -> {
            // Does nothing until createUserInstructionsDlg has made the window.
            if (userInstructionsDlg != null)
                userInstructionsDlg.setVisible(true);
        });
        panel.addComponent(btnInstructions, fields.length + 1, 2);
        txtInstructions.setEditable(false);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    /** Makes the window that shows the garment's instructions, beside the dialog that shows the garment. */
    public void createUserInstructionsDlg(Window owner, boolean modal) {
        // Each call makes a new window around the same text area and replaces the window kept
        // before.
        userInstructionsDlg = new JDialog(owner, res.getString("btnInstructions"));
        userInstructionsDlg.setModal(modal);
        userInstructionsDlg.getContentPane().add(new JScrollPane(txtInstructions));
        userInstructionsDlg.setSize(350, 200);
    }

    /** Closes what the garment opened beside its dialog: the instructions window. */
    public void closeComports() {
        if (userInstructionsDlg != null)
            userInstructionsDlg.dispose();
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getScanMgr().genericLoad(id, UniqueItem.class);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        UniqueItem item = (UniqueItem) po;
        // Only non-pool garments carry a wearer employment; for any other garment the wearer field
        // stays blank.
        UniqueItemNonPool nonPool = item instanceof UniqueItemNonPool ? (UniqueItemNonPool) item : null;
        // The order matches labels lbl0 to lbl7: code, product as "code description", size,
        // finishing method, wearer, date in circulation, number of washes, last scan date.
        Object[] values = {item.getCode(),
            item.getProduct() == null ? null : item.getProduct().getCode() + " " + item.getProduct().getDescription(ABSSettings.getCurrentLanguage()),
            item.getSizeDefinition(), item.getFinishingMethod(),
            nonPool == null || nonPool.getWearerEmployment() == null ? null : nonPool.getWearerEmployment().getWearer(),
            item.getDateInCirculation(), item.getNumberOfWashes(), item.getLastScanDate()};
        for (int i = 0; i < fields.length; i++)
            fields[i].setText(values[i] == null ? "" : String.valueOf(values[i]));
        StringBuilder text = new StringBuilder();
        // One line per modification as "code description", followed by one line per flag holding
        // its description.
        for (Modification m : item.getModifications())
            text.append(m.getCode()).append(' ').append(m.getDescription(ABSSettings.getCurrentLanguage()).getDescription()).append('\n');
        for (Flag f : item.getFlags())
            text.append(f.getDescription()).append('\n');
        txtInstructions.setText(text.toString());
    }
}
