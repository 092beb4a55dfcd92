/*
 * Edits one flex field (a CharacteristicsTemplateLine) together with its predefined values. jbInit
 * builds the form; mapObjectToScreen fills it and loads the stored values sorted by sequence
 * number; mapScreenToObject copies the form back and places a new field after its siblings. Before
 * saving, validateObject checks the values and rejects a description already used in the group's
 * screen; create and store then save the field first and its values after. The list of sibling
 * fields and the screen must be set beforehand, because mapScreenToObject and validateObject read
 * them.
 */
package obvatia.forms.garment;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.models.garment.FlexFieldsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A flex field of a group: its description in the user's language, its data
 * type and whether it is required; a list field has its predefined values below.
 */
public class JFlexField extends JABSPresentationObject {

    /**
     * Loaded in jbInit, so refuse and the labels work only after jbInit has run.
     */
    private transient ABSResourceBundle res;
    /**
     * Starts empty, so a new field gets sequence number 1 if no list is ever set.
     */
    private List listOfAllFlexField = new ArrayList();
    /**
     * While null, the duplicate check queries with dialog ID -1.
     */
    private Dialogs dialog;
    private JABSTextField txtDescription;
    private JABSComboBox cmbDatatype;
    private JABSCheckBox cbMandatory;
    private FlexFieldPredefValuesTable predefValuesTable;

    public JFlexField() {
        setCurrentObject(new CharacteristicsTemplateLine());
    }

    /** The flex fields of the group: a new one comes after them. */
    public void setListOfAllFlexField(List listOfAllFlexField) {
        // Only read when a field without a template is mapped, to work out its sequence number.
        this.listOfAllFlexField = listOfAllFlexField;
    }

    /** The screen of the group, whose flex fields must differ in description. */
    public void setDialog(Dialogs dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("FlexField_Res");
        txtDescription = new JABSTextField();
        txtDescription.setName("txtDescription");
        txtDescription.setNotNull(true);
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        DefaultComboBoxModel<Object> datatypes = new DefaultComboBoxModel<>();
        // Types are added in order from NUMBER to LIST, so a type's position follows its value.
        // The code converts between the two by adding or subtracting one.
        for (int type = Characteristic.NUMBER; type <= Characteristic.LIST; type++)
            datatypes.addElement(FlexFieldsTableModel.getDatatypeName(type));
        cmbDatatype = new JABSComboBox(datatypes);
        cmbDatatype.setName("cmbDatatype");
        cbMandatory = new JABSCheckBox();
        cbMandatory.setName("cbMandatory");
        predefValuesTable = new FlexFieldPredefValuesTable(this);
        // Editing only the predefined values still marks the form as changed.
        predefValuesTable.getTableModel().addTableModelListener(e -> setSomethingChanged(true));
        // The value buttons follow the rule in mapObjectToScreen: usable only when the mode is not
        // 3 and the list type is chosen.
        cmbDatatype.addActionListener(e -> predefValuesTable.enableButtons(getMode() != 3 && isList()));
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblDescription")), 1, 1);
        panel.addComponent(txtDescription, 1, 2);
        panel.addComponent(new JLabel(res.getString("lblDatatype")), 2, 1);
        panel.addComponent(cmbDatatype, 2, 2);
        panel.addComponent(new JLabel(res.getString("lblMandatory")), 3, 1);
        panel.addComponent(cbMandatory, 3, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(predefValuesTable, BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(600, 400));
    }

    private boolean isList() {
        // For example, index 0 maps to type 1. The field is a list only when the shifted index
        // equals LIST.
        return cmbDatatype.getSelectedIndex() + 1 == Characteristic.LIST;
    }

    public FlexFieldPredefValuesTable getPredefValuesTable() {
        return predefValuesTable;
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, CharacteristicsTemplateLine.class);
    }

    @Override
    public void create() throws Exception {
        // The new ID is stored before the values are saved, because storePredefValues copies it
        // into each value as its characteristic ID.
        getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(getCurrentObject()));
        storePredefValues();
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().genericUpdate(getCurrentObject());
        storePredefValues();
    }

    /** Inserts the values added (I) and updates the others (U). */
    private void storePredefValues() throws Exception {
        for (Object o : predefValuesTable.getTableModel().getDataArray()) {
            CharacteristicPredefValue value = (CharacteristicPredefValue) o;
            // Every value is re-linked to the field's current ID, which also covers values added
            // before the field was first created.
            value.setCharacteristicID(getCurrentObject().getID());
            if (value.getDbFlag() == 'I') {
                value.setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(value));
                // Flipping the flag to U makes a later save update this value instead of inserting
                // it a second time.
                value.setDbFlag('U');
            } else {
                ProxyAppServer.getInstance().getGarmentMgr().genericUpdate(value);
            }
        }
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        CharacteristicsTemplateLine field = (CharacteristicsTemplateLine) po;
        DescriptionObject description = field.getDescription(ABSSettings.getCurrentLanguage());
        // Falls back to the field's plain description when none exists in the current language.
        txtDescription.setText(description != null ? description.getDescription() : field.getDescription());
        cmbDatatype.setSelectedIndex(field.getDatatype() - 1);
        cbMandatory.setSelected(field.isMandatory());
        List<CharacteristicPredefValue> values = new ArrayList<>();
        try {
            // An ID of 0 means the field has not been saved, so it has no stored values. If
            // loading fails, the error is reported and the table is shown empty.
            if (field.getID() != 0)
                values.addAll(ProxyAppServer.getInstance().getGarmentMgr().genericLoadAll(field.getID(),
                        CharacteristicPredefValue.class));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        values.sort(Comparator.comparingInt(CharacteristicPredefValue::getSequenceNumber));
        predefValuesTable.populate(values);
        boolean editable = getMode() != 3;
        txtDescription.setEditable(editable);
        cmbDatatype.setEnabled(editable);
        cbMandatory.setEnabled(editable);
        predefValuesTable.enableButtons(editable && isList());
        // Cleared last, so filling the screen is not counted as an edit by the user.
        setSomethingChanged(false);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        CharacteristicsTemplateLine field = (CharacteristicsTemplateLine) po;
        // Ends any cell edit in progress so the value being typed reaches the model before it is
        // saved or validated.
        if (predefValuesTable.getTable().isEditing())
            predefValuesTable.getTable().getCellEditor().stopCellEditing();
        // Only a new field has no template. It takes the parent's template and the next sequence
        // number: sibling sequences 1, 4 and 2 give 5, and no siblings give 1.
        if (field.getCharacteristicsTemplate() == null) {
            field.setCharacteristicsTemplate((CharacteristicsTemplate) getParentPresentationObject().getCurrentObject());
            int last = 0;
            for (Object o : listOfAllFlexField)
                last = Math.max(last, ((CharacteristicsTemplateLine) o).getSequenceNumber());
            field.setSequenceNumber(last + 1);
        }
        // Stores the typed text both as the description in the current language and as the plain
        // description.
        field.addDescription(new DescriptionObject('U', ABSSettings.getCurrentLanguage(), txtDescription.getText()));
        field.setDescription(txtDescription.getText());
        field.setDatatype(cmbDatatype.getSelectedIndex() + 1);
        field.setMandatory(cbMandatory.isSelected());
    }

    /** Refuses an empty description, one that another flex field of the screen holds, and an empty predefined value. */
    @Override
    protected boolean validateObject() {
        if (!super.validateObject())
            return false;
        // A value counts as empty only when it is null.
        for (Object o : predefValuesTable.getTableModel().getDataArray()) {
            if (((CharacteristicPredefValue) o).getValue() == null)
                return refuse("msgEmptyValue");
        }
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Limits the search to the flex fields of this field's screen.
            sc.addCondition("DIALOG_ID", SelectionCriteria.EQUAL, dialog != null ? dialog.getID() : -1L, 9);
            for (Object o : ProxyAppServer.getInstance().getGarmentMgr().getAllFlexFields(sc)) {
                CharacteristicsTemplateLine other = (CharacteristicsTemplateLine) o;
                DescriptionObject d = other.getDescription(ABSSettings.getCurrentLanguage());
                // The field itself is skipped by ID. The comparison ignores case, so "Size"
                // clashes with "size".
                if (other.getID() != getCurrentObject().getID() && d != null
                        && d.getDescription().equalsIgnoreCase(txtDescription.getText()))
                    return refuse("msgDuplicateDescription");
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            // If the server query fails, the error is reported and the save is refused.
            return false;
        }
        return true;
    }

    private boolean refuse(String key) {
        // Always returns false, so validateObject can return its result directly.
        JOptionPane.showMessageDialog(this, res.getString(key), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
