package obvatia.bl.applicationaccess;

/**
 * The way a contact was resolved.
 */
public class ContactResolution extends ContactCategoryCode {

    private static final long serialVersionUID = 1L;

    public boolean isDefaultResolution() {
        // The default resolution is the default code of its category.
        return isDefaultCode();
    }
}
