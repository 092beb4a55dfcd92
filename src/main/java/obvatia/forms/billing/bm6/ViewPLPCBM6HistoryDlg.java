package obvatia.forms.billing.bm6;

import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The history of a billing method 6 product of a customer: its standard delivery
 * lines, past and present, with their quantities per day.
 */
public class ViewPLPCBM6HistoryDlg extends JDialog {

    private static final String[] COLUMNS = {"lblDateActive", "lblDateInactive", "colMonday", "colTuesday", "colWednesday",
            "colThursday", "colFriday", "colSaturday", "colSunday"};

    private final DefaultTableModel model = new DefaultTableModel();

    /** Shows the history of the product, over the screen that asked for it. */
    public ViewPLPCBM6HistoryDlg(Frame owner, ProductListPerCustomer plpc, JABSPresentationObject parent) {
        super(owner, false);
        ABSResourceBundle res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");
        setTitle(res.getString("btnViewHistory"));
        for (String column : COLUMNS)
            model.addColumn(res.getString(column));
        try {
            for (StandardDeliveryLine line : ProxyAppServer.getInstance().getContractMgr().getAllStandardDeliveryLinesForPLPC(plpc.getID())) {
                Object[] row = new Object[COLUMNS.length];
                row[0] = line.getDateActive();
                row[1] = line.getDateInactive();
                for (int day = 0; day < 7; day++)
                    row[2 + day] = line.getQuantity(day);
                model.addRow(row);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, parent);
        }
        JTable table = new JTable(model);
        table.setEnabled(false);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        setSize(700, 250);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /** Frees the dialog once it is no longer used. */
    public void actionDestroy() {
        dispose();
    }
}
