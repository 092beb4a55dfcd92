/*
 * Edit form for one EmblemTemplateLine. It sits under a JEmblemTemplate parent form and uses it
 * for the colour list, the template ID and price parsing. mapObjectToScreen refills the colour
 * combo from the parent each time a line is shown and selects the line's colour by ID.
 * mapScreenToObject writes the fields back and links the line to the parent's current template.
 * load, create and store go to the garment manager on the server.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * One emblem of an emblem template: code, position on the garment, description,
 * the text embroidered, its colour (one of the customer's) and its price.
 */
public class JEmblem extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    private JABSTextField txtCode;
    private JABSTextField txtPosition;
    private JABSTextField txtDescription;
    private JABSTextField txtEmblemText;
    private JABSComboBox cmbEmbroideryColor;
    private JABSTextField txtPrice;
    private JABSCheckBox cbActive;

    public JEmblem() {
        // Starts with an empty line, so the form has an object before any line is loaded.
        setCurrentObject(new EmblemTemplateLine());
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        txtCode = field("txtCode", ABSGridBagPanel.SHORT_3_FIELD);
        txtCode.setNotNull(true);
        // The code is the only field marked not null.
        txtCode.setNoOfChars(10);
        txtPosition = field("txtPosition", ABSGridBagPanel.MEDIUM_FIELD);
        txtDescription = field("txtDescription", ABSGridBagPanel.LONG_2_FIELD);
        txtEmblemText = field("txtEmblemText", ABSGridBagPanel.LONG_2_FIELD);
        txtPrice = field("txtPrice", ABSGridBagPanel.SHORT_3_FIELD);
        cmbEmbroideryColor = new JABSComboBox(new DefaultComboBoxModel<Object>());
        cmbEmbroideryColor.setName("cmbEmbroideryColor");
        cbActive = new JABSCheckBox();
        cbActive.setName("cbActive");

        ABSGridBagPanel panel = new ABSGridBagPanel();
        // Each pair holds a resource key for the label and the component it labels; the order of
        // the array is the order on screen.
        Object[][] rows = {{"lblCode", txtCode}, {"lblPosition", txtPosition}, {"lblDescription", txtDescription},
            {"lblEmblemText", txtEmblemText}, {"lblEmbroideryColor", cmbEmbroideryColor}, {"lblPrice", txtPrice},
            {"lblActive", cbActive}};
        for (int i = 0; i < rows.length; i++) {
            // Rows start at 1, with the label in column 1 and the field in column 2.
            panel.addComponent(new JLabel(res.getString((String) rows[i][0])), i + 1, 1);
            panel.addComponent((java.awt.Component) rows[i][1], i + 1, 2);
        }
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    private JABSTextField field(String name, java.awt.Dimension size) {
        JABSTextField field = new JABSTextField();
        field.setName(name);
        field.setPreferredSize(size);
        return field;
    }

    /**
     * The cast assumes the parent presentation object is a JEmblemTemplate; any other parent
     * throws ClassCastException.
     */
    private JEmblemTemplate getTemplateForm() {
        return (JEmblemTemplate) getParentPresentationObject();
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, EmblemTemplateLine.class);
    }

    @Override
    public void create() throws Exception {
        // genericCreate returns the new ID, which is written to the current object.
        getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr().genericCreate(getCurrentObject()));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().genericUpdate(getCurrentObject());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        EmblemTemplateLine line = (EmblemTemplateLine) po;
        DefaultComboBoxModel<Object> colors = (DefaultComboBoxModel<Object>) cmbEmbroideryColor.getModel();
        colors.removeAllElements();
        // The leading null entry lets a line have no colour, and it stays selected when no colour
        // matches.
        colors.addElement(null);
        try {
            // If the colours can't be loaded, the error is reported and the form still shows, with
            // only the empty choice.
            colors.addAll(getTemplateForm().getEmbroideryColors());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        for (int i = 0; i < colors.getSize(); i++) {
            // Colours are matched by ID, so an equal colour held as a different object is still
            // found.
            if (colors.getElementAt(i) != null && line.getEmbroideryColor() != null
                    && ((EmbroideryColor) colors.getElementAt(i)).getID() == line.getEmbroideryColor().getID())
                colors.setSelectedItem(colors.getElementAt(i));
        }
        txtCode.setText(line.getCode());
        txtPosition.setText(line.getPosition());
        txtDescription.setText(line.getDescription());
        txtEmblemText.setText(line.getEmblemText());
        txtPrice.setText(line.getPrice() == null ? "" : String.valueOf(line.getPrice()));
        cbActive.setSelected(line.isActive());
        // Mode 3 makes every field read-only; any other mode allows editing.
        boolean editable = getMode() != 3;
        for (JABSTextField field : new JABSTextField[] {txtCode, txtPosition, txtDescription, txtEmblemText, txtPrice})
            field.setEditable(editable);
        cmbEmbroideryColor.setEnabled(editable);
        cbActive.setEnabled(editable);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        EmblemTemplateLine line = (EmblemTemplateLine) po;
        // The line is tied to the ID of the template currently in the parent form.
        line.setEmblemTemplateID(getTemplateForm().getCurrentObject().getID());
        line.setCode(txtCode.getText());
        line.setPosition(txtPosition.getText());
        line.setDescription(txtDescription.getText());
        line.setEmblemText(txtEmblemText.getText());
        line.setEmbroideryColor((EmbroideryColor) cmbEmbroideryColor.getSelectedItem());
        line.setPrice(JEmblemTemplate.price(txtPrice));
        line.setActive(cbActive.isSelected());
    }

    /** Refuses an empty code and a price that is not a number. */
    @Override
    protected boolean validateObject() {
        if (!super.validateObject())
            return false;
        // The base checks, such as the required code, run first; then a non-null text that
        // JEmblemTemplate.price can't turn into a value is refused.
        if (txtPrice.getText() != null && JEmblemTemplate.price(txtPrice) == null) {
            JOptionPane.showMessageDialog(this, res.getString("msgInvalidPrice"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
