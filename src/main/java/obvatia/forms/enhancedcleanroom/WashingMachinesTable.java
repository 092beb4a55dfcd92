/*
 * Lists the washing records (CleanroomBatchWashing) of one cleanroom batch and lets the user edit
 * or delete them. The header shows the batch number in a read-only field, and each load is
 * filtered to the batch's ID. The entry dialog is created lazily and reused. The toolbar's
 * washing-complete button disposes that dialog, asks the calling table to update the batch status,
 * and closes the parent dialog. setSelectedBatch writes to txtBatchNo, which init() creates, so
 * the header panel must exist before a batch is set.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WashingMachinesTable extends WashingMachinesBasicTable {
    
    private JLabel lblBatchNo;
    private JTextField txtBatchNo;
    private WashingMachinesDialog parentDialog;
    private CleanroomBatchEnhancedProcessingTable callingTable;
    private WashingMachineDialog dlg;
    
    private CleanroomBatch selectedBatch;
    
    public WashingMachinesTable() {

        super(true, 7);
    }
    
    public void setParentDialog(WashingMachinesDialog parentDialog) {
        this.parentDialog = parentDialog;
    }
    
    public void setSelectedBatch(CleanroomBatch selectedBatch) {
        this.selectedBatch = selectedBatch;
        // Fills the batch-number field and then reloads the rows. The batch is dereferenced here,
        // so a null batch must not be passed.
        txtBatchNo.setText(String.valueOf(selectedBatch.getCleanRoomBatchNumber()));
        loadWashingMachines();
    }
    
    public CleanroomBatch getSelectedBatch() {
        return this.selectedBatch;
    }
    
    public void setCallingTable(CleanroomBatchEnhancedProcessingTable callingTable) {
        this.callingTable = callingTable;
    }
    
    @Override
    protected SelectionCriteria addAdditionalFilterConditions(SelectionCriteria selectionCriteria) {
        // With no batch, the criteria come back unchanged, possibly null.
        if (selectedBatch == null)
            return selectionCriteria;
        if (selectionCriteria == null)
            selectionCriteria = new SelectionCriteria();
        // Restricts rows to the current batch. For example, a batch whose ID is 42 adds a
        // CLEANROOMBATCH_ID condition with the value 42L.
        selectionCriteria.addCondition("CLEANROOMBATCH_ID", 1,
                Long.valueOf(selectedBatch.getID()), 9);
        return selectionCriteria;
    }
    
    private void loadWashingMachines() {
        // populate() is skipped until a batch is known.
        if (selectedBatch == null)
            return;
        populate();
    }
    
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog is built once and then reused. The batch is set again on every call, so the
        // dialog follows the current selectedBatch.
        if (dlg == null)
            dlg = new WashingMachineDialog(this.getAccessLevel(), this.tableModel, this);
        dlg.setCleanroomBatch(selectedBatch);
         
        return dlg;
    }
    
    @Override
    public void deleteRecord(long id) throws Exception {
        // Deletes by ID on the server through the generic delete for the CleanroomBatchWashing
        // class.
        ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericDelete(id, CleanroomBatchWashing.class);
        
    }
    
    private void init() {
        // Assigns the inherited res field, which getButtonsToolBarSpecial reads later for the
        // button text.
        res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");   
        
        lblBatchNo = new JLabel();
        lblBatchNo.setName("lblBatchNo");
        lblBatchNo.setText(res.getString("lblBatchNumber"));        
        
        txtBatchNo = new JTextField();
        txtBatchNo.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtBatchNo.setName("txtBatchNo");
        // The field is disabled because it only displays the batch number.
        txtBatchNo.setEnabled(false);
        lblBatchNo.setLabelFor(txtBatchNo);
        
    }
    
    @Override
    protected void createHeaderPanel() {
        
        init();

        // The header has one row: the label in column 1 and the field in column 2.
        final int row = 1;      
        
        ABSGridBagPanel containerPanel = new ABSGridBagPanel();
        this.headerPanel = new JPanel(new BorderLayout());
        
        containerPanel.addComponent(lblBatchNo, row, 1, 1, 1);
        containerPanel.addComponent(txtBatchNo, row, 2, 1, 1);
        
        headerPanel.add(containerPanel, BorderLayout.WEST);
    }    
    
    @Override
    public ArrayList<JABSButton> getButtonsToolBarSpecial() {
        // The superclass list may be null, in which case a new list is started.
        ArrayList<JABSButton> tbList = super.getButtonsToolBarSpecial();
        if (tbList == null)
            tbList = new ArrayList<JABSButton>();
        
        final JABSButton btnWashingComplete = new JABSButton(true);
        btnWashingComplete.setName("btnWashingComplete");
        btnWashingComplete.setText(res.getString("btnWashingComplete"));
        btnWashingComplete.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/NextStatus.png"));
        btnWashingComplete.setEnabled(true);
        btnWashingComplete.addActionListener((ActionEvent evt) -> {
            actionSetWashingComplete();
        });
        tbList.add(btnWashingComplete);            
        
        return tbList;
    }
    
    private void actionSetWashingComplete() {
        // The open entry dialog is disposed and cleared, so a later createDataEntryDialog builds a
        // new one.
        if (dlg != null) {
            dlg.dispose();
            dlg = null;
        }
        // The calling table's status is updated first, then the parent dialog is closed, which
        // also refreshes that calling table.
        callingTable.updateCleanroomBatchStatus();
        
        parentDialog.actionClose();
    }    
    
    @Override
    public boolean actionDestroy() {
        // The same dialog cleanup runs before the panel is destroyed.
        if (dlg != null) {
            dlg.dispose();
            dlg = null;
        }
        return super.actionDestroy();
    }
    
    /**
     * An entry dialog declared as an inner class, so it can reach the outer res field and
     * populate().
     */
    public class WashingMachineDialog  extends JDataEntryDialog {

        public WashingMachineDialog(int accessLevel, IABSTableModel myModel, JABSTablePanel tablePanel) throws Exception {
            super(accessLevel, myModel);
            setTitleForm(WashingMachinesTable.this.res.getString("titleWashing"));
            this.tablePanel = tablePanel;
            // Casts tablePanel to WashingMachinesTable to read the batch, so the panel passed in
            // must be one.
            setCleanroomBatch(((WashingMachinesTable)tablePanel).getSelectedBatch());
        }    

        public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {

            ((JWashingMachine)this.absPresentationObject).setCleanroomBatch(cleanroomBatch);
        }    

        public CleanroomBatch getCleanroomBatch() {
            // Reads the batch from the owning table each time rather than keeping a copy.
            return ((WashingMachinesTable)tablePanel).getSelectedBatch();
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JWashingMachine(this);
        }

        @Override
        public boolean actionSave() {
            // The selected row is captured before the save because populate() reloads the rows,
            // and the selection is restored afterwards.
            int row = table.getSelectedRow();
            boolean ret = super.actionSave();
            if (ret)
                WashingMachinesTable.this.populate();
            table.setRowSelectionInterval(row, row);
            return ret;
        }

    }    
  
}
