/*
 * Lists the washings of a cleanroom batch in four read-only columns. Start and end times are
 * turned into text with a time pattern read from the bundle.
 */
package obvatia.models.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.text.SimpleDateFormat;

/**
 * The washings of a cleanroom batch: machine, start, duration and end.
 */
public class WashingMachinesTableModel extends ABSPOTableModel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int col) {
        // Indices other than 0 to 3 get a null header.
        switch (col) {
        case 0:
            return res.getString("colWashingMachine");
        case 1:
            return res.getString("colStart");
        case 2:
            return res.getString("colDuration");
        case 3:
            return res.getString("colEnd");
        default:
            return null;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        CleanroomBatchWashing washing = (CleanroomBatchWashing) getObjectAt(row);
        if (washing == null)
            return null;
        // A new SimpleDateFormat is built on every call from the bundle's timeFormat pattern; only
        // columns 1 and 3 use it.
        SimpleDateFormat format = new SimpleDateFormat(res.getString("timeFormat"));
        switch (col) {
        case 0:
            return washing.getWashingMachine();
        case 1:
            // A missing start or end time yields an empty cell rather than a formatting error.
            return washing.getStartTime() != null ? format.format(washing.getStartTime()) : null;
        case 2:
            // The duration stays a raw number rather than formatted text.
            return washing.getDurationMinutes();
        case 3:
            return washing.getEndTime() != null ? format.format(washing.getEndTime()) : null;
        default:
            return null;
        }
    }
}
