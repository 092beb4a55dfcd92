package obvatia.forms;

import obvatia.forms.customer.JABSCustomerSearchField;

import java.awt.Frame;

import javax.swing.JComponent;

/**
 * The selection dialog of a report: the user chooses what the report prints,
 * ranges with a from and a to field.
 */
public abstract class ABSReportFormSelectionDialog extends ABSSelectionDialog {

    public ABSReportFormSelectionDialog(Frame frame) {
        super(frame);
    }

    /** Enables or disables the from and the to field of a range together. */
    protected void setControlsSelectionEnabled(JComponent from, JComponent to, boolean enabled) {
        from.setEnabled(enabled);
        to.setEnabled(enabled);
    }

    /** A customer chosen in the from field becomes the to field's too, when it was below it. */
    protected void linkFromToField(JABSCustomerSearchField from, JABSCustomerSearchField to) {
        from.addActionListener(e -> {
            if (from.getSelectedCustomer() != null && (to.getSelectedCustomer() == null
                    || to.getSelectedCustomer().getNumber() < from.getSelectedCustomer().getNumber()))
                to.setPersistentObject(from.getSelectedCustomer());
        });
    }
}
