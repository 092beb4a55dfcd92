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
    private boolean autoFireListeners = true;
    private boolean optimiseCombo;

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

    /** While false, choosing a row does not tell the action listeners. */
    public void setAutoFireListeners(boolean autoFireListeners) {
        this.autoFireListeners = autoFireListeners;
    }

    @Override
    protected void fireActionEvent() {
        if (autoFireListeners)
            super.fireActionEvent();
    }

    /** Tells the property change listeners of "selectedItem" that another row is chosen. */
    @Override
    protected void selectedItemChanged() {
        Object old = selectedItemReminder;
        super.selectedItemChanged();
        firePropertyChange("selectedItem", old, selectedItemReminder);
    }

    /** Whether the rows are read once and kept (true), or read again at each refresh. */
    public void setOptimiseCombo(boolean optimiseCombo) {
        this.optimiseCombo = optimiseCombo;
    }

    public boolean isOptimiseCombo() {
        return optimiseCombo;
    }

    /** Whether a row must be chosen. */
    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }
}
