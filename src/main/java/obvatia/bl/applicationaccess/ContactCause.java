package obvatia.bl.applicationaccess;

/**
 * The cause of a contact; the default cause is proposed for a new contact.
 */
public class ContactCause extends ContactCategoryCode {

    private static final long serialVersionUID = 1L;

    public boolean isDefaultCause() {
        return isDefaultCode();
    }
}
