package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * The unique item service of a product: type 1 is serviced item by item.
 */
public class UniqueItemService extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
