package obvatia.forms.billing;

import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

/**
 * Data entry form around JBM6WeeklyUsageManagement. The entity has no key fields, so every focus
 * request goes to the grid.
 */
public class BM6WeeklyUsageManagementForm extends JDataEntryPanel {

    transient ABSResourceBundle bm6Res = ABSResourceBundle.getBundle("BM6WeeklyUsageManagement_Res");

    protected JBM6WeeklyUsageManagement presentation;

    public BM6WeeklyUsageManagementForm(Frame parentFrame) {
	// Defaults to access level 0.
	this(0, parentFrame);
    }

    public BM6WeeklyUsageManagementForm(int accessLevel, Frame parentFrame) {
	super(accessLevel, parentFrame, "", false);
	setTitle(bm6Res.getString("Title"));
    }

    @Override
    protected void jbInit() {
	super.jbInit();
	// presentation is used here without a null check, so it must already exist once super.jbInit()
	// returns.
	presentation.setAccessLevel(getAccessLevel());
	presentation.getbM6WeeklyUsageManagementTable().setAccessLevel(this.getAccessLevel());
    }

    @Override
    protected JABSPresentationObjectGeneric createPresentationObject() {
	presentation = new JBM6WeeklyUsageManagement();
	presentation.setParentPresentationObject(this);
	return presentation;
    }

    /**
     * There are no key fields of that entity, so move control to grid
     */
    @Override
    public void enableKeyFields() {
	if (presentation != null) {
	    this.presentation.getbM6WeeklyUsageManagementTable().requestFocus();
	}
    }

    /**
     * Pretends to move focus to the first key field. As there are no key fields
     * for this entity, the focus will move to BM6WeeklyUsageManagementTable
     */
    @Override
    public void firstKeyFieldGetFocus() {
	if (presentation != null) {
	    this.presentation.getbM6WeeklyUsageManagementTable().requestFocus();
	}
    }

    /**
     * Method that sets the focus on the first modifiable field.
     */
    @Override
    public void firstModifiableFieldGetFocus() {
	if (presentation != null) {
	    this.presentation.getbM6WeeklyUsageManagementTable().requestFocus();
	}
    }

    @Override
    protected void actionEnterPressed() {
	// No key fields, so move control to grid table on Enter key
	if (presentation != null) {
	    this.presentation.getbM6WeeklyUsageManagementTable().requestFocus();
	}
    }

    /**
     * Validates the customer, populates the grid and marks the customer
     * search field as called from the main frame.
     *
     * @param custID The id of the customer
     * @return The result of the customer validation.
     */
    public int prepareSrfCustomer(long custID) {
	// presentation must not be null here. The validation result is passed back unchanged.
	int msgValid = this.presentation.validateCustomerAndPopulateGrid(custID);
	this.presentation.getSrfCustomer().setCalledFromMainFrame(true);
	return msgValid;
    }

    /**
     * Sets the access level on this form
     *
     * @param accessLevel - to be set on this form
     */
    @Override
    public void setAccessLevel(int accessLevel) {
	super.setAccessLevel(accessLevel);
	// The null check covers calls made before createPresentationObject. The customer search field
	// is re-enabled whatever the level.
	if (presentation != null) {
	    this.presentation.getSrfCustomer().setEnabled(true);
	}
    }

}
