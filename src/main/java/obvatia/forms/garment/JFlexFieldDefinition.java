/*
 * Lets the user pick a screen and lists its flex field groups below. The screens are read once in
 * jbInit behind an empty first entry. Each change of selection hands the chosen screen to the
 * groups table, refills it and updates its toolbar. getDialog gives the choice to group forms and
 * is null while the empty entry is chosen.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The flex fields of the client's screens: a screen is picked, and its flex
 * field groups are listed below (each with its flex fields).
 */
public class JFlexFieldDefinition extends JABSPresentationObject {

    private JABSComboBox cmbDialog;
    private FlexFieldGroupsTable flexFieldGroupsTable;

    @Override
    protected void jbInit() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");
        DefaultComboBoxModel<Object> dialogs = new DefaultComboBoxModel<>();
        dialogs.addElement(null);
        try {
            // If the screens can't be read, the error is reported and only the empty entry
            // remains.
            dialogs.addAll(ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(null, Dialogs.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        cmbDialog = new JABSComboBox(dialogs);
        cmbDialog.setName("cmbDialog");
        flexFieldGroupsTable = new FlexFieldGroupsTable(this);
        cmbDialog.addActionListener(e -> {
            // The screen is set before populate so the table reads that screen's groups; the
            // toolbar is updated last.
            flexFieldGroupsTable.setDialog((Dialogs) cmbDialog.getSelectedItem());
            flexFieldGroupsTable.populate();
            flexFieldGroupsTable.enableDisableToolbarButtons();
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(res.getString("lblDialog")));
        top.add(cmbDialog);
        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(flexFieldGroupsTable, BorderLayout.CENTER);
    }

    /** The screen can't be changed while a group of it is open. */
    public void setDialogEnabled(boolean enabled) {
        cmbDialog.setEnabled(enabled);
    }

    public Dialogs getDialog() {
        return (Dialogs) cmbDialog.getSelectedItem();
    }
}
