package obvatia.forms;

import java.awt.Frame;

/**
 * The selection dialog of a report: the user chooses what the report prints.
 */
public abstract class ABSReportFormSelectionDialog extends ABSSelectionDialog {

    public ABSReportFormSelectionDialog(Frame frame) {
        super(frame);
    }
}
