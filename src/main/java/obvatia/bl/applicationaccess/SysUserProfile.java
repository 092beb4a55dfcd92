/*
 * Describes one system user by name, group and active flag; the name and group are set only by the
 * constructor.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A system user of the application, in a user group.
 */
public class SysUserProfile extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String userName;
    private UserGroup userGroup;
    /**
     * True by default, so every constructor makes an active user until setActive(false) is called.
     */
    private boolean active = true;

    public SysUserProfile() {
    }

    /**
     * Only the persistent ID is set here, so userName stays null and toString returns null.
     */
    public SysUserProfile(long id) {
        setID(id);
    }

    public SysUserProfile(String userName, UserGroup userGroup) {
        this.userName = userName;
        this.userGroup = userGroup;
    }

    public String getUserName() {
        return userName;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    /** Whether the user may still sign in. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return userName;
    }
}
