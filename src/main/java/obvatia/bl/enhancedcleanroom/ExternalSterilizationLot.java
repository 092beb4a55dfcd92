/*
 * Describes one externally sterilized lot for a customer of a business unit: its lot number,
 * sterilization date, active status, and who created it and when. It also keeps a lot type string
 * whose characters record which expiration stickers have been printed. The sticker method reads
 * one character of whatever lot type string is passed to it.
 */
package obvatia.bl.enhancedcleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A lot of a customer's cleanroom garments sterilized outside the plant. Its lot type
 * holds one Y/N flag a kind of expiration sticker: printed for 6 months, then for 12 months.
 */
public class ExternalSterilizationLot extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private BusinessUnit businessUnit;
    private long customerNumber;
    private long lotNumber;
    private Date sterilizationDate;
    /**
     * The field starts as "NN", meaning neither sticker has been printed yet; a lot with only the
     * 6-month sticker printed would hold "YN".
     */
    private String sterilizationLotType = "NN";
    private int statusActive;
    private Date creationDate;
    private SysUserProfile creationUser;

    public BusinessUnit getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(BusinessUnit businessUnit) {
        this.businessUnit = businessUnit;
    }

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long customerNumber) {
        this.customerNumber = customerNumber;
    }

    public long getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(long lotNumber) {
        this.lotNumber = lotNumber;
    }

    public Date getSterilizationDate() {
        return sterilizationDate;
    }

    public void setSterilizationDate(Date sterilizationDate) {
        this.sterilizationDate = sterilizationDate;
    }

    public String getSterilizationLotType() {
        return sterilizationLotType;
    }

    public void setSterilizationLotType(String sterilizationLotType) {
        this.sterilizationLotType = sterilizationLotType;
    }

    public int getStatusActive() {
        return statusActive;
    }

    public void setStatusActive(int statusActive) {
        this.statusActive = statusActive;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public SysUserProfile getCreationUser() {
        return creationUser;
    }

    public void setCreationUser(SysUserProfile creationUser) {
        this.creationUser = creationUser;
    }

    /** The flag of the lot type for one kind of sticker (0: 6 months, 1: 12 months): "Y" once printed, else "N". */
    public String getExternalSterilizationLotPrintSticker(String lotType, int index) {
        // This reads the lotType argument, not this lot's own field, so callers pass
        // getSterilizationLotType() to check this lot. For "YN", index 0 gives "Y" and index 1
        // gives "N". A null string, or an index at or past the end such as 2 on "YN", gives "N"
        // instead of throwing. The index must not be negative, since charAt then throws.
        return lotType != null && lotType.length() > index && lotType.charAt(index) == 'Y' ? "Y" : "N";
    }

    @Override
    public String toString() {
        // Shows the lot by its number alone, so lot 4711 prints as "4711".
        return String.valueOf(lotNumber);
    }
}
