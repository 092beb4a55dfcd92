/*
 * Edits a customer's emblem template: code, description, active flag and four prices sit above an
 * emblem table and an embroidery colour table. mapObjectToScreen fills the fields and both tables
 * from the template and its customer. mapScreenToObject copies the fields back, and validateObject
 * checks prices and code before create or store send the template to the garment manager. The
 * emblem table is read from the server only once the template has an ID, and it reloads after each
 * row change.
 */
package obvatia.forms.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

/**
 * An emblem template of a customer: code, description, prices and whether active,
 * with its emblems and the customer's embroidery colours below. Emblems are
 * added once the template is saved.
 */
public class JEmblemTemplate extends JABSPresentationObject {

    /**
     * Transient, so it is not serialized with the form; jbInit sets it before refuse or the layout
     * reads any text.
     */
    private transient ABSResourceBundle res;
    private JABSTextField txtCode;
    private JABSTextField txtDescription;
    private JABSCheckBox cbActive;
    /**
     * Application, reapplication, removal and weekly price fields, in that order. The order must
     * match the prices array in mapObjectToScreen and the indexes in mapScreenToObject.
     */
    private JABSTextField[] txtPrices;
    private JLabel lblSaveFirst;
    private EmblemsTable emblemsTable;
    private EmbroideryColorTable embroideryColorTable;

    public JEmblemTemplate() {
        setCurrentObject(new EmblemTemplate());
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        txtCode = field("txtCode", ABSGridBagPanel.SHORT_3_FIELD);
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(10);
        txtDescription = field("txtDescription", ABSGridBagPanel.LONG_2_FIELD);
        txtDescription.setNoOfChars(60);
        cbActive = new JABSCheckBox();
        cbActive.setName("cbActive");
        String[] priceLabels = {"lblApplicationPrice", "lblReapplicationPrice", "lblRemovalPrice", "lblWeeklyPrice"};
        txtPrices = new JABSTextField[priceLabels.length];

        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCode")), 1, 1);
        panel.addComponent(txtCode, 1, 2);
        panel.addComponent(new JLabel(res.getString("lblActive")), 1, 3);
        panel.addComponent(cbActive, 1, 4);
        panel.addComponent(new JLabel(res.getString("lblDescription")), 2, 1);
        panel.addComponent(txtDescription, 2, 2, 3, 1);
        for (int i = 0; i < priceLabels.length; i++) {
            txtPrices[i] = field("txtPrice" + i, ABSGridBagPanel.SHORT_3_FIELD);
            // Two prices per row from row 3: i / 2 picks the row and i % 2 the column pair. So i =
            // 0 goes to row 3 columns 1–2, i = 1 to row 3 columns 3–4, i = 2 to row 4 columns 1–2,
            // and i = 3 to row 4 columns 3–4.
            panel.addComponent(new JLabel(res.getString(priceLabels[i])), 3 + i / 2, 1 + 2 * (i % 2));
            panel.addComponent(txtPrices[i], 3 + i / 2, 2 + 2 * (i % 2));
        }
        lblSaveFirst = new JLabel(res.getString("msgSaveTemplateFirst"));
        panel.addComponent(lblSaveFirst, 5, 1, 4, 1);

        emblemsTable = new EmblemsTable(this);
        emblemsTable.getTableModel().addTableModelListener(e -> {
            // Inserts, deletes and updates of given rows count as row changes. An update ending at
            // Integer.MAX_VALUE, as a whole-table refresh sends, does not, so such a refresh does
            // not start another reload.
            boolean rowChanged = e.getType() != TableModelEvent.UPDATE || e.getLastRow() != Integer.MAX_VALUE;
            // Only a saved template is reloaded, since ID 0 has no emblems on the server.
            // invokeLater lets the current table event finish before the table is refilled.
            if (rowChanged && getCurrentObject().getID() != 0)
                SwingUtilities.invokeLater(this::loadEmblems);
        });
        embroideryColorTable = new EmbroideryColorTable(this);
        JPanel children = new JPanel(new GridLayout(2, 1));
        children.add(emblemsTable);
        children.add(embroideryColorTable);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
        add(children, BorderLayout.CENTER);
        setPreferredSize(new java.awt.Dimension(760, 560));
    }

    private JABSTextField field(String name, java.awt.Dimension size) {
        JABSTextField field = new JABSTextField();
        field.setName(name);
        field.setPreferredSize(size);
        return field;
    }

    /** The customer of the template: its own, or for a new one the customer of the list. */
    public Customer getCustomer() {
        EmblemTemplate et = (EmblemTemplate) getCurrentObject();
        // The template's own customer comes first. A new template has none until mapScreenToObject
        // sets it, so the list dialog's parent object is used instead; outside a JDataEntryDialog
        // the result is null.
        if (et != null && et.getCustomer() != null)
            return et.getCustomer();
        return getDataEntryForm() instanceof JDataEntryDialog
                ? (Customer) ((JDataEntryDialog) getDataEntryForm()).getParentObject() : null;
    }

    /** Lists the template's emblems as the server holds them (again after one is added, changed or deleted). */
    private void loadEmblems() {
        try {
            // Fetched by the template's ID; on failure the error is reported on this form and the
            // table keeps its old rows.
            emblemsTable.populate(new ArrayList<EmblemTemplateLine>(ProxyAppServer.getInstance().getGarmentMgr()
                    .genericLoadAll(getCurrentObject().getID(), EmblemTemplateLine.class)));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** The customer's embroidery colours. */
    public List<EmbroideryColor> getEmbroideryColors() throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        // getCustomer() must not be null here; mapObjectToScreen checks this before calling.
        sc.addEqualCondition("customer_id", getCustomer().getID());
        return new ArrayList<>(ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, EmbroideryColor.class));
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getGarmentMgr().genericLoad(id, EmblemTemplate.class);
    }

    @Override
    public void create() throws Exception {
        getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr().createEmblemTemplate((EmblemTemplate) getCurrentObject()));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().updateEmblemTemplate((EmblemTemplate) getCurrentObject());
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        EmblemTemplate et = (EmblemTemplate) po;
        // Fields are editable only outside mode 3 and at access level 0; the code is also locked
        // in mode 2.
        boolean editable = getMode() != 3 && getAccessLevel() == 0;
        txtCode.setText(et.getCode());
        txtCode.setEditable(editable && getMode() != 2);
        txtDescription.setText(et.getDescription());
        txtDescription.setEditable(editable);
        cbActive.setSelected(et.isActive());
        cbActive.setEnabled(editable);
        Double[] prices = {et.getApplicationPrice(), et.getReapplicationPrice(), et.getRemovalPrice(), et.getWeeklyPrice()};
        for (int i = 0; i < prices.length; i++) {
            // A missing price shows as empty text, which price() reads back as null.
            txtPrices[i].setText(prices[i] == null ? "" : String.valueOf(prices[i]));
            txtPrices[i].setEditable(editable);
        }
        boolean saved = et.getID() != 0;
        lblSaveFirst.setVisible(!saved);
        // Emblems get the form's access level only for a saved template in mode 2, otherwise level
        // 1. The colour table gets level 1 only in mode 3.
        emblemsTable.setAccessLevel(saved && getMode() == 2 ? getAccessLevel() : 1);
        embroideryColorTable.setAccessLevel(getMode() == 3 ? 1 : getAccessLevel());
        Customer customer = getCustomer();
        try {
            // Amounts use the customer's currency decimals, or 2 when there is no customer or
            // currency.
            emblemsTable.setDecimals(customer != null && customer.getCurrency() != null ? customer.getCurrency().getDecimals() : 2);
            if (saved)
                loadEmblems();
            else
                emblemsTable.populate(new ArrayList<EmblemTemplateLine>());
            // Without a customer the colour table gets ID 0 and an empty list, since
            // getEmbroideryColors needs a customer.
            embroideryColorTable.setCustomerID(customer != null ? customer.getID() : 0);
            embroideryColorTable.populate(customer != null ? getEmbroideryColors() : new ArrayList<EmbroideryColor>());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        EmblemTemplate et = (EmblemTemplate) po;
        // The customer is set once and kept on later saves.
        if (et.getCustomer() == null)
            et.setCustomer(getCustomer());
        et.setCode(txtCode.getText());
        et.setDescription(txtDescription.getText());
        et.setActive(cbActive.isSelected());
        et.setApplicationPrice(price(txtPrices[0]));
        et.setReapplicationPrice(price(txtPrices[1]));
        et.setRemovalPrice(price(txtPrices[2]));
        et.setWeeklyPrice(price(txtPrices[3]));
    }

    /** Refuses an empty code, a price that is not a number and a code the customer's other templates hold. */
    @Override
    protected boolean validateObject() {
        if (!super.validateObject())
            return false;
        for (JABSTextField txtPrice : txtPrices) {
            // A price is refused only when it has text that price() can't read; null text passes.
            if (txtPrice.getText() != null && price(txtPrice) == null)
                return refuse("msgInvalidPrice");
        }
        EmblemTemplate et = (EmblemTemplate) getCurrentObject();
        JDataEntryDialog dialog = (JDataEntryDialog) getDataEntryForm();
        // Codes are compared case-insensitively with every row of the list dialog, skipping the
        // row with this template's ID. For example, with "AB1" listed under another ID, "ab1" is
        // refused. The form must be in a JDataEntryDialog for the cast above.
        for (Object row : dialog.getTableModel().getDataArray()) {
            EmblemTemplate other = (EmblemTemplate) row;
            if (other.getID() != et.getID() && other.getCode().equalsIgnoreCase(et.getCode()))
                return refuse("msgDuplicateCode");
        }
        return true;
    }

    /**
     * Shows the keyed message as an error dialog and returns false, so validateObject can return
     * its result directly.
     */
    private boolean refuse(String key) {
        JOptionPane.showMessageDialog(this, res.getString(key), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    static Double price(JABSTextField field) {
        if (field.getText() == null)
            return null;
        try {
            // Trims spaces and takes a comma as the decimal point. " 12,50 " gives 12.5, while
            // "1.234,5" becomes "1.234.5" and gives null.
            return Double.valueOf(field.getText().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
