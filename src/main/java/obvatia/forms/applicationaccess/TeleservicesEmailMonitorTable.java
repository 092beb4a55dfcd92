/*
 * Lists teleservices export records in a table and lets the user resend the export e-mail or close
 * the related contact for the selected row. The two extra toolbar buttons are created in
 * getButtonsToolBarOthers and wired in addEventsOnComponents. A selection listener enables them
 * once a row is selected. Records come from the billing manager. Opening a row shows its contact
 * in a read-only ContactDialog subclass that loads the contact of the current row, not the export
 * record.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.applicationaccess.TeleservicesEmailMonitorTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TeleservicesEmailMonitorTable extends JABSTablePanel{

    /**
     * Transient, so it can be null when getButtonsToolBarOthers runs; that method recreates it in
     * that case.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TeleservicesEmailMonitor_Res");
    private JABSButton btnResendEmail;
    private JABSButton btnCloseContact;    

    public TeleservicesEmailMonitorTable(Frame f) {
        super(true, 98);
        
        setTitle(res.getString("titleTeleservicesEmailMonitor"));
        // Needs the buttons that getButtonsToolBarOthers has already created; without them the
        // listener registration throws NullPointerException.
        addEventsOnComponents();
        
        populate();
        
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarOthers() {
        // Field initializers run only after the superclass constructor, so a call made from there,
        // or one made after deserialization, finds res null.
        if (res == null) {
            res = ABSResourceBundle.getBundle("TeleservicesEmailMonitor_Res");
        }
        
        btnResendEmail = new JABSButton( true );
        btnResendEmail.setText( res.getString( "btnResendEmail" ) );
        btnResendEmail.setIcon(ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/mailtoolbar.png" ) );
        btnResendEmail.setToolTipText( res.getString("btnResendEmail") );
        // Both buttons start disabled and are enabled only once a row is selected.
        btnResendEmail.setEnabled( false );
                
        // The extra buttons are appended after the superclass's own toolbar buttons.
        ArrayList<JABSButton>  tbList = super.getButtonsToolBarOthers();
        tbList.add(btnResendEmail);
        
        btnCloseContact = new JABSButton( true );
        btnCloseContact.setText( res.getString( "btnCloseContact" ) );
        btnCloseContact.setIcon(ABSIconProvider.getInstance().getImageIcon( "/obvatia/icons/NextStatus.png" ) );
        btnCloseContact.setToolTipText( res.getString("btnCloseContact") );
        btnCloseContact.setEnabled( false );
        
        tbList.add(btnCloseContact);
        
        return tbList;
    }

    private void addEventsOnComponents() {        
        btnResendEmail.addActionListener(ev -> {
            TeleservicesExport teleservicesExport = (TeleservicesExport)getSelectedObject();
            doSendEmail(teleservicesExport);
        });
        btnCloseContact.addActionListener( ev -> {
            TeleservicesExport teleservicesExport = (TeleservicesExport)getSelectedObject();
            closeContact(teleservicesExport);
        } );
        
        table.getSelectionModel().addListSelectionListener( ev -> {
                onTableItemSelected();
        });
    }
    
    private void onTableItemSelected() {
        TeleservicesExport teleservicesExport = (TeleservicesExport)getSelectedObject();
        boolean isEmailFilled = true;
        
        // Because isEmailFilled is always true here, Resend is enabled exactly when a row is
        // selected, just like Close contact.
        btnResendEmail.setEnabled( isEmailFilled && teleservicesExport != null );
        btnCloseContact.setEnabled( teleservicesExport != null );

        adjustToolbarButtons(true);
    }

    @Override
    protected void openDialog(int mode) throws Exception {
        // Every open goes through the read-only variant, whatever mode is requested.
        super.openDialogReadOnly(true, mode);
    }
    
    private void doSendEmail(TeleservicesExport teleservicesExport){
        
        try {
            // On success, confirms and reloads the table. On a server error, appends the exception
            // message to the error text and does not reload.
            ProxyAppServer.getInstance().getApplicationAccessMgr().sendTeleservicesEmail(teleservicesExport);
            JOptionPane.showMessageDialog(this, res.getString("msgOKSendingEmail"), res.getString("msgInformation"), JOptionPane.INFORMATION_MESSAGE);
            populate();
        } catch (ServerArchipelException sae) {
            JOptionPane.showMessageDialog(this, res.getString("msgErrorSendingEmail") + sae.getMessage(), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private void closeContact(TeleservicesExport teleservicesExport){
        try {
            Contact contact = teleservicesExport.getContact();
            
            // Asks for confirmation first; only Yes closes the contact, which is recorded against
            // currentUser.
            int answer = JOptionPane.showConfirmDialog( this, res.getString("msgCloseContact"), 
                    res.getString("msgWarning"), 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.WARNING_MESSAGE );
            
            if(answer == JOptionPane.YES_OPTION) {
                ProxyAppServer.getInstance().getApplicationAccessMgr().closeContact( contact, currentUser );            
            }
        } catch ( ServerArchipelException ex ) {
            ExceptionHandler.handle( ex );
        }
    }
       
    @Override
    public Collection<TeleservicesExport> getCollection( SelectionCriteria conditions ) throws Exception {
        // Passes the given conditions straight to the billing manager's generic query for
        // TeleservicesExport.
        Collection<TeleservicesExport> data = ProxyAppServer.getInstance().getBillingMgr().genericGetAll(conditions, TeleservicesExport.class);
        
        return data;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new TeleservicesEmailMonitorDialog(1, tableModel);
    }

    private class TeleservicesEmailMonitorDialog extends ContactDialog {

        public TeleservicesEmailMonitorDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            // Ignores the accessLevel argument; the dialog is always built with access level 1.
            super(1, myModel);
            setTitleForm(TeleservicesEmailMonitorTable.this.res.getString("titleTeleservicesContact"));
        }
        
        @Override
        public void setMode(int dialogMode) {
            // Mode and access level are pinned: setMode always passes 3, getMode returns 3, and
            // the access level stays at 1, whatever callers set.
            super.setMode(3);            
        }

        @Override
        public int getMode() {
            return 3;
        }
        
        @Override
        public int getAccessLevel() {
            return 1;
        }

        @Override
        public void setAccessLevel(int accessLevel) {
            super.setAccessLevel(1);
        }

        
        @Override
        protected JABSPresentationObject createPresentationObject() {
            // The initial contact comes from the row selected in the panel, using the ID of that
            // export's contact.
            Contact currentContact = new Contact(((TeleservicesExport)TeleservicesEmailMonitorTable.this.getSelectedObject()).getContact().getID());
            this.thisContact = new JContact(this, currentContact ){
                @Override
                public PersistentObject load( long oID ) throws Exception {
                    // Ignores oID and loads the contact of the row at the dialog iterator's
                    // current index, because the rows are TeleservicesExport records; moving to
                    // the next row therefore loads that row's contact.
                    long contactID = ((TeleservicesExport)TeleservicesEmailMonitorDialog.this.tableModel.getObjectAt(TeleservicesEmailMonitorDialog.this.iterator.getCurrentIndex())).getContact().getID();
                    return super.load( contactID );
                }    
            };
            return this.thisContact;
        }        
    }    
    
    @Override
    protected IABSTableModel initTableModel() {
        TeleservicesEmailMonitorTableModel tableModel = new TeleservicesEmailMonitorTableModel();
        
        return tableModel;
    }

    @Override
    protected TableColumnModel initTableColumnModel() {

        TableColumnModel tcm = new DefaultTableColumnModel();
        
        // Model column 3 is not shown; columns 0 to 2 and 4 to 9 appear in model order.
        tcm.addColumn(new TableColumn( 0, 100));
        tcm.addColumn(new TableColumn( 1, 100));
        tcm.addColumn(new TableColumn( 2, 100));
        tcm.addColumn(new TableColumn( 4, 100));
        tcm.addColumn(new TableColumn( 5, 150));
        tcm.addColumn(new TableColumn( 6, 100));
        tcm.addColumn(new TableColumn( 7, 100));
        tcm.addColumn(new TableColumn( 8, 100));
        tcm.addColumn(new TableColumn( 9, 100));
                
        return tcm;
    }
}
