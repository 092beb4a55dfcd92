package obvatia.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The framework's combo box: shows the rows of its model.
 */
public class JABSComboBox extends JComboBox<Object> {

    private boolean notNull;

    public JABSComboBox(ComboBoxModel model) {
        super(model);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focused) {
                Component c = super.getListCellRendererComponent(list, value, index, selected, focused);
                if (shouldAppearHightlighted(value))
                    c.setForeground(Color.GRAY);
                return c;
            }
        });
    }

    /** Whether the item is shown apart, greyed (e.g. one no longer in use). */
    protected boolean shouldAppearHightlighted(Object obj) {
        return false;
    }

    /** Whether a row must be chosen. */
    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }
}
