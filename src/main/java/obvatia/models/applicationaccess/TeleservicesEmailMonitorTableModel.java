/*
 * Presents each teleservices export e-mail as a read-only row of ten columns, mixing fields of the
 * mail itself with fields of the contact it belongs to. Headers are read from the keys col0 to
 * col9 of the bundle.
 */
package obvatia.models.applicationaccess;

import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * The teleservices e-mails: the contact they hand over, to whom, what, and when they were sent.
 */
public class TeleservicesEmailMonitorTableModel extends ABSPOTableModel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("TeleservicesEmailMonitor_Res");

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public String getColumnName(int col) {
        return res.getString("col" + col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        TeleservicesExport mail = (TeleservicesExport) getObjectAt(row);
        // A null row object gives empty cells rather than an exception.
        if (mail == null)
            return null;
        switch (col) {
        case 0:
            // Contact columns 0, 1, 3 and 9 each check for a missing contact and show an empty
            // cell.
            return mail.getContact() == null ? null : mail.getContact().getCallNumber();
        case 1:
            return mail.getContact() == null ? null : mail.getContact().getContactPerson();
        case 2:
            return mail.getEmailAddress();
        case 3:
            return mail.getContact() == null ? null : mail.getContact().getID();
        case 4:
            return mail.getSubject();
        case 5:
            return mail.getBody();
        case 6:
            // Columns 6 and 7 return the raw timestamps, so formatting is left to the table's
            // renderer.
            return mail.getCreationTimestamp();
        case 7:
            return mail.getSentTimestamp();
        case 8:
            return mail.getSendCount();
        case 9:
            return mail.getContact() == null ? null : mail.getContact().getPhone();
        default:
            return null;
        }
    }
}
