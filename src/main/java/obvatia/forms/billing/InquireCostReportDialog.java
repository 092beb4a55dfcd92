/*
 * Loads the cost center lines of an invoice line and shows each cost center with its billed
 * quantity and amount in a plain table. The constructor builds, fills, sizes and shows the dialog
 * itself, so the caller needs nothing after constructing it.
 */
package obvatia.forms.billing;

import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.InvoiceLine;
import obvatia.forms.ABSSimpleDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The cost report of an invoice line: the quantity and amount charged to each cost center.
 */
public class InquireCostReportDialog extends ABSSimpleDialog {

    protected final DefaultTableModel model = new DefaultTableModel();

    public InquireCostReportDialog(Frame frame, InvoiceLine invoiceLine, int decimals) {
        super(frame);
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        model.setColumnIdentifiers(new Object[] {res.getString("lblCostCenter_Text"), res.getString("lblQtyWght_Text"),
            res.getString("lblAmount_Text")});
        try {
            jbInit();
            // The quantity is rounded to the given decimals: with decimals 2, a quantity of 3.456
            // shows as 3.46.
            for (CostCenterInvoiceLine cc : ProxyAppServer.getInstance().getBillingMgr().getCostCenterInvoiceLines(invoiceLine.getID()))
                model.addRow(new Object[] {cc.getCostCenter(), String.format("%." + decimals + "f", cc.getBilledQty()), cc.getAmount()});
        } catch (Exception e) {
            // A failed load keeps the rows that were added before the failure.
            ExceptionHandler.handle(e);
        }
        titleForm.setText(res.getString("btnCostReport") + " " + invoiceLine.getCode());
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setSize(500, 300);
        setLocationRelativeTo(frame);
        setVisible(true);
    }
}
