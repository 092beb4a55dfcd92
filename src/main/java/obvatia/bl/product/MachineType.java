package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * A type of machine that processes products, such as a washer or a sterilizer.
 */
public class MachineType extends PersistentObject {

    private static final long serialVersionUID = 1L;
}
