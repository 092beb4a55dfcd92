/*
 * Asks the application server for a planned shutdown time and shows or hides a warning dialog to
 * match. When a time is set, it shows the shared rolling-patches warning dialog with that
 * timestamp and disables the login menu. When the time is cleared again, it hides the dialog if
 * shown and re-enables the menu. Swing updates go through the event dispatch thread, and failures
 * are only logged.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.ApplicationServerMessage;
import obvatia.forms.ApplicationMessageWarningDlg;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSMenuBar;
import obvatia.util.ABSSystemUtils;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.sql.Timestamp;
import java.util.TimerTask;

public class TaskCheckServerShutDownTime extends TimerTask {
    
    /**
     * In milliseconds, the unit java.util.Timer scheduling uses, these are 10 s and 60 s.
     */
    public static final int DELAY_TIME = 10000;
    public static final int PERIODICAL_TIME = 60000;
    
    private Frame parentFrameOfDialog;
    private JABSMenuBar menuBar;
    private long currentLanguageID;
    /**
     * Kept between runs so that a later run can hide the dialog that an earlier run showed.
     */
    private ApplicationMessageWarningDlg warningDialog = null;
    
    public TaskCheckServerShutDownTime( Frame parentFrame, JABSMenuBar menuBar, long currentLanguageID ) {
        this.parentFrameOfDialog = parentFrame;
        this.menuBar = menuBar;
        this.currentLanguageID = currentLanguageID;
    }
    
    @Override
    public void run() {
        try {
            Timestamp shutDownTime = ProxyAppServer.getInstance().getAppServerMgr().getServerShutDownTime();
            if (shutDownTime != null) {
                warningDialog = ApplicationMessageWarningDlg.getInstance( parentFrameOfDialog, ApplicationServerMessage.Type.ROLLING_PATCHES, currentLanguageID );
                if(!warningDialog.isVisible()){
                    // Set only while the dialog is hidden, so a dialog that is already open is
                    // left as it is.
                    warningDialog.setAlwaysOnTop( true ); // if received dialog move on top
                }
                ABSSystemUtils.executeOnEventDispatchThread( () -> {
                    warningDialog.setWarningTimestamp( shutDownTime );
                    // Shows the dialog and disables login only on a run that finds it hidden;
                    // later runs just update the timestamp.
                    if(!warningDialog.isVisible()){
                        warningDialog.setVisible( true );
                        if(menuBar != null){
                            menuBar.setEnabledLoginMenu( false );
                        }
                    }
                });
            } else {
                if( warningDialog != null && warningDialog.isVisible() ){
                    ABSSystemUtils.executeOnEventDispatchThread( () -> {
                        warningDialog.setVisible( false );
                        if(menuBar != null){
                            menuBar.setEnabledLoginMenu( true );
                        }
                    });
                }
            }
        } catch ( Exception ex ) {
            // Catching everything keeps run from throwing, since an uncaught exception ends the
            // Timer's thread and stops all further checks.
            ExceptionHandler.handleWithLogOnly( ex, null );
        }
    }
    
}
