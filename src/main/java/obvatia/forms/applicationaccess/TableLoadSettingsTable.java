/*
 * Shows data-warehouse per-table load settings in an editable table and saves or discards the
 * edits as one batch. A property listener on the table marks the panel dirty when a "text"
 * property changes. enableSaveCancelButtons then enables Save and Cancel and disables the header
 * controls. Save sends every row whose dbFlag is 'U' to the server in a single update and reloads;
 * Cancel marks those rows 'X' and reloads. F10 and Escape, bound at window level, run the same
 * actions as the buttons, and canChangeRecordYESNO lets callers ask the user which of the two to
 * run.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.RecordChangedException;
import obvatia.models.applicationaccess.TableLoadSettingsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveButton;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableLoadSettingsTable extends JABSTablePanel implements PropertyChangeListener {

    private ABSResourceBundle res = ABSResourceBundle.getBundle( "DataWarehouseSettings_Res" );
    protected JABSButton btnSave;
    private JABSButton btnCancel;
    /**
     * Dirty flag; it drives the enabled state of Save, Cancel and the header controls.
     */
    private boolean somethingChanged;

    public TableLoadSettingsTable( JABSPresentationObject parentDataEntryForm ) {
        super( false, 96 );
        
        setTitle( res.getString( "tabTitleTableLoadSettings" ) );

        setAccessLevel( parentDataEntryForm.getAccessLevel() );

        setParentPresentationObject( parentDataEntryForm );

        this.somethingChanged = false; // becomes "true" when the table reports a "text" property change
        // Needs btnSave and btnCancel to exist already; they are created in
        // createActionsAndButtons, not in this constructor.
        enableSaveCancelButtons(); // if the flag somethingChanged is not true they have to be disabled

        // Listening on the table itself is what feeds edit notifications into propertyChange.
        table.addPropertyChangeListener( this );
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    public void deleteRecord( long id ) throws Exception {
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new TableLoadSettingsTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {

        TableColumnModel tcm = new DefaultTableColumnModel();

        // View order differs from model order: model column 5 is shown first, followed by columns
        // 0 to 4.
        tcm.addColumn( new TableColumn( 5, 100 ) );
        tcm.addColumn( new TableColumn( 0, 100 ) );
        tcm.addColumn( new TableColumn( 1, 160 ) );
        tcm.addColumn( new TableColumn( 2, 100 ) );
        tcm.addColumn( new TableColumn( 3, 100 ) );
        tcm.addColumn( new TableColumn( 4, 160 ) );

        return tcm;
    }

    /**
     * Requires the table model to be an ABSPOChildTableModel; otherwise the cast throws
     * ClassCastException.
     */
    public void populate( ArrayList data ) {

        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        poChildTM.populate( data );

    }

    @Override
    public Collection getCollection( SelectionCriteria sc ) throws Exception {

        // The selection criteria are ignored; every load asks the server for the settings with the
        // fixed argument -1L.
        return ProxyAppServer.getInstance().getApplicationAccessMgr().getAllDwh_SettingsPerTable( -1L );
    }

    @Override
    protected void createActionsAndButtons() {

        super.createActionsAndButtons();

        //Save Action 
        AbstractAction saveAction = new AbstractAction( "save" ) {
            @Override
            public void actionPerformed( ActionEvent e ) {
                actionSaveChanges();
            }
        };
        btnSave = new JABSSaveButton( true );
        btnSave.setTABTraverseable( false );

        // Fires on key release from anywhere in the focused window. The binding reaches saveAction
        // through the "save" key put in the action map on the next line.
        btnSave.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_F10, 0, true ), "save" );
        btnSave.getActionMap().put( saveAction.getValue( AbstractAction.NAME ), saveAction );

        // A click goes through this listener and F10 goes through saveAction; both end in
        // actionSaveChanges.
        btnSave.addActionListener( e -> {
            actionSaveChanges();
        } );

        //Cancel Action 
        AbstractAction cancelAction = new AbstractAction( "cancel" ) {
            @Override
            public void actionPerformed( ActionEvent e ) {
                actionCancelChanges();
            }
        };
        btnCancel = new JABSCancelButton( true );
        btnCancel.setTABTraverseable( false );

        btnCancel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true ), "cancel" );
        btnCancel.getActionMap().put( cancelAction.getValue( AbstractAction.NAME ), cancelAction );

        btnCancel.addActionListener( e -> {
            actionCancelChanges();
        } );

    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        ArrayList tbList = new ArrayList();
        tbList.add( btnSave );
        tbList.add( btnCancel );

        return tbList;
    }

    public void enableSaveCancelButtons() {
        // Save and Cancel are usable only while there are unsaved edits, and the header controls
        // only while there are none.
        btnSave.setEnabled( somethingChanged );
        btnCancel.setEnabled( somethingChanged );
        setHeaderControlsEnabled( !somethingChanged );
    }

    @Override
    protected void refreshToolbar() {
        // Runs after the superclass toolbar refresh so that the dirty-state enabling is applied
        // last.
        super.refreshToolbar();
        enableSaveCancelButtons();
    }

    public void actionSaveChanges() {

        // Ends any cell edit in progress before the rows are read.
        cancelEditing();

        // With no rows, nothing is sent and the dirty flag is left unchanged.
        if ( getTableModel().getDataArray() == null || getTableModel().getDataArray().isEmpty() ) {
            return;
        }

        ArrayList changedLoadSettings = new ArrayList();

        for ( int idx = 0; idx < getTableModel().getRowCount(); idx++ ) {
            DwhSettingsPerTable dwh_SettingsPerTable = (DwhSettingsPerTable) tableModel.getObjectAt( idx );
            // Only rows flagged 'U' are sent. For example, with 10 rows of which 2 were edited,
            // the update call receives a list of 2.
            if ( dwh_SettingsPerTable.getDbFlag() == 'U' ) {
                changedLoadSettings.add( dwh_SettingsPerTable );
            }
        }

        try {

            ProxyAppServer.getInstance().getApplicationAccessMgr().updateAllDwh_SettingsPerTable( changedLoadSettings );
            
            // Clears the parent form's flag as well, so it no longer counts these edits as
            // unsaved.
            getParentPresentationObject().setSomethingChanged( false );
            setSomethingChanged( false );
            enableSaveCancelButtons();
            
            populate();

        } catch ( RecordChangedException rce ) {
            // Reports a concurrent change with the other user's name and the change timestamp,
            // then repopulates the table. The dirty flag is not reset on this path or the
            // NoDataFoundException path.
            ExceptionHandler.handleWithDialog( rce, res.getString( "msgCannot3" ) + "\n" 
                    + res.getString( "msgRecord_changed_by" ) + " " 
                    + ProxyAppServer.getInstance().getSysUserName( rce.getPOUpdateInfo().getSystemUserID() ) + " " 
                    + res.getString( "at" )+ " " 
                    + rce.getPOUpdateInfo().getTimestamp(), getParentFrame() );
            
            populate();
            
        } catch ( NoDataFoundException ndf ) {
            ExceptionHandler.handleWithDialog( ndf, res.getString( "msgCannot3" ) + "\n" + res.getString( "msgRecord_does_not_exists" ), getParentFrame() );
            populate();
        } catch ( Exception e ) {
            // Any other failure only shows a dialog: nothing is reloaded, and the edits and dirty
            // flag stay, so the user can try again.
            ExceptionHandler.handleWithDialog( e, res.getString( "msgCannot3" ) );
        }

    }

    protected void actionCancelChanges() {

        cancelEditing();

        if ( getTableModel().getDataArray() == null || getTableModel().getDataArray().isEmpty() ) {
            return;
        }

        for ( int idx = 0; idx < getTableModel().getRowCount(); idx++ ) {
            DwhSettingsPerTable dwh_SettingsPerTable = (DwhSettingsPerTable) tableModel.getObjectAt( idx );

            if ( dwh_SettingsPerTable.getDbFlag() == 'U' ) {
                dwh_SettingsPerTable.setDbFlag( 'X' ); //the object is changed but in memory only
            }

        }

        setSomethingChanged( false );
        enableSaveCancelButtons();
        
        populate();

    }

    public void setSomethingChanged( boolean someChanged ) {
        this.somethingChanged = someChanged;
    }

    public boolean isSomethingChanged() {
        return this.somethingChanged;
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt ) {
        // Only "text" changes mark the panel dirty, but every property change re-evaluates the
        // buttons.
        if ( "text".equals( evt.getPropertyName() ) ) {
            setSomethingChanged( true );
        }
        enableSaveCancelButtons();
    }

    /**
     * Does nothing when there are no edits. Yes saves and No cancels; closing the dialog without
     * choosing leaves the edits pending.
     */
    protected void canChangeRecordYESNO() {
        if ( isSomethingChanged() ) {

            ABSResourceBundle resForm = ABSResourceBundle.getBundle( "Form_Res" );
            int option = JOptionPane.showConfirmDialog( this, resForm.getString( "msgSave" ), resForm.getString( "msgWarning" ), JOptionPane.YES_NO_OPTION );

            if ( option == JOptionPane.YES_OPTION ) {
                actionSaveChanges();
            }

            if ( option == JOptionPane.NO_OPTION ) {
                actionCancelChanges();
            }
        }
    }
}
