/*
 * Modal dialog that fills in and saves a consignment note. The constructor lays out the fields,
 * loads all products through the product manager and prefills the fields from the given note.
 * Choosing a customer reloads the employee list with that customer's wearers. actionSave checks
 * the input, copies it into the note, calls save and closes. The public constructor also shows the
 * dialog; the protected one, with its own title key, builds it without showing it, for subclasses.
 */
package obvatia.forms.delivery;

import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.garment.Wearer;
import obvatia.bl.product.Product;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Adds a consignment note: the customer, the delivery date, the product and its
 * quantity, and the employee who takes them. The note starts as new.
 */
public class AddConsignmentNoteDialog extends JDialog {

    protected final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ConsignmentNotesScreen_Res");
    /**
     * The note being edited; actionSave overwrites its fields only after all checks pass.
     */
    protected ConsignmentNote consignmentNote;

    final JABSCustomerSearchField srfCustomer = new JABSCustomerSearchField();
    final JABSDateField dfDeliveryDate = new JABSDateField();
    final JABSComboBox cmbProduct = new JABSComboBox(new DefaultComboBoxModel<>());
    final JABSNumberTextField txtQuantity = new JABSNumberTextField();
    final JABSComboBox cmbEmployee = new JABSComboBox(new DefaultComboBoxModel<>());
    final JABSButton btnSave = new JABSButton();
    /**
     * Protected so subclasses can add rows to the same grid.
     */
    protected final ABSGridBagPanel panel = new ABSGridBagPanel();

    public AddConsignmentNoteDialog(Frame frame, ConsignmentNote consignmentNote) {
        this(frame, consignmentNote, "titleAddConsignmentNote");
        // The dialog is modal, so this call blocks until it is hidden, and the constructor returns
        // only after that.
        setVisible(true);
    }

    protected AddConsignmentNoteDialog(Frame frame, ConsignmentNote consignmentNote, String titleKey) {
        super(frame, true);
        this.consignmentNote = consignmentNote;
        setTitle(res.getString(titleKey));
        panel.addComponent(new JABSLabel(res.getString("lblShipToCustomer")), 1, 1);
        panel.addFilledComponent(srfCustomer, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("lblDeliveryDate")), 2, 1);
        panel.addComponent(dfDeliveryDate, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("lblProduct")), 3, 1);
        panel.addFilledComponent(cmbProduct, 3, 2);
        panel.addComponent(new JABSLabel(res.getString("lblQuantity")), 4, 1);
        txtQuantity.setColumns(6);
        txtQuantity.setMinValue(0L);
        panel.addComponent(txtQuantity, 4, 2);
        panel.addComponent(new JABSLabel(res.getString("lblEmployee")), 5, 1);
        panel.addFilledComponent(cmbEmployee, 5, 2);
        try {
            // The products are fetched once here; on failure the handler reports it and the combo
            // keeps what was added.
            for (Object p : ProxyAppServer.getInstance().getProductMgr().genericGetAll(null, Product.class))
                ((DefaultComboBoxModel<Object>) cmbProduct.getModel()).addElement(p);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
        // Each customer choice rebuilds the employee list from that customer.
        srfCustomer.addActionListener(e -> fillEmployees(srfCustomer.getSelectedCustomer()));

        btnSave.setName("btnSave");
        btnSave.setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnSave"));
        btnSave.addActionListener(e -> actionSave());
        JABSButton btnCancel = new JABSButton();
        btnCancel.setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnCancel"));
        btnCancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnSave);
        buttons.add(btnCancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        srfCustomer.setPersistentObject(consignmentNote.getCustomer());
        // A note with no delivery date starts on the current date.
        dfDeliveryDate.setDate(consignmentNote.getDeliveryDate() != null ? consignmentNote.getDeliveryDate()
                : new java.util.Date());
        cmbProduct.setSelectedItem(consignmentNote.getProduct());
        // A quantity of 0 or less shows an empty field.
        txtQuantity.setText(consignmentNote.getQuantity() > 0 ? String.valueOf(consignmentNote.getQuantity()) : "");
        cmbEmployee.setSelectedItem(consignmentNote.getEmployee());
        setSize(520, 280);
        setLocationRelativeTo(frame);
    }

    private void fillEmployees(Customer customer) {
        DefaultComboBoxModel<Object> model = (DefaultComboBoxModel<Object>) cmbEmployee.getModel();
        model.removeAllElements();
        // A null first entry lets no employee be chosen; with no customer it is the only entry.
        model.addElement(null);
        if (customer == null)
            return;
        try {
            for (Object w : ProxyAppServer.getInstance().getDeliveryMgr().genericLoadAll(customer.getID(), Wearer.class))
                model.addElement(w);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Checks what was typed, saves the note and closes; false when something is missing. */
    public boolean actionSave() {
        // The fields are checked in this order and the first gap names its label; a chosen
        // customer with an empty date reports lblDeliveryDate. The quantity must be positive even
        // though the field accepts 0.
        String missing = srfCustomer.getSelectedCustomer() == null ? "lblShipToCustomer"
                : dfDeliveryDate.getSQLDate() == null ? "lblDeliveryDate"
                : cmbProduct.getSelectedItem() == null ? "lblProduct"
                : !txtQuantity.isPositive() ? "lblQuantity" : null;
        if (missing != null) {
            JOptionPane.showMessageDialog(this, res.getString("msgFillIn") + " " + res.getString(missing),
                    res.getString("titleConsignmentNotes"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        consignmentNote.setCustomer(srfCustomer.getSelectedCustomer());
        consignmentNote.setDeliveryDate(dfDeliveryDate.getSQLDate());
        consignmentNote.setProduct((Product) cmbProduct.getSelectedItem());
        consignmentNote.setQuantity(txtQuantity.getValue());
        consignmentNote.setEmployee((Wearer) cmbEmployee.getSelectedItem());
        try {
            // If saving fails, the dialog stays open and false is returned, but the note already
            // holds the typed values.
            save();
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
        setVisible(false);
        return true;
    }

    /**
     * Protected so a subclass can change how the note is persisted; here it creates the note and
     * stores the returned ID on it.
     */
    protected void save() throws Exception {
        consignmentNote.setID(ProxyAppServer.getInstance().getDeliveryMgr().genericCreate(consignmentNote));
    }

    /** Lets go of the note and the window. */
    public void actionDestroy() {
        consignmentNote = null;
        dispose();
    }
}
