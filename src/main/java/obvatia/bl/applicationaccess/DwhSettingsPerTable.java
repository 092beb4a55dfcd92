/*
 * Keeps one table's load settings as a bean that is edited and marked through dbFlag. The table
 * name and description come only from the constructor, while load mode, activity, order and the
 * saving user have setters.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * How the data warehouse loads one table: in which order, fully or by changes, and whether at all.
 */
public class DwhSettingsPerTable extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String description;
    private boolean fullLoad;
    private boolean loadActive;
    private Timestamp lastLoadTimestamp;
    private int loadOrder;
    private long systemUserID;
    /**
     * Starts as a blank, so an unchanged row can be told apart from one flagged 'U'.
     */
    private char dbFlag = ' ';

    public DwhSettingsPerTable() {
    }

    /**
     * A row made here is active by default and, because fullLoad stays false, is loaded by changes
     * until setFullLoad(true) is called; lastLoadTimestamp stays null.
     */
    public DwhSettingsPerTable(String tableName, String description, int loadOrder) {
        this.tableName = tableName;
        this.description = description;
        this.loadOrder = loadOrder;
        this.loadActive = true;
    }

    public String getTableName() {
        return tableName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFullLoad() {
        return fullLoad;
    }

    public void setFullLoad(boolean fullLoad) {
        this.fullLoad = fullLoad;
    }

    public boolean isLoadActive() {
        return loadActive;
    }

    public void setLoadActive(boolean loadActive) {
        this.loadActive = loadActive;
    }

    public Timestamp getLastLoadTimestamp() {
        return lastLoadTimestamp;
    }

    public int getLoadOrder() {
        return loadOrder;
    }

    /**
     * Nothing checks this against other rows, so two tables can end up with the same order number.
     */
    public void setLoadOrder(int loadOrder) {
        this.loadOrder = loadOrder;
    }

    /** The user who saved the settings last. */
    public long getSystemUserID() {
        return systemUserID;
    }

    public void setSystemUserID(long systemUserID) {
        this.systemUserID = systemUserID;
    }

    /** 'U' once changed on the screen and not saved yet. */
    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }
}
