package obvatia.forms.billing;

import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.delivery.PackingNote;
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
 * The deliveries an invoice line bills: the packing notes delivered to the customer in the invoiced period.
 * It stays open beside the invoice line.
 */
public class InquireDeliveryHistoryDialog extends ABSSimpleDialog {

    private final DefaultTableModel model = new DefaultTableModel();
    private final JTable table = new JTable(model);

    public InquireDeliveryHistoryDialog(Frame frame, JInvoiceLine jInvoiceLine, InvoiceLine line) {
        super(frame);
        // Not modal, so it stays open beside the invoice line and the constructor returns after
        // setVisible.
        setModal(false);
        ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainInvoices_Res");
        model.setColumnIdentifiers(new Object[] {res.getString("lblDate_Text"), res.getString("lblQtyWght_Text")});
        try {
            // A failure while building or reading is reported, and the dialog still opens with the
            // rows read so far.
            jbInit();
            for (PackingNote note : ProxyAppServer.getInstance().getPWBMgr().getDeliveryHistory(line.getID()))
                model.addRow(new Object[] {note.getDeliveryDate(), note.getQuantity()});
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        titleForm.setText(res.getString("btnDeliveryHistory"));
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        setSize(400, 300);
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    /** Shows again the columns the user hid. */
    public void closeShowColumns() {
        // Rebuilds every column from the model, which also resets the widths and order the user
        // set.
        table.createDefaultColumnsFromModel();
    }

    /** Frees the rows it holds. */
    public void actionDestroy() {
        // Only empties the rows; the dialog itself stays.
        model.setRowCount(0);
    }
}
