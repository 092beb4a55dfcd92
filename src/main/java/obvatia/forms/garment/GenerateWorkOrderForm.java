/*
 * Dialog that lists a wearer's inventories (product, size, finishing method, plant-loss quantity),
 * asks for a requested date and then makes work orders. Both public constructors go through the
 * private one, which builds the read-only table, the date field and the buttons; the long
 * constructor also sets up a replacement and can show the dialog non-modal. actionGenerate takes
 * one of two paths. If setReplacementRenewal was called first, it fills a DTOWoReplacement and
 * hands it back to that screen. Otherwise it asks the garment manager on the server for the work
 * orders and then tells the process listener.
 */
package obvatia.forms.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.scan.UniqueItem;
import obvatia.dto.garment.DTOWoReplacement;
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
import javax.swing.JCheckBox;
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
    private final JCheckBox cbFreeInventory = new JCheckBox();
    private JTable table;
    private final JLabel lblEmployment = new JLabel();
    /**
     * Set only by setReplacementRenewal; while it stays null, actionGenerate calls the server
     * itself.
     */
    private transient IReplacementRenewal replacementRenewal;

    public GenerateWorkOrderForm(Frame parent, Wearer wearer, ABSProcessListener processListener,
            List<WearerInventory> wearerInventories) {
        this(parent, wearer, processListener, true, wearerInventories);
        // This constructor makes the dialog modal, so setVisible blocks here until the dialog is
        // disposed.
        setVisible(true);
    }

    /**
     * The form for a replacement, shown at once and not modal: the screen that asks it tells
     * itself with setReplacementRenewal. The options after the inventories are those of the
     * other kinds of work order (renewal, pool, contract ...), which a replacement leaves off.
     */
    public GenerateWorkOrderForm(Frame parent, Wearer wearer, ABSProcessListener processListener, boolean replacement,
            boolean generateFreeInventory, boolean allowFreeInventory, boolean renewal, boolean pool, Object contract,
            List<WearerInventory> wearerInventories, boolean extraGarments, Object reasonCode, boolean rag,
            Object ragReasonCode, boolean phasedDelivery, boolean fromScan, boolean askRequestedDate, boolean closeAfter) {
        // Modal is the negation of replacement, so for a replacement setVisible below returns at
        // once and the caller can still call setReplacementRenewal before the user presses
        // Generate.
        this(parent, wearer, processListener, !replacement, wearerInventories);
        if (replacement)
            table.removeColumn(table.getColumnModel().getColumn(3));
        cbFreeInventory.setVisible(allowFreeInventory);
        cbFreeInventory.setSelected(generateFreeInventory);
        pack();
        setVisible(true);
    }

    private GenerateWorkOrderForm(Frame parent, Wearer wearer, ABSProcessListener processListener, boolean modal,
            List<WearerInventory> wearerInventories) {
        super(parent, modal);
        this.processListener = processListener;
        this.wearerInventories = wearerInventories;
        setTitle(res.getString("titleGenerateWorkOrder") + (wearer != null ? " - " + wearer : ""));

        DefaultTableModel rows = new DefaultTableModel(new Object[] {res.getString("colProduct"),
                res.getString("colSize"), res.getString("colFinishingMethod"), res.getString("colQuantity")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only; the rows only show what will be ordered.
                return false;
            }
        };
        for (WearerInventory wi : wearerInventories)
            rows.addRow(new Object[] {wi.getProduct().getCode(), wi.getSizeDefinition().getCode(),
                    wi.getFinishingMethod().getCode(), wi.getPlantLossOrderedQty()});
        table = new JTable(rows);
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(400, 80));

        txtRequestedDate.setDate(new Date(System.currentTimeMillis()));
        // Each change of the date property checks the field again, so Generate is enabled only
        // while a date is filled in.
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
        cbFreeInventory.setText(res.getString("cbFreeInventory"));
        // Hidden by default; only the long constructor shows it, and only when allowFreeInventory
        // is true.
        cbFreeInventory.setVisible(false);
        datePanel.add(cbFreeInventory);
        datePanel.add(lblEmployment);
        pack();
        setLocationRelativeTo(parent);
    }

    /** The screen whose chosen garments the work orders replace, for the row chosen there. */
    public void setReplacementRenewal(IReplacementRenewal replacementRenewal, Customer customer, Wearer wearer,
            Object selectedRow, String dlgCode) {
        this.replacementRenewal = replacementRenewal;
        setTitle(res.getString("titleReplace") + " - " + customer + " / " + wearer);
        // A selected row that is not a UniqueItem clears the unique item on that screen by passing
        // null.
        replacementRenewal.setUniqueItem(selectedRow instanceof UniqueItem ? (UniqueItem) selectedRow : null);
    }

    /** The new garments are asked for the employment of the garment replaced. */
    public void setAttributesForRequestedDate(WearerEmployment wearerEmployment) {
        // Only the label changes; wearerEmployment must not be null.
        lblEmployment.setText(res.getString("lblEmployment") + " " + wearerEmployment.getSequenceNumber());
    }

    /**
     * Makes the work orders on the server, then tells the listener and closes; for a
     * replacement, the screen that asked it starts it.
     */
    protected boolean actionGenerate() {
        if (replacementRenewal != null) {
            DTOWoReplacement dto = new DTOWoReplacement();
            dto.setOrderedDate(txtRequestedDate.getSQLDate());
            dto.setGenerateFreeInventory(cbFreeInventory.isSelected());
            replacementRenewal.fillDTO(dto);
            // Disposed before startReplace, so the replacement runs with this dialog already
            // closed; processListener is not told on this path.
            dispose();
            replacementRenewal.startReplace(dto);
            return true;
        }
        try {
            int made = ProxyAppServer.getInstance().getGarmentMgr()
                    .generateWorkOrders(wearerInventories, txtRequestedDate.getSQLDate()).size();
            // The count is the size of the list the server returns; for example, a list of 2 shows
            // "2 " followed by the msgWorkOrdersGenerated text.
            JOptionPane.showMessageDialog(this, made + " " + res.getString("msgWorkOrdersGenerated"));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            // On failure the dialog stays open, so the user can change the date and try again.
            return false;
        }
        dispose();
        // The listener is optional, and it is told only after the dialog has been disposed.
        if (processListener != null)
            processListener.processFinished();
        return true;
    }
}
