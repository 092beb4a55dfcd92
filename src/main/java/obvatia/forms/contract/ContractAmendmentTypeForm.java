package obvatia.forms.contract;

import obvatia.bl.contract.ContractAmendmentType;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The contract amendment types in the one-record form: a new type, or a stored one picked to be changed;
 * none is deleted.
 */
public class ContractAmendmentTypeForm extends JDataEntryPanel {

    private ContractAmendmentTypeComboBox cmbStored;
    private boolean refreshing;

    public ContractAmendmentTypeForm(int accessLevel, Frame parentFrame) {
        super(accessLevel, parentFrame, ABSResourceBundle.getBundle("ContractType_Res").getString("title_Txt"), true);
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        return new JContractAmendmentType();
    }

    @Override
    protected void jbInit() {
        super.jbInit();
        cmbStored = ContractAmendmentTypeComboBox.createComboBox();
        cmbStored.setName("cmbStored");
        cmbStored.addActionListener(e -> actionPick());
        refreshStored();
        JPanel north = (JPanel) ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.NORTH);
        north.remove(2); // no Delete: an amendment type is not deleted (JContractAmendmentType.remove() is empty)
        north.add(new JLabel(ABSResourceBundle.getBundle("ContractType_Res").getString("lblChange_Txt")));
        north.add(cmbStored);
    }

    /** Shows the picked stored type to be changed. */
    private void actionPick() {
        ContractAmendmentType picked = (ContractAmendmentType) cmbStored.getSelectedItem();
        if (refreshing || picked == null)
            return;
        try {
            showRecord(absPresentationObject.load(picked.getID()));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    @Override
    public void actionAfterSave() {
        super.actionAfterSave();
        refreshStored();
    }

    private void refreshStored() {
        refreshing = true;
        cmbStored.refresh();
        refreshing = false;
    }
}
