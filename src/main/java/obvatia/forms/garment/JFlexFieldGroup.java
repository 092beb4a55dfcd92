/*
 * Edits one flex field group, held as a CharacteristicsTemplate, with code, description, sequence
 * and active flag above its fields table. The screen comes from the group itself or, for a new
 * group, from the parent JFlexFieldDefinition's selection. mapObjectToScreen fills the fields and
 * tells the fields table which group and screen it shows. validateObject checks the code against
 * the list given to setAllFlexFieldGroup, and store sends the group with the table's current rows.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * A flex field group of a screen: code, description, sequence and whether
 * active, with its flex fields below; saving the group saves their order and
 * drops the fields deleted from the list. Fields are added once the group is saved.
 */
public class JFlexFieldGroup extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    /**
     * Empty until setAllFlexFieldGroup is called, so until then no code counts as a duplicate.
     */
    private List allFlexFieldGroup = new ArrayList();
    private JABSTextField txtCode;
    private JABSTextField txtDescription;
    private JABSNumberTextField txtSequence;
    private JABSCheckBox cbActive;
    private JLabel lblSaveFirst;
    private FlexFieldsTable flexFieldsTable;

    public JFlexFieldGroup() {
        setCurrentObject(new CharacteristicsTemplate());
    }

    /** The groups of the screen, against which the code is checked. */
    public void setAllFlexFieldGroup(List allFlexFieldGroup) {
        this.allFlexFieldGroup = allFlexFieldGroup;
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("FlexField_Res");
        txtCode = new JABSTextField();
        txtCode.setName("txtCode");
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(10);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        txtDescription = new JABSTextField();
        txtDescription.setName("txtDescription");
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtSequence = new JABSNumberTextField();
        txtSequence.setName("txtSequence");
        // Negative sequences are not accepted.
        txtSequence.setMinValue(0L);
        txtSequence.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        cbActive = new JABSCheckBox();
        cbActive.setName("cbActive");
        lblSaveFirst = new JLabel(res.getString("msgSaveGroupFirst"));
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCode")), 1, 1);
        panel.addComponent(txtCode, 1, 2);
        panel.addComponent(new JLabel(res.getString("lblSequence")), 1, 3);
        panel.addComponent(txtSequence, 1, 4);
        panel.addComponent(new JLabel(res.getString("lblDescription")), 2, 1);
        panel.addComponent(txtDescription, 2, 2);
        panel.addComponent(new JLabel(res.getString("lblActive")), 2, 3);
        panel.addComponent(cbActive, 2, 4);
        panel.addComponent(lblSaveFirst, 3, 1, 4, 1);
        flexFieldsTable = new FlexFieldsTable(this);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(flexFieldsTable, BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(640, 420));
    }

    private Dialogs getDialog() {
        CharacteristicsTemplate group = (CharacteristicsTemplate) getCurrentObject();
        if (group != null && group.getDialog() != null)
            return group.getDialog();
        // A new group has no screen yet, so the parent's selection is used; the parent must be a
        // JFlexFieldDefinition for this cast.
        return ((JFlexFieldDefinition) getParentPresentationObject()).getDialog();
    }

    public FlexFieldsTable getFlexFieldsTable() {
        return flexFieldsTable;
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, CharacteristicsTemplate.class);
    }

    @Override
    public void create() throws Exception {
        // The server's ID is kept, so the next mapObjectToScreen treats the group as saved.
        getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(getCurrentObject()));
    }

    /** Saves the group with the order of its flex fields; the fields deleted from the list go. */
    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().updateFlexFieldGroup((CharacteristicsTemplate) getCurrentObject(),
                flexFieldsTable.getTableModel().getDataArray());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        CharacteristicsTemplate group = (CharacteristicsTemplate) po;
        boolean editable = getMode() != 3;
        txtCode.setText(group.getCode());
        // The code can be typed only for a new group outside mode 3; a saved group keeps the code
        // the fields table is given.
        txtCode.setEditable(editable && group.getID() == 0);
        txtDescription.setText(group.getDescription());
        txtDescription.setEditable(editable);
        txtSequence.setText(String.valueOf(group.getSequenceNumber()));
        txtSequence.setEditable(editable);
        cbActive.setSelected(group.isActive());
        cbActive.setEnabled(editable);
        boolean saved = group.getID() != 0;
        lblSaveFirst.setVisible(!saved);
        // In mode 3 the fields table gets access level 1; fields can be added only to a saved
        // group that is editable.
        flexFieldsTable.setAccessLevel(editable ? getAccessLevel() : 1);
        flexFieldsTable.setAddButtonVisible(saved && editable);
        // An unsaved group passes a null code. Both values are set before populate, which takes no
        // arguments.
        flexFieldsTable.setFlexFieldGroupCodeAndDialog(saved ? group.getCode() : null, getDialog());
        if (saved)
            flexFieldsTable.populate();
        else
            flexFieldsTable.getTableModel().removeAllRows();
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        CharacteristicsTemplate group = (CharacteristicsTemplate) po;
        // The screen is set once and kept on later saves.
        if (group.getDialog() == null)
            group.setDialog(getDialog());
        group.setCode(txtCode.getText());
        group.setDescription(txtDescription.getText());
        // 0 is the fallback passed to ABSNumberUtils.toInt for the sequence text.
        group.setSequenceNumber(ABSNumberUtils.toInt(txtSequence.getText(), 0));
        group.setActive(cbActive.isSelected());
    }

    /** Refuses an empty code and a code that another group of the screen holds. */
    @Override
    protected boolean validateObject() {
        if (!super.validateObject())
            return false;
        CharacteristicsTemplate group = (CharacteristicsTemplate) getCurrentObject();
        for (Object o : allFlexFieldGroup) {
            CharacteristicsTemplate other = (CharacteristicsTemplate) o;
            // Codes compare case-insensitively with every listed group of another ID, so a new
            // group (ID 0) is checked against all groups with other IDs.
            if (other.getID() != group.getID() && other.getCode().equalsIgnoreCase(group.getCode())) {
                JOptionPane.showMessageDialog(this, res.getString("msgDuplicateCode"), res.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }
}
