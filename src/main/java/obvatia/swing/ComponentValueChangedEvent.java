/*
 * Carries one value change of a named component to its listeners: the source, the name, the values
 * before and after, and whether the change is temporary. Every field is final, set once in the
 * constructor and only read through its getter; the old and new values may be any object, null
 * included.
 */
package obvatia.swing;

import java.util.EventObject;

/**
 * The value of a change aware component changed; a temporary change is not final yet.
 */
public class ComponentValueChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String componentName;
    private final Object oldValue;
    private final Object newValue;
    private final boolean temporary;

    public ComponentValueChangedEvent(Object source, String componentName, Object oldValue, Object newValue, boolean temporary) {
        super(source);
        this.componentName = componentName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.temporary = temporary;
    }

    public String getComponentName() {
        return componentName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public boolean isTemporary() {
        return temporary;
    }
}
