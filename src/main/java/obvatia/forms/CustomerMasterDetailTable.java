package obvatia.forms;

import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A list of the records of one customer: the customer is picked in the search
 * field above the list, which then shows that customer's records (only the
 * active ones, when asked).
 */
public abstract class CustomerMasterDetailTable extends JABSTablePanel {

    protected JABSCustomerSearchField srfCustomer;
    protected JCheckBox cbOnlyShowActive;
    private final Frame parentFrame;

    public CustomerMasterDetailTable(Frame parent) {
        super(true, ADD | MODIFY | DELETE | PRINT | DUPLICATE | VIEW | REFRESH);
        this.parentFrame = parent;
    }

    @Override
    protected void createHeaderPanel() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
        srfCustomer = new JABSCustomerSearchField();
        srfCustomer.setName("srfCustomer");
        srfCustomer.addActionListener(e -> populate(srfCustomer.getSelectedCustomer(), cbOnlyShowActive.isSelected()));
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnlyShowActive"));
        cbOnlyShowActive.setName("cbOnlyShowActive");
        cbOnlyShowActive.setSelected(true);
        cbOnlyShowActive.addActionListener(e -> populate());
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        headerPanel.add(new JLabel(res.getString("lblCustomer")));
        headerPanel.add(srfCustomer);
        headerPanel.add(cbOnlyShowActive);
    }

    /** Lists the records of the customer; none without a customer. */
    protected abstract void populate(Customer customer, boolean onlyShowActive);

    /** A record can be added once a customer is picked. */
    protected boolean doEnableAddButton() {
        return getAccessLevel() == 0 && srfCustomer != null && srfCustomer.getSelectedCustomer() != null;
    }

    @Override
    protected void enableDisableToolbarButtons() {
        super.enableDisableToolbarButtons();
        if (btnAdd != null)
            btnAdd.setEnabled(doEnableAddButton());
    }

    @Override
    public JFrame getParentFrame() {
        return parentFrame instanceof JFrame ? (JFrame) parentFrame : super.getParentFrame();
    }
}
