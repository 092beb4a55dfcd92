/*
 * Draws a flags cell. A single flag shows its description. Several flags show a localized
 * "Multiple" in angle brackets, with a tooltip that lists each flag's code and description on its
 * own line.
 */
package obvatia.models.scan;

import obvatia.bl.garment.Flag;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the flags of a garment: the one flag, or "Multiple" with all of them in the tooltip.
 */
public class MultipleFlagCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        // Passing null as the value leaves the text blank, so a cell with no flags or with a
        // non-list value stays empty.
        Component comp = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
        List<?> flags = value instanceof List ? (List<?>) value : List.of();
        // The renderer is reused for every cell, so a tooltip set for an earlier cell must be
        // cleared here.
        setToolTipText(null);
        if (flags.size() == 1) {
            setText(((Flag) flags.get(0)).getDescription());
        } else if (flags.size() > 1) {
            StringBuilder tip = new StringBuilder("<html>");
            for (Object f : flags)
                tip.append(((Flag) f).getCode()).append(' ').append(((Flag) f).getDescription()).append("<br>");
            setToolTipText(tip.append("</html>").toString());
            setText("<" + ABSResourceBundle.getBundle("GarmentsPerWearer_Res").getString("Multiple1") + ">");
        }
        return comp;
    }
}
