/*
 * Data-entry dialog for one standard delivery line of a billing method 6 product, with the inner
 * form as its presentation object. When the dialog is shown, setVisible uses the current line or
 * makes a new one for the set product list, chooses the mode and fills the screen. The inner form
 * creates and updates lines through the contract manager. After a save, the caller's weekly usage
 * table is refreshed when the caller flag is set. setProductListPerCustomer must be called before
 * showing a dialog that has no line, and setDistributionPointAndStandardDelivery decides the
 * delivery text.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.forms.billing.JBM6WeeklyUsageManagement;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The standard delivery line of a billing method 6 product: the quantities its
 * standard delivery brings each day of the week, from its active date.
 */
public class StandardDeliveryHistoryDialogBM6 extends JDataEntryDialog {

    private StandardDelivery standardDelivery;
    private DistributionPoint distributionPoint;
    private ProductListPerCustomer productListPerCustomer;
    private Customer customer;
    /**
     * When true, actionAfterSave refreshes the weekly usage table of plpcPresentation.
     */
    private boolean callerBM6WeeklyUsageMaint;
    private JABSPresentationObject plpcPresentation;

    public StandardDeliveryHistoryDialogBM6(int accessLevel, IABSTableModel model, StandardDelivery standardDelivery,
            boolean modal) throws Exception {
        // Access level, table model and modality go to the data-entry dialog base.
        super(accessLevel, model, modal);
        this.standardDelivery = standardDelivery;
        setTitle(ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res").getString("titleStdDeliveryLine"));
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        // The inner form reads this dialog's standard delivery and distribution point when it
        // fills the screen.
        return new JStandardDeliveryLineBM6();
    }

    /** Shows the line set as current object, or a new one of the product when it has none. */
    @Override
    public void setVisible(boolean visible) {
        // Runs only when a hidden dialog is being shown, so a repeated setVisible(true) does not
        // reset the screen.
        if (visible && !isVisible()) {
            StandardDeliveryLine line = (StandardDeliveryLine) absPresentationObject.getCurrentObject();
            // A new line needs productListPerCustomer to be set, because its ID is read here; the
            // line starts active today.
            if (line == null) {
                line = new StandardDeliveryLine();
                line.setStandardDelivery(standardDelivery);
                line.setPlpcID(productListPerCustomer.getID());
                line.setDateActive(new java.sql.Date(System.currentTimeMillis()));
                absPresentationObject.setCurrentObject(line);
            }
            // Access level 1 gives mode 3, in which the inputs are disabled; otherwise a new line
            // gives mode 1 and an existing one mode 2.
            setMode(getAccessLevel() == 1 ? 3 : line.isNew() ? 1 : 2);
            ((JStandardDeliveryLineBM6) absPresentationObject).mapObjectToScreen(line);
            // Saving is possible in every mode except 3.
            btnSave.setEnabled(getMode() != 3);
            updateNavigationButtons();
        }
        super.setVisible(visible);
    }

    @Override
    public void updateNavigationButtons() {
        super.updateNavigationButtons();
    }

    /** The saved line is no row of the weekly usage list: the list is read again instead. */
    @Override
    public boolean corespondsWithSelectionCriteria(PersistentObject po) {
        // Always returning false means a saved line is never treated as matching the selection.
        return false;
    }

    @Override
    public void actionAfterSave() {
        super.actionAfterSave();
        // Refreshes only when the flag is set and the stored caller is the weekly usage screen.
        if (callerBM6WeeklyUsageMaint && plpcPresentation instanceof JBM6WeeklyUsageManagement)
            ((JBM6WeeklyUsageManagement) plpcPresentation).getbM6WeeklyUsageManagementTable().refreshGrid();
    }

    public void setTextLabel(String text) {
        // Writes the text into the title label supplied by the dialog base.
        titleForm.setText(text);
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCallerBM6WeeklyUsageMaint(boolean callerBM6WeeklyUsageMaint) {
        this.callerBM6WeeklyUsageMaint = callerBM6WeeklyUsageMaint;
    }

    public void setProductListPerCustomer(ProductListPerCustomer productListPerCustomer) {
        this.productListPerCustomer = productListPerCustomer;
    }

    public void setPlpcPresentation(JABSPresentationObject plpcPresentation) {
        this.plpcPresentation = plpcPresentation;
    }

    /**
     * Both values are read when the line is mapped to the screen, to build the delivery text.
     */
    public void setDistributionPointAndStandardDelivery(DistributionPoint distributionPoint, StandardDelivery standardDelivery) {
        this.distributionPoint = distributionPoint;
        this.standardDelivery = standardDelivery;
    }

    /** The fields of one standard delivery line. */
    class JStandardDeliveryLineBM6 extends JABSPresentationObject {

        private final ABSResourceBundle res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");
        private JABSRedisplayField txtDelivery;
        private JABSDateField dfDateActive;
        /**
         * Index 0 is Monday through index 6, Sunday, matching the label keys in jbInit.
         */
        private final JABSSpinField[] spDays = new JABSSpinField[7];

        /**
         * Builds the delivery text field, the active date and one spin field per weekday; the day
         * rows start at grid row 3 and end at row 9.
         */
        @Override
        protected void jbInit() {
            ABSGridBagPanel panel = new ABSGridBagPanel();
            txtDelivery = new JABSRedisplayField();
            txtDelivery.setPreferredSize(ABSGridBagPanel.HUGE_FIELD);
            panel.addComponent(new JLabel(res.getString("colStdDelivery")), 1, 1);
            panel.addFilledComponent(txtDelivery, 1, 2);
            dfDateActive = new JABSDateField();
            dfDateActive.setName("dfDateActive");
            dfDateActive.setNotNull(true);
            dfDateActive.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
            panel.addComponent(new JLabel(res.getString("lblDateActive")), 2, 1);
            panel.addComponent(dfDateActive, 2, 2);
            String[] days = {"colMonday", "colTuesday", "colWednesday", "colThursday", "colFriday", "colSaturday", "colSunday"};
            for (int day = 0; day < 7; day++) {
                spDays[day] = new JABSSpinField();
                spDays[day].setName("spDay" + day);
                // Each day's quantity ranges from 0 to 9999.
                spDays[day].setMinMaxValues(0, 9999);
                panel.addComponent(new JLabel(res.getString(days[day])), 3 + day, 1);
                panel.addComponent(spDays[day], 3 + day, 2);
            }
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
        }

        @Override
        protected void mapObjectToScreen(PersistentObject po) {
            StandardDeliveryLine line = (StandardDeliveryLine) po;
            // The distribution point code is appended in parentheses, so description "Main" with
            // code "A1" shows "Main (A1)"; with no standard delivery the field is empty.
            String point = distributionPoint == null ? "" : " (" + distributionPoint.getCode() + ")";
            txtDelivery.setText(standardDelivery == null ? "" : standardDelivery.getDescription() + point);
            dfDateActive.setDate(line.getDateActive());
            for (int day = 0; day < 7; day++) {
                spDays[day].setIntValue(line.getQuantity(day));
                // Quantities and the active date can be edited in every mode except 3.
                spDays[day].setEnabled(getMode() != 3);
            }
            dfDateActive.setEnabled(getMode() != 3);
        }

        @Override
        protected void mapScreenToObject(PersistentObject po) {
            StandardDeliveryLine line = (StandardDeliveryLine) po;
            // The date and the seven quantities are written back with the same day indexes that
            // were read.
            line.setDateActive(dfDateActive.getSQLDate());
            for (int day = 0; day < 7; day++)
                line.setQuantity(day, spDays[day].getIntValue());
        }

        @Override
        public void create() throws Exception {
            // The ID the contract manager returns becomes the line's ID.
            getCurrentObject().setID(ProxyAppServer.getInstance().getContractMgr().genericCreate(getCurrentObject()));
        }

        @Override
        public void store() throws Exception {
            ProxyAppServer.getInstance().getContractMgr().genericUpdate(getCurrentObject());
        }
    }
}
