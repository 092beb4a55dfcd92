package obvatia.forms.billing;

import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.swing.JABSLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The invoices screen: the invoices of the business unit by status, unsettled,
 * finalized and cancelled, each in its list; a customer picked limits them to his.
 * The finalized ones are credited (and, with settlement, assigned to routes) from their list, and,
 * while it holds any, all marked or unmarked to be shown on the web.
 */
public class JMaintainInvoices extends JABSPresentationObject {

    final JABSCustomerSearchField srfCustomer = new JABSCustomerSearchField();
    InvoiceHeaderTableForStatus customerUnsettledTable;
    InvoiceHeaderTableForStatus customerSettledTable;
    InvoiceHeaderTableForStatus cancelledTable;
    final JTabbedPane tabs = new JTabbedPane();

    @Override
    protected void jbInit() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        // Status codes 1, 2 and 3 give the unsettled, finalized and cancelled lists.
        customerUnsettledTable = new InvoiceHeaderTableForStatus(this, "1");
        customerSettledTable = new InvoiceHeaderTableForStatus(this, "2");
        // Cancelled invoices can only be viewed and refreshed.
        cancelledTable = new InvoiceHeaderTableForStatus(this, JABSTablePanel.VIEW | JABSTablePanel.REFRESH, "3");
        customerSettledTable.btnCreditInvoice.setVisible(true);
        // The assign-to-route button can be null, so it is shown only when it exists.
        if (customerSettledTable.btnAssignToRoute != null)
            customerSettledTable.btnAssignToRoute.setVisible(true);
        // Fires on every model change, the populate in populateTables too. Mark and unmark all are
        // enabled only while the finalized list holds rows.
        customerSettledTable.getTableModel().addTableModelListener(e -> {
            boolean rows = customerSettledTable.getTableModel().getRowCount() > 0;
            customerSettledTable.btnMarkAll.setEnabled(rows);
            customerSettledTable.btnUnMarkAll.setEnabled(rows);
        });
        JPanel customer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        customer.add(new JABSLabel(res.getString("lblCustomer")));
        customer.add(srfCustomer);
        // The tab order follows tables().
        for (InvoiceHeaderTableForStatus table : tables())
            tabs.addTab(table.getTitle(), table);
        setLayout(new BorderLayout());
        add(customer, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        // Picking or clearing a customer refills all three lists.
        srfCustomer.addActionListener(e -> populateTables());
        populateTables();
    }

    InvoiceHeaderTableForStatus[] tables() {
        return new InvoiceHeaderTableForStatus[] {customerUnsettledTable, customerSettledTable, cancelledTable};
    }

    /** Lists each status's invoices, of the customer picked or of all. */
    void populateTables() {
        Customer customer = srfCustomer.getSelectedCustomer();
        for (InvoiceHeaderTableForStatus table : tables()) {
            SelectionCriteria sc = new SelectionCriteria();
            // Fresh criteria for each table, so no earlier customer's condition stays. Without a
            // customer the lists are not limited.
            if (customer != null)
                sc.addEqualCondition("customer_id", customer.getID());
            table.setExtraSelectionCriteria(sc);
            table.populate();
        }
    }
}
