package obvatia.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel that lays its components out on a grid of rows and columns, with the
 * framework's standard field widths.
 */
public class ABSGridBagPanel extends JPanel {

    public static final Dimension SHORT_FIELD = new Dimension(75, 21);
    public static final Dimension SHORT_2_FIELD = new Dimension(80, 21);
    public static final Dimension SHORT_3_FIELD = new Dimension(100, 21);
    public static final Dimension SHORT_4_FIELD = new Dimension(72, 21);
    public static final Dimension MEDIUM_FIELD = new Dimension(130, 21);
    public static final Dimension MEDIUM_2_FIELD = new Dimension(160, 21);
    public static final Dimension LONG_FIELD = new Dimension(220, 21);
    public static final Dimension LONG_2_FIELD = new Dimension(260, 21);
    public static final Dimension LONG_5_FIELD = new Dimension(320, 21);
    public static final Dimension HUGE_FIELD = new Dimension(400, 21);
    public static final Dimension HUGE_5_FIELD = new Dimension(480, 21);

    private static final Insets DEFAULT_INSETS = new Insets(2, 4, 2, 4);

    public ABSGridBagPanel() {
        super(new GridBagLayout());
    }

    /** Adds a component that fills the width of its cell. */
    public void addFilledComponent(Component c, int row, int col) {
        addComponent(c, row, col, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    }

    /** Adds a component that fills the width of its cell, on that side of it. */
    public void addFilledComponent(Component c, int row, int col, int anchor) {
        addComponent(c, row, col, 1, 1, anchor, GridBagConstraints.HORIZONTAL);
    }

    /** Adds a component kept at the anchor of its cell. */
    public void addAnchoredComponent(Component c, int row, int col, int anchor) {
        addComponent(c, row, col, 1, 1, anchor, GridBagConstraints.NONE);
    }

    public void addComponent(Component c, int row, int col) {
        addComponent(c, row, col, 1, 1);
    }

    public void addComponent(Component c, int row, int col, int width, int height) {
        addComponent(c, row, col, width, height, GridBagConstraints.WEST, GridBagConstraints.NONE);
    }

    public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill) {
        addComponent(c, row, col, width, height, anchor, fill, DEFAULT_INSETS);
    }

    public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill, Insets insets) {
        add(c, new GridBagConstraints(col, row, width, height, fill == GridBagConstraints.NONE ? 0.0 : 1.0, 0.0,
                anchor, fill, insets, 0, 0));
    }

    public void addComponent(Component c, int row, int col, int width, int height, int anchor, int fill,
            double weightx, double weighty) {
        add(c, new GridBagConstraints(col, row, width, height, weightx, weighty, anchor, fill, DEFAULT_INSETS, 0, 0));
    }

    /** Adds a component that fills its cells (fill: a GridBagConstraints fill). */
    public void addFilledComponent(Component c, int row, int col, int width, int height, int fill) {
        addComponent(c, row, col, width, height, GridBagConstraints.WEST, fill);
    }

    /** Adds a component kept at the anchor of its cells. */
    public void addAnchoredComponent(Component c, int row, int col, int width, int height, int anchor) {
        addComponent(c, row, col, width, height, anchor, GridBagConstraints.NONE);
    }
}
