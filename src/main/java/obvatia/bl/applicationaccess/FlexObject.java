/*
 * Wraps one value of any type, null until set, which the caller casts back to the type it expects.
 */
package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * The value of a flex field.
 */
public class FlexObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
