/*
 * Edits a ContractAmendmentType's code and description in a two-row form. jbInit calls initialize
 * to build the fields before laying them out. mapObjectToScreen and mapScreenToObject copy the two
 * strings between the fields and the current object. load, create and store reach the contract
 * manager's generic methods through ProxyAppServer.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class JContractAmendmentType extends JABSPresentationObject
{

    private JLabel               lblCode;

    private JABSStringTextField  txtCode;

    private JLabel               lblDescription;

    private JABSStringTextField  txtDescription;

    /**
     * Starts with an empty ContractAmendmentType as the current object, so the form has something
     * to map to and from before any record is loaded.
     */
    public JContractAmendmentType()
    {
	super();
	ContractAmendmentType cat = new ContractAmendmentType();
	setCurrentObject(cat);
    }

    protected void mapObjectToScreen(PersistentObject po)
    {
	ContractAmendmentType contractAmendmenttype = (ContractAmendmentType) po;

	txtCode.setText(contractAmendmenttype.getCode());
	txtDescription.setText(contractAmendmenttype.getDescription());
    }

    protected void mapScreenToObject(PersistentObject po)
    {
	ContractAmendmentType contractAmendmenttype = (ContractAmendmentType) po;

	contractAmendmenttype.setCode(txtCode.getText());
	contractAmendmenttype.setDescription(txtDescription.getText());
    }

    @Override
    public PersistentObject load(long oID) throws Exception
    {
	// Passes the class along with the ID so the generic load can fetch this type.
	return ProxyAppServer.getInstance().getContractMgr().genericLoad(oID, ContractAmendmentType.class);
    }

    @Override
    public void store() throws Exception
    {
	ProxyAppServer.getInstance().getContractMgr().genericUpdate(getCurrentObject());
    }

    @Override
    public void create() throws Exception
    {
	PersistentObject po = getCurrentObject();
	// The ID returned by genericCreate is written back onto the current object, so the object
	// carries the ID it was created under.
	po.setID(ProxyAppServer.getInstance().getContractMgr().genericCreate(po));
    }

    @Override
    public void remove()
    {

    }

    protected void initialize()
    {
	ABSResourceBundle res = ABSResourceBundle.getBundle("ContractType_Res");

	lblCode = new JLabel();
	lblCode.setText(res.getString("lblCode_Txt"));
	txtCode = new JABSStringTextField();
	// The code holds up to 6 characters, is required and is forced to upper case; the description
	// below allows 30 characters and is also required.
	txtCode.setNoOfChars(6);
	txtCode.setNotNull(true);
	txtCode.setUppercase(true);
	txtCode.setPreferredSize(ABSGridBagPanel.SHORT_4_FIELD);
	lblCode.setLabelFor(txtCode);

	lblDescription = new JLabel();
	lblDescription.setText(res.getString("lblDescription_Txt"));
	txtDescription = new JABSStringTextField(30);
	txtDescription.setNoOfChars(30);
	txtDescription.setNotNull(true);
	txtDescription.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
	lblDescription.setLabelFor(txtDescription);
    }

    @Override
    protected void jbInit()
    {
	initialize();
	ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();

	gridBagPanel.addComponent(lblCode, 1, 1);
	gridBagPanel.addComponent(txtCode, 1, 2);
	gridBagPanel.addComponent(lblDescription, 2, 1);
	gridBagPanel.addComponent(txtDescription, 2, 2);

	this.setLayout(new BorderLayout());
	// WEST keeps the grid at its preferred width rather than stretching it across the form.
	this.add(gridBagPanel, BorderLayout.WEST);
    }
}
