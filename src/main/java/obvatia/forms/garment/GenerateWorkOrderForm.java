package obvatia.forms.garment;

import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Generates the work orders that issue new garments to a wearer for the inventories
 * given (for a plant loss, the quantity lost), on the date requested; the listener
 * is told when they are made.
 */
public class GenerateWorkOrderForm extends JDialog {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("GenerateWorkOrder_Res");
    private final transient ABSProcessListener processListener;
    private final List<WearerInventory> wearerInventories;
    private final JABSDateField txtRequestedDate = new JABSDateField();
    private final JButton btnGenerate = new JButton();

    public GenerateWorkOrderForm(Frame parent, Wearer wearer, ABSProcessListener processListener,
            List<WearerInventory> wearerInventories) {
        super(parent, true);
        this.processListener = processListener;
        this.wearerInventories = wearerInventories;
        setTitle(res.getString("titleGenerateWorkOrder") + (wearer != null ? " - " + wearer : ""));

        DefaultTableModel rows = new DefaultTableModel(new Object[] {res.getString("colProduct"),
                res.getString("colSize"), res.getString("colFinishingMethod"), res.getString("colQuantity")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (WearerInventory wi : wearerInventories)
            rows.addRow(new Object[] {wi.getProduct().getCode(), wi.getSizeDefinition().getCode(),
                    wi.getFinishingMethod().getCode(), wi.getPlantLossOrderedQty()});
        JTable table = new JTable(rows);
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(400, 80));

        txtRequestedDate.setDate(new Date(System.currentTimeMillis()));
        txtRequestedDate.addPropertyChangeListener("date", e -> btnGenerate.setEnabled(txtRequestedDate.isFilled()));
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        datePanel.add(new JLabel(res.getString("lblRequestedDate")));
        datePanel.add(txtRequestedDate);

        btnGenerate.setText(res.getString("btnGenerate"));
        btnGenerate.addActionListener(e -> actionGenerate());
        JButton btnCancel = new JButton(res.getString("btnCancel"));
        btnCancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnGenerate);
        buttons.add(btnCancel);

        getContentPane().add(datePanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /** Makes the work orders on the server, then tells the listener and closes. */
    protected boolean actionGenerate() {
        try {
            int made = ProxyAppServer.getInstance().getGarmentMgr()
                    .generateWorkOrders(wearerInventories, txtRequestedDate.getSQLDate()).size();
            JOptionPane.showMessageDialog(this, made + " " + res.getString("msgWorkOrdersGenerated"));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            return false;
        }
        dispose();
        if (processListener != null)
            processListener.processFinished();
        return true;
    }
}
