package obvatia.bl.applicationaccess;

/**
 * A category of contacts.
 */
public class ContactCategory extends ContactCategoryCode {

    private static final long serialVersionUID = 1L;
}
