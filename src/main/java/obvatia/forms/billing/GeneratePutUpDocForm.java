/*
 * Collects a department range, delivery and production dates, an optional deadline and a finalize
 * choice, then starts a GeneratePutUpDocThread with them. initializeMainPanel builds the fields
 * and loads the resource bundle. actionOk checks the input and returns false to keep the dialog
 * open on bad input, or true once the thread is started.
 */
package obvatia.forms.billing;

import obvatia.forms.ABSSelectionDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;
import java.sql.Time;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Asks for the packing departments, the dates and the deadline of a put-up
 * documents run, then starts it.
 */
public class GeneratePutUpDocForm extends ABSSelectionDialog {

    private transient ABSResourceBundle res;
    JABSTextField txtFromDepartment;
    JABSTextField txtToDepartment;
    JABSDateField dfDeliveryDate;
    JABSDateField dfProductionDate;
    JABSTextField txtDeadline;
    JABSCheckBox cbFinalize;

    public GeneratePutUpDocForm(Frame frame) {
        super(frame);
        // res is loaded in initializeMainPanel, so that method must have run before this line.
        setTitle(res.getString("titleGenerate_Put_Up"));
    }

    @Override
    public void initializeMainPanel() {
        res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");
        titleFaddingLabel.setText(res.getString("titleGenerate_Put_Up"));
        mainPanel = new ABSGridBagPanel();
        txtFromDepartment = new JABSTextField();
        txtToDepartment = new JABSTextField();
        dfDeliveryDate = new JABSDateField();
        // The delivery date is marked required, and actionOk checks it again before starting.
        dfDeliveryDate.setNotNull(true);
        dfProductionDate = new JABSDateField();
        txtDeadline = new JABSTextField();
        // Five characters fit hours:minutes, such as 17:30.
        txtDeadline.setNoOfChars(5);
        cbFinalize = new JABSCheckBox(res.getString("cbFinalize"));
        String[] labels = {"lblFromDepartment", "lblToDepartment", "lblDeliveryDate", "lblProductionDate", "lblDeadline"};
        JABSTextField[] fields = {txtFromDepartment, txtToDepartment, dfDeliveryDate, dfProductionDate, txtDeadline};
        // labels and fields are paired by index and placed on row i + 1, so both arrays must keep
        // the same order and length; the date fields fit the array because they are
        // JABSTextFields.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
            mainPanel.addComponent(new JLabel(res.getString(labels[i])), i + 1, 1);
            mainPanel.addComponent(fields[i], i + 1, 2);
        }
        // The checkbox takes the row after the last field, row 6.
        mainPanel.addComponent(cbFinalize, fields.length + 1, 2);
    }

    /** Starts the run for a delivery date; a deadline is typed as hours:minutes. */
    @Override
    public boolean actionOk() {
        Time deadline = null;
        try {
            // Seconds ":00" are appended because Time.valueOf needs hh:mm:ss. So 17:30 becomes
            // 17:30:00, while 17 becomes 17:00 and is rejected.
            if (txtDeadline.getText() != null)
                deadline = Time.valueOf(txtDeadline.getText().trim() + ":00");
        } catch (IllegalArgumentException e) {
            deadline = null;
        }
        // Refuses a missing delivery date, or deadline text that did not parse.
        if (dfDeliveryDate.getSQLDate() == null || (txtDeadline.getText() != null && deadline == null)) {
            JOptionPane.showMessageDialog(this, res.getString("msgDateAndDeadline"), getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        DTOGeneratePutUpDocParam param = new DTOGeneratePutUpDocParam();
        param.setFinalizeDelNote(cbFinalize.isSelected());
        // The thread runs in the background, so true is returned before any document exists.
        new GeneratePutUpDocThread(null, txtFromDepartment.getText(), txtToDepartment.getText(),
                dfDeliveryDate.getSQLDate(), dfProductionDate.getSQLDate(), deadline, param).start();
        return true;
    }
}
