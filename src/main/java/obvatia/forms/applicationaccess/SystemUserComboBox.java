/*
 * Builds combo boxes of system user profiles loaded from the application server, and reloads their
 * rows under different filters. The createComboBox overloads each fill in one default and pass on
 * to the four-argument version. That version can query the server, wraps the result in a
 * SystemUserComboModel and, when asked, returns an anonymous subclass that highlights inactive
 * users. The static allData list is shared by every instance: only an unfiltered load writes it,
 * while unpopulated combos and refreshAll read it. A failed refresh passes null to setDataArray,
 * while a failed populate falls back to the cached list.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public class SystemUserComboBox extends JABSComboBox {

    private SystemUserComboModel systemUserTableModel;
    /**
     * Cache of the unfiltered profile list, shared by all instances; it stays null until a
     * populate with onlyActiveUsers false succeeds.
     */
    private static ArrayList<SysUserProfile> allData;

    private SystemUserComboBox( SystemUserComboModel systemUserTableModel ) {
        super( systemUserTableModel );
        this.systemUserTableModel = systemUserTableModel;
    }

    public static SystemUserComboBox createComboBox() {
        return createComboBox( false );
    }

    public static SystemUserComboBox createComboBox( boolean onlyActiveUsers ) {
        return createComboBox( onlyActiveUsers, true );
    }

    public static SystemUserComboBox createComboBox( boolean onlyActiveUsers, boolean populate ) {
        return createComboBox( onlyActiveUsers, populate, false );
    }

    public static SystemUserComboBox createComboBox( boolean onlyActiveUsers, boolean populate, boolean displayInactiveHighlighted ) {
        return createComboBox( onlyActiveUsers, populate, displayInactiveHighlighted, 0 );
    }

    public static SystemUserComboBox createComboBox( boolean onlyActiveUsers, boolean populate, boolean displayInactiveHighlighted, int systemUserSearch ) {

        // Starts from the cache, so with populate false, or when the query fails, the combo shows
        // the last unfiltered list, or nothing if none was loaded yet.
        ArrayList<SysUserProfile> data = allData;
        if ( populate ) {
            try {
                SelectionCriteria sc = null;
                // With null criteria the query returns every profile; only the active-only case
                // adds the "active" condition with value "Y".
                if ( onlyActiveUsers ) {
                    sc = new SelectionCriteria();
                    sc.addCondition( "active", 1, "Y", 9 );
                }
                data = (ArrayList) getAllSysUserProfiles( sc );
                // An active-only result is never stored. For example, after a full load followed
                // by an active-only one, allData still holds the full list.
                if ( !onlyActiveUsers ) {
                    allData = data;
                }
            } catch ( Exception ex ) {
                ExceptionHandler.handle( ex );
            }
        }

        SystemUserComboModel systemUserTM = new SystemUserComboModel( data, systemUserSearch );
        SystemUserComboBox combo = null;

        if ( displayInactiveHighlighted ) {
            combo = new SystemUserComboBox( systemUserTM ) {
                @Override
                protected boolean shouldAppearHightlighted( Object obj ) {
                    if ( obj != null && obj instanceof SysUserProfile ) {
                        if ( ((SysUserProfile) obj).isActive() == false ) {
                            return true;
                        }

                        return false;
                    }

                    return false;
                }
            };
        } else {
            combo = new SystemUserComboBox( systemUserTM );
        }

        return combo;
    }

    public void refreshAll() {

        // Reuses the cached list. The server is queried only when nothing was cached, and that
        // result is not stored back into allData.
        ArrayList<SysUserProfile> data = allData;

        try {
            if ( data == null ) {
                data = getAllSysUserProfiles( null );
            }
        } catch ( Exception ex ) {
            ExceptionHandler.handle( ex );
        }

        systemUserTableModel.setDataArray( data );
    }
    
    /**
     * Fetches the profiles matching sc, or all of them when sc is null. It drops the ABS system
     * user unless the logged-in user is that same user, so that user appears only to itself; the
     * removal relies on SysUserProfile equality.
     */
    private static ArrayList<SysUserProfile> getAllSysUserProfiles( SelectionCriteria sc ) throws ServerArchipelException{
        ArrayList<SysUserProfile> data = (ArrayList)ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll( sc, SysUserProfile.class );

        SysUserProfile absUser = ProxyAppServer.getInstance().getApplicationAccessMgr().getABSSysUser();
        if ( absUser != null && !ProxyAppServer.getInstance().getSysUserProfile().equals( absUser )) {
            data.remove( absUser );
        }
        
        return data;
        
    }

    /**
     * Queries genericGetAll directly, so unlike getAllSysUserProfiles it does not remove the ABS
     * system user from the result.
     */
    public void refresh( long businessUnitID ) {

        ArrayList data = null;

        try {
            SelectionCriteria sc = new SelectionCriteria();

            sc.addCondition( "businessunit", 1, businessUnitID, 9 );

            data = (ArrayList) ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll( sc, SysUserProfile.class );

        } catch ( Exception ex ) {
            ExceptionHandler.handle( ex );
        }

        systemUserTableModel.setDataArray( data );
    }

    /**
     * Same as refresh, but also restricts to active users; both conditions go into one criteria
     * object.
     */
    public void refreshForActive( long businessUnitID ) {

        ArrayList data = null;

        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition( "active", 1, "Y", 9 );
            sc.addCondition( "businessunit", 1, businessUnitID, 9 );

            data = (ArrayList) ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll( sc, SysUserProfile.class );

        } catch ( Exception ex ) {
            ExceptionHandler.handle( ex );
        }

        systemUserTableModel.setDataArray( data );
    }

    /**
     * Loads the active users of one business unit through getSystemUsersMinimalInfo instead of
     * genericGetAll, with the same two conditions as refreshForActive.
     */
    public void refreshSystemUserMinimalInfo( long businessUnitID ) {

        ArrayList<SysUserProfile> data = null;

        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition( "active", 1, "Y", 9 );
            sc.addCondition( "businessunit", 1, businessUnitID, 9 );

            data = ProxyAppServer.getInstance().getApplicationAccessMgr().getSystemUsersMinimalInfo( sc );

        } catch ( Exception ex ) {
            ExceptionHandler.handle( ex );
        }

        systemUserTableModel.setDataArray( data );
    }
    
    /**
     * List variant: the "businessunit" condition gets the whole ID list with code 17, where the
     * single-ID version passes one ID with code 1.
     */
    public void refreshSystemUserMinimalInfo( List<Long> businessUnitList ) {

        ArrayList<SysUserProfile> data = null;

        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition( "active", 1, "Y", 9 );
            sc.addCondition( "businessunit", 17, businessUnitList, 9 );

            data = ProxyAppServer.getInstance().getApplicationAccessMgr().getSystemUsersMinimalInfo( sc );

        } catch ( Exception ex ) {
            ExceptionHandler.handle( ex );
        }

        systemUserTableModel.setDataArray( data );
    }
}
