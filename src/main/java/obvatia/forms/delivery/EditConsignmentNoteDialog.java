/*
 * Builds on the add dialog: the constructor reads the note's status code to preset the ready box,
 * fixes the customer and locks a note in code 30 or 40 before showing it; save() sets the status
 * from the box and updates the note through the delivery manager.
 */
package obvatia.forms.delivery;

import obvatia.bl.delivery.ConsignmentNote;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;

import java.awt.Component;

/**
 * Changes a consignment note, and marks it ready to process (in progress) or back
 * to new; a processed or cancelled note is only shown.
 */
public class EditConsignmentNoteDialog extends AddConsignmentNoteDialog {

    final JABSCheckBox cbReady = new JABSCheckBox(res.getString("cbReady"));

    public EditConsignmentNoteDialog(ConsignmentNote consignmentNote) {
        super(MainFrame.getInstance(), consignmentNote, "titleEditConsignmentNote");
        String code = consignmentNote.getStatus().getCode();
        // Only code 20 starts ticked; every other code starts unticked.
        cbReady.setSelected("20".equals(code));
        panel.addComponent(cbReady, 6, 2);
        srfCustomer.setEnabled(false);
        if ("30".equals(code) || "40".equals(code)) {
            // Every panel component and Save are disabled, so such a note cannot be saved.
            for (Component c : panel.getComponents())
                c.setEnabled(false);
            btnSave.setEnabled(false);
        }
        setVisible(true);
    }

    @Override
    protected void save() throws Exception {
        // Ticked gives code 20, unticked code 10.
        consignmentNote.setStatus(ProxyAppServer.getInstance().getDeliveryMgr()
                .getStatus("CN", cbReady.isSelected() ? "20" : "10"));
        ProxyAppServer.getInstance().getDeliveryMgr().genericUpdate(consignmentNote);
    }
}
