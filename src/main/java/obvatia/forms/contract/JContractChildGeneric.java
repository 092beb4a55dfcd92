/*
 * Base form for a contract part that has a code and a description, with two tabs of child rows
 * whose tables each subclass builds in initGrids. initialize creates the fields and then calls
 * initGrids, so the tables exist before jbInit adds them as tabs. The mode set on the form is
 * passed down to both tables. Rows move between the tables and the object as whole lists. Creating
 * and storing go through the contract manager's child calls, and loading uses the class of the
 * current object.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractChildGeneric;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * A part of a contract with a code unique in the contract, and the contract's products and
 * customers it covers, each in a tab.
 */
public abstract class JContractChildGeneric<T extends ContractChildGeneric<?, ?>, X extends ContractChildComponentTable<?>,
        Y extends ContractChildComponentTable<?>> extends JABSPresentationObject<T> {

    protected ABSResourceBundle res;
    protected JTabbedPane tabbedPane;
    protected X contractProductChildTable;
    protected Y contractCustomerChildTable;
    private JABSStringTextField txtCode;
    private JABSStringTextField txtDescription;

    public JContractChildGeneric() {
    }

    /**
     * Calls super.setMode directly, so the mode is set without going through the override below.
     */
    public JContractChildGeneric(int mode, int accessLevel, DataEntryFormIC dataEntryFormIC) {
        super(dataEntryFormIC);
        super.setMode(mode);
        setAccessLevel(accessLevel);
    }

    /** Makes the tables of the products and the customers. */
    protected abstract void initGrids();

    @Override
    protected void initialize() {
        res = ABSResourceBundle.getBundle("Contract_Res");
        txtCode = new JABSStringTextField();
        txtCode.setNoOfChars(10);
        txtCode.setNotNull(true);
        txtCode.setUppercase(true);
        txtCode.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtDescription = new JABSStringTextField(30);
        txtDescription.setNoOfChars(40);
        txtDescription.setNotNull(true);
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        initGrids();
    }

    @Override
    protected void jbInit() {
        initialize();
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
        gridBagPanel.addComponent(new JLabel(res.getString("lblCode")), 1, 1);
        gridBagPanel.addComponent(txtCode, 1, 2);
        gridBagPanel.addComponent(new JLabel(res.getString("lblDescription")), 2, 1);
        gridBagPanel.addComponent(txtDescription, 2, 2);
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(res.getString("titleProducts"), contractProductChildTable);
        tabbedPane.addTab(res.getString("titleCustomers"), contractCustomerChildTable);
        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }

    @Override
    protected void mapObjectToScreen(T po) {
        // A new part takes the ID of the parent form's object as its contract when such a parent
        // exists; otherwise the contract ID already on the object stays.
        if (po.isNew() && getParentDataEntryForm() != null && getParentDataEntryForm().getParentObject() != null)
            po.setContractID(getParentDataEntryForm().getParentObject().getID());
        txtCode.setText(po.getCode());
        txtDescription.setText(po.getDescription());
        contractProductChildTable.getTableModel().populate(po.getContractProducts());
        contractCustomerChildTable.getTableModel().populate(po.getContractCustomers());
        // Setting the mode again passes it to both tables after they have been refilled.
        setMode(getMode());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void mapScreenToObject(T po) {
        po.setCode(txtCode.getText());
        po.setDescription(txtDescription.getText());
        ((ContractChildGeneric) po).setContractProducts((List) contractProductChildTable.getTableModel().getDataArray());
        ((ContractChildGeneric) po).setContractCustomers((List) contractCustomerChildTable.getTableModel().getDataArray());
    }

    @Override
    public void setMode(int mode) {
        super.setMode(mode);
        // Both tables are made together in initGrids, so checking one covers both; until then only
        // the form's own mode is set.
        if (contractProductChildTable != null) {
            contractProductChildTable.setMode(mode);
            contractCustomerChildTable.setMode(mode);
        }
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // Loads with the class of the current object, so each subclass reads back its own type
        // without overriding load.
        return ProxyAppServer.getInstance().getContractMgr().genericLoad(id, getCurrentObject().getClass());
    }

    /** Creates it; the server refuses a code that the contract has already. */
    @Override
    public void create() throws Exception {
        getObject().setID(ProxyAppServer.getInstance().getContractMgr().createContractChild(getObject()));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getContractMgr().updateContractChild(getObject());
    }
}
