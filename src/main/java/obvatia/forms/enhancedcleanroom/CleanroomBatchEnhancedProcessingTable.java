/*
 * Table of cleanroom batches, fetched from the enhanced cleanroom manager with the panel's
 * selection criteria and shown as batch number, status and customer. Each special toolbar button
 * acts on the selected row, read through getSelectedBatch. The buttons open dialogs for the
 * washing log, for putting packing-note products into the batch, for printing labels and for
 * reprinting the batch card. refreshTable reloads the list and keeps the selection.
 * updateCleanroomBatchStatus changes the status on the server but does not reload the list.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomBatchProduct;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.dto.enhancedcleanroom.DTOEnhancedCleanroomBatch;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The cleanroom batches: lists them and, for the selected one, opens its washing log,
 * puts products in it, and prints its labels and its batch card.
 */
public class CleanroomBatchEnhancedProcessingTable extends JABSTablePanel {

    /**
     * Set only in initTableModel, which must have run before the constructor reads the title.
     * Because this field has no initializer, a value set during the superclass constructor is not
     * reset afterwards.
     */
    protected transient ABSResourceBundle res;

    public CleanroomBatchEnhancedProcessingTable() {
        super(true, REFRESH);
        setTitle(res.getString("titleCleanroomBatches"));
        // The batches are loaded as soon as the panel is built.
        populate();
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int col) {
                return res.getString(col == 0 ? "lblBatchNumber" : col == 1 ? "colStatus" : "colCustomer");
            }

            @Override
            public Object getValueAt(int row, int col) {
                CleanroomBatch batch = (CleanroomBatch) getObjectAt(row);
                if (col == 2)
                    return batch.getCustomer();
                // Column 0 returns the number as a Long. Column 1 looks up the key "status" plus
                // the status value, so status 3 reads the text stored under "status3".
                return col == 0 ? Long.valueOf(batch.getCleanRoomBatchNumber()) : res.getString("status" + batch.getStatus());
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Model columns 0, 1 and 2 get preferred widths of 120, 160 and 240.
        tcm.addColumn(new TableColumn(0, 120));
        tcm.addColumn(new TableColumn(1, 160));
        tcm.addColumn(new TableColumn(2, 240));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(conditions, CleanroomBatch.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericDelete(id, CleanroomBatch.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        ArrayList<JABSButton> buttons = new ArrayList<>();
        JABSButton btnWashing = new JABSButton(true);
        btnWashing.setName("btnWashing");
        btnWashing.setText(res.getString("titleWashing"));
        btnWashing.addActionListener(e -> actionWashing());
        buttons.add(btnWashing);
        // Each entry holds a component name and the resource key of its text. Entry i is paired
        // with actions[i], so both arrays must keep the same order and length.
        String[][] more = {{"btnProductsToBatch", "titleProductsToBatch"}, {"btnPrintLabels", "btnPrintLabels"},
                {"btnReprintBatchCard", "btnReprintBatchCard"}};
        Runnable[] actions = {this::actionProductsToBatch, this::actionPrintLabels, this::actionReprintBatchCard};
        for (int i = 0; i < more.length; i++) {
            JABSButton button = new JABSButton(true);
            button.setName(more[i][0]);
            button.setText(res.getString(more[i][1]));
            // Copied into a local so that each listener keeps its own action; the lambda cannot
            // capture the changing loop index.
            Runnable action = actions[i];
            button.addActionListener(e -> action.run());
            buttons.add(button);
        }
        return buttons;
    }

    public CleanroomBatch getSelectedBatch() {
        int row = table.getSelectedRow();
        // The view row is converted because the shown order can differ from the model's. With no
        // selection the row is -1 and null is returned.
        return row < 0 ? null : (CleanroomBatch) tableModel.getObjectAt(table.convertViewRowToModelRow(row));
    }

    /** Opens the washing log of the selected batch. */
    public void actionWashing() {
        CleanroomBatch batch = getSelectedBatch();
        if (batch != null)
            new WashingMachinesDialog(MainFrame.getInstance(), batch, this).setVisible(true);
    }

    /** Lists the batches again, keeping the selected one selected. */
    public void refreshTable() {
        CleanroomBatch selected = getSelectedBatch();
        populate();
        if (selected != null) {
            // The batch is found again in the reloaded rows through equals. If it is no longer
            // there, no row is selected here.
            int row = tableModel.getDataArray().indexOf(selected);
            if (row >= 0)
                table.setRowSelectionInterval(table.convertModelRowToViewRow(row), table.convertModelRowToViewRow(row));
        }
    }

    /** Moves the selected batch on to its next status: its washing is complete. */
    public void updateCleanroomBatchStatus() {
        CleanroomBatch batch = getSelectedBatch();
        if (batch == null)
            return;
        try {
            // Only the batch ID is sent; the server sets the new status. The list is not reloaded
            // here.
            ProxyAppServer.getInstance().getEnhancedCleanroomMgr().updateCleanroomBatchStatus(batch.getID());
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Opens the dialog that puts products of the packing note of the selected batch in the batch. */
    public void actionProductsToBatch() {
        CleanroomBatch batch = getSelectedBatch();
        if (batch == null)
            return;
        try {
            // Two columns: the product, and its quantity as an Integer. No column names are given
            // here.
            ABSPOTableModel products = new ABSPOTableModel() {
                @Override
                public int getColumnCount() {
                    return 2;
                }

                @Override
                public Object getValueAt(int row, int col) {
                    CleanroomBatchProduct cbp = (CleanroomBatchProduct) getObjectAt(row);
                    return col == 0 ? cbp.getProduct() : Integer.valueOf(cbp.getQuantity());
                }
            };
            // Filled with the products already in this batch, loaded by the batch ID.
            products.setDataArray(ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericLoadAll(batch.getID(),
                    CleanroomBatchProduct.class));
            ProductToBatchDialog dlg = new ProductToBatchDialog(getAccessLevel(), products);
            // Builds the batch summary for the dialog. If the customer number is not numeric, the
            // NumberFormatException it throws is handled by this try like any other failure.
            dlg.setCleanroomBatchInfo(new DTOEnhancedCleanroomBatch(batch.getID(), batch.getCleanRoomBatchNumber(),
                    customerNumber(batch), batch.getCustomer().getName()), batch.getPackingNote());
            dlg.open(1, -1);
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }

    /** Opens the dialog that prints labels of the selected batch. */
    public void actionPrintLabels() {
        CleanroomBatch batch = getSelectedBatch();
        if (batch != null)
            new ReportPrintLabelsForm(MainFrame.getInstance(), batch.getCleanRoomBatchNumber(), customerNumber(batch),
                    batch.getCustomer().getName(), batch.getReasonCode().getCode(), batch.getNoOfLabels()).setVisible(true);
    }

    /** Opens the dialog that reprints the card of the selected batch. */
    public void actionReprintBatchCard() {
        CleanroomBatch batch = getSelectedBatch();
        if (batch != null)
            new ReportReprintBatchCardForm(MainFrame.getInstance(), customerNumber(batch), batch.getCustomer().getName(),
                    batch.getReasonCode().getCode(), batch.getCleanRoomBatchNumber(), "CleanroomBatchEnhancedProcessing")
                    .setVisible(true);
    }

    /**
     * Parses the customer number with Long.parseLong. For example "1042" gives 1042, while text
     * that is not a whole number throws NumberFormatException to the caller.
     */
    private static long customerNumber(CleanroomBatch batch) {
        return Long.parseLong(batch.getCustomer().getCustomerNumber());
    }
}
