/*
 * Edits one customer delivery scheme. The scheme sent to and loaded from the customer manager on
 * the app server is held in a field, while the form's current object is a per-week row copied from
 * it. load or createNewObject must run first, because mapObjectToScreen and mapScreenToObject read
 * and write only that field. After each screen-to-object mapping, toRow copies the scheme into the
 * row so the row shows the same values. create and store send the scheme and then reload the
 * customer's scheme list, so setCustomer must be called before a new scheme is made or saved.
 */
package obvatia.forms.customer;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.CustomerDeliverySchemePerWeek;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.RouteStop;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.JGenerationProgress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A delivery scheme of a customer: its code and description, every how many
 * weeks and on which days it delivers, and whether exchange carts deliver it.
 * The list shows it as one row of the week; it is saved as the customer's scheme.
 */
public class JCustomerDeliveryScheme extends JABSPresentationObject {

    /**
     * Resource bundle that supplies every label and the message texts on this form.
     */
    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Customer_Res");
    private Customer customer;
    private CustomerDeliveryScheme scheme;
    private boolean showOnlyActive;
    private List deliveryPoints;
    private JGenerationProgress myProgressDlg;

    final JABSStringTextField txtCode = new JABSStringTextField(6);
    final JABSTextField txtDescription = new JABSTextField();
    final JABSNumberTextField txtFrequency = new JABSNumberTextField();
    final JABSNumberTextField txtOffsetWeek = new JABSNumberTextField();
    final JABSCheckBox cbActive = new JABSCheckBox(res.getString("Active"));
    final JABSCheckBox cbExchangeCart = new JABSCheckBox(res.getString("cbExchangeCart"));
    /**
     * Holds one checkbox per entry of days, in the same order, so box i always stands for
     * days.get(i).
     */
    final List<JABSCheckBox> dayBoxes = new ArrayList<>();
    private final JABSLabel lblRoutes = new JABSLabel();
    /**
     * Filled once in initialize, and used as the index base for dayBoxes when mapping both ways.
     */
    private ArrayList days;

    /** The days of the week to deliver on. */
    protected ArrayList getAllDaysForPresentationObject() {
        // Returns a new empty list here; initialize builds one checkbox per element, so an
        // override decides which days appear and in what order.
        return new ArrayList();
    }

    @Override
    protected void initialize() {
        // days must be set before the checkbox loop below and before any mapping, which index into
        // it.
        days = getAllDaysForPresentationObject();
        txtCode.setUppercase(true);
        txtCode.setNoOfChars(6);
        txtCode.setNotNull(true);
        txtDescription.setNotNull(true);
        txtDescription.setColumns(20);
        txtFrequency.setColumns(3);
        // Frequency is a number of weeks from 1 to 52; the offset week ranges from 0 to 51.
        txtFrequency.setMinValue(1L);
        txtFrequency.setMaxValue(52);
        txtOffsetWeek.setColumns(3);
        txtOffsetWeek.setMinValue(0L);
        txtOffsetWeek.setMaxValue(51);
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JABSLabel(res.getString("Code")), 1, 1);
        panel.addComponent(txtCode, 1, 2);
        panel.addComponent(new JABSLabel(res.getString("Description")), 2, 1);
        panel.addFilledComponent(txtDescription, 2, 2);
        panel.addComponent(new JABSLabel(res.getString("lblFrequency")), 3, 1);
        panel.addComponent(txtFrequency, 3, 2);
        panel.addComponent(new JABSLabel(res.getString("lblOffsetWeek")), 4, 1);
        panel.addComponent(txtOffsetWeek, 4, 2);
        // Zero rows with four columns lets the grid grow downward, so seven days give two rows of
        // 4 and 3.
        JPanel dayPanel = new JPanel(new GridLayout(0, 4));
        for (Object d : days) {
            JABSCheckBox box = new JABSCheckBox(d.toString());
            dayBoxes.add(box);
            dayPanel.add(box);
        }
        // The day grid spans both columns of row 5.
        panel.addComponent(dayPanel, 5, 1, 2, 1);
        panel.addComponent(cbActive, 6, 2);
        panel.addComponent(cbExchangeCart, 7, 2);
        panel.addComponent(new JABSLabel(res.getString("lblRoutes")), 8, 1);
        panel.addComponent(lblRoutes, 8, 2);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // The loaded scheme is kept in the field, and a fresh row with the same ID is returned as
        // the current object and filled from it by toRow.
        scheme = (CustomerDeliveryScheme) ProxyAppServer.getInstance().getCustomerMgr()
                .genericLoad(id, CustomerDeliveryScheme.class);
        CustomerDeliverySchemePerWeek row = new CustomerDeliverySchemePerWeek();
        row.setID(id);
        toRow(row);
        return row;
    }

    @Override
    public PersistentObject createNewObject() throws Exception {
        // A new scheme is tied to the customer set by setCustomer, and an empty row becomes the
        // current object.
        scheme = new CustomerDeliveryScheme();
        scheme.setCustomer(customer);
        return new CustomerDeliverySchemePerWeek();
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        txtCode.setText(scheme.getCode());
        // The code can be typed only in modes 1 and 4; in every other mode it stays fixed.
        txtCode.setEnabled(getMode() == 1 || getMode() == 4);
        // Shows the description in the current language, or blank when the scheme has none in that
        // language.
        DescriptionObject d = DescriptionObject.find(scheme.getAllDescriptions(), ABSSettings.getCurrentLanguage());
        txtDescription.setText(d == null ? "" : d.getDescription());
        txtFrequency.setText(String.valueOf(scheme.getFrequency()));
        txtOffsetWeek.setText(String.valueOf(scheme.getOffsetWeek()));
        // Box i is checked when the scheme's days contain days.get(i), so the match depends on how
        // those day objects compare for equality.
        for (int i = 0; i < days.size(); i++)
            dayBoxes.get(i).setSelected(scheme.getAllDays().contains(days.get(i)));
        cbActive.setSelected(scheme.isActive());
        cbExchangeCart.setSelected(scheme.isExchangeCart());
        StringBuilder routes = new StringBuilder();
        for (RouteStop rs : scheme.getAllRoutes()) {
            // Stops flagged 'D' are skipped, and inactive stops are skipped too when
            // showOnlyActive is set; route number 12 with stop 3 adds "12/3 ", then the driving
            // day and two spaces.
            if (rs.getDbFlag() != 'D' && (rs.isActive() || !showOnlyActive))
                routes.append(rs.getRoute().getRouteNumber()).append('/').append(rs.getStopNumber()).append(' ')
                        .append(rs.getRoute().getDrivingDay()).append("  ");
        }
        lblRoutes.setText(routes.toString());
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        scheme.setCode(txtCode.getText());
        // The scheme's description list is replaced by one holding only the current language's
        // text.
        ArrayList<DescriptionObject> descriptions = new ArrayList<>();
        descriptions.add(new DescriptionObject('X', ABSSettings.getCurrentLanguage(), txtDescription.getText()));
        scheme.setAllDescriptions(descriptions);
        // An empty frequency field is saved as 1; the offset week is taken as typed.
        scheme.setFrequency(txtFrequency.getText().isEmpty() ? 1 : txtFrequency.getValue());
        scheme.setOffsetWeek(txtOffsetWeek.getValue());
        ArrayList<Day> chosen = new ArrayList<>();
        // Chosen days keep the order of days, and each element is cast to Day.
        for (int i = 0; i < days.size(); i++) {
            if (dayBoxes.get(i).isSelected())
                chosen.add((Day) days.get(i));
        }
        scheme.setAllDays(chosen);
        scheme.setActive(cbActive.isSelected());
        scheme.setExchangeCart(cbExchangeCart.isSelected());
        // Keeps the row shown in the list in step with the scheme just filled.
        toRow((CustomerDeliverySchemePerWeek) po);
    }

    /** A scheme delivers on one day at least. */
    @Override
    protected boolean validateObject() {
        // The framework's own checks run first; when they fail, no day message is shown.
        if (!super.validateObject())
            return false;
        if (dayBoxes.stream().noneMatch(JABSCheckBox::isSelected)) {
            JOptionPane.showMessageDialog(this, res.getString("msgChooseDay"), res.getString("titleDelivery_Scheme_Per"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    public void create() throws Exception {
        // The scheme is sent with ID 0 and its customer set; the ID returned is then written to
        // both the scheme and the current row, so the two carry the same ID.
        scheme.setID(0);
        scheme.setCustomer(customer);
        long id = ProxyAppServer.getInstance().getCustomerMgr().genericCreate(scheme);
        scheme.setID(id);
        getCurrentObject().setID(id);
        refreshCustomer();
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getCustomerMgr().genericUpdate(scheme);
        refreshCustomer();
    }

    /** The customer's list of schemes follows what was saved. */
    private void refreshCustomer() {
        // Replaces the customer's whole scheme list with the one the server returns for that
        // customer's ID.
        customer.setAllDeliverySchemes(ProxyAppServer.getInstance().getCustomerMgr().getCustomerDeliverySchemes(customer.getID()));
    }

    /**
     * Days and routes are cleared before they are added, so calling this again on the same row
     * does not duplicate them.
     */
    private void toRow(CustomerDeliverySchemePerWeek row) {
        row.setCode(scheme.getCode());
        row.setAllDescriptions(scheme.getAllDescriptions());
        row.setFrequency(scheme.getFrequency());
        row.setOffsetWeek(scheme.getOffsetWeek());
        row.setCustomerDeliverySchemeActive(scheme.isActive());
        row.getAllDays().clear();
        row.getAllDays().addAll(scheme.getAllDays());
        row.getAllRoutes().clear();
        row.addRoutes(scheme.getAllRoutes());
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /** Only the active route stops are shown. */
    public void setShowOnlyActive(boolean showOnlyActive) {
        this.showOnlyActive = showOnlyActive;
    }

    /** The customer's delivery points that the scheme may serve. */
    public void setDeliveryPoints(List deliveryPoints) {
        this.deliveryPoints = deliveryPoints;
    }

    /** The user's right on the screen: 1 only shows the scheme. */
    public void setAccessRight(Integer accessRight) {
        setAccessLevel(accessRight);
        // Fields are enabled only for access right 0; any other value disables them. The routes
        // label is left as it is, and a null right fails on unboxing.
        for (Component c : new Component[] {txtCode, txtDescription, txtFrequency, txtOffsetWeek, cbActive, cbExchangeCart})
            c.setEnabled(accessRight == 0);
        dayBoxes.forEach(b -> b.setEnabled(accessRight == 0));
    }

    /** The window that follows the scheme's processing on the server, while there is one. */
    public JGenerationProgress getMyProgressDlg() {
        return myProgressDlg;
    }
}
