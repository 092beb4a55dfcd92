package obvatia.forms.delivery;

import obvatia.util.ABSResourceBundle;

import javax.swing.JOptionPane;

/**
 * Asks the user to confirm the cancelling of a consignment note.
 */
public final class CancelConsignmentNoteConfirmDialog {

    private CancelConsignmentNoteConfirmDialog() {
    }

    /** Whether the user wants the note cancelled. */
    public static boolean confirmCancelConsignmentNote(long consignmentNoteID) {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res");
        return JOptionPane.showConfirmDialog(null, res.getString("msgConfirmCancel") + " " + consignmentNoteID + "?",
                res.getString("titleCancel"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
