/*
 * Edits one contract, with the header fields at the top and three tabs below holding the
 * amendments, brands and products tables, each built with this form as its owner.
 * mapObjectToScreen fills the fields and decides for each tab whether its rows come from the
 * server or stay in memory, and mapScreenToObject copies the fields back. A new contract keeps its
 * amendments in the table's own list, which mapScreenToObject hands to the contract so that create
 * sends them with it. A stored contract is saved through the generic update. The sign and start
 * dates on the screen, unsaved edits included, are offered through public getters.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.sql.Date;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * A contract: its code, description and dates, with its amendments, brands and products.
 * The amendments made while it is new are kept with it and saved with it.
 */
public class JContract extends JABSPresentationObject {

    private ABSResourceBundle res;
    private JABSStringTextField txtCode;
    private JABSStringTextField txtDescription;
    private JABSDateField dfSignDate;
    private JABSDateField dfStartDate;
    private JTabbedPane tabbedPane;
    private ContractAmendmentsTable amendmentsTable;
    private ContractBrandsTable brandsTable;
    private ContractProductsTable productsTable;

    public JContract() {
        setCurrentObject(new Contract());
    }

    /**
     * Builds the controls only; jbInit calls this before laying them out, and each child table is
     * given this form as its owner.
     */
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
        dfSignDate = new JABSDateField();
        dfSignDate.setNotNull(true);
        dfStartDate = new JABSDateField();
        dfStartDate.setNotNull(true);
        amendmentsTable = new ContractAmendmentsTable(this);
        brandsTable = new ContractBrandsTable(this);
        productsTable = new ContractProductsTable(this);
    }

    @Override
    protected void jbInit() {
        initialize();
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
        gridBagPanel.addComponent(new JLabel(res.getString("lblCode")), 1, 1);
        gridBagPanel.addComponent(txtCode, 1, 2);
        gridBagPanel.addComponent(new JLabel(res.getString("lblSignDate")), 1, 3);
        gridBagPanel.addComponent(dfSignDate, 1, 4);
        gridBagPanel.addComponent(new JLabel(res.getString("lblDescription")), 2, 1);
        gridBagPanel.addComponent(txtDescription, 2, 2);
        gridBagPanel.addComponent(new JLabel(res.getString("lblStartDate")), 2, 3);
        gridBagPanel.addComponent(dfStartDate, 2, 4);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(res.getString("titleAmendments"), amendmentsTable);
        tabbedPane.addTab(res.getString("titleBrands"), brandsTable);
        tabbedPane.addTab(res.getString("titleProducts"), productsTable);

        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        Contract contract = (Contract) po;
        txtCode.setText(contract.getCode());
        txtDescription.setText(contract.getDescription());
        dfSignDate.setDate(contract.getSignDate());
        dfStartDate.setDate(contract.getStartDate());
        // Whether the contract is stored decides every tab. A stored contract loads its
        // amendments, brands and products from the server, and deleting an amendment removes it
        // from the database. A new contract shows the amendments held in the contract object and
        // no brands or products.
        boolean stored = !contract.isNew();
        amendmentsTable.setDelFromDatabase(stored);
        if (stored) {
            amendmentsTable.populate();
        } else {
            amendmentsTable.getTableModel().setDataArray(contract.getContractAmendments());
        }
        // brands and products belong to a stored contract
        if (stored) {
            brandsTable.populate();
            productsTable.populate();
        } else {
            brandsTable.getTableModel().removeAllRows();
            productsTable.getTableModel().removeAllRows();
        }
        // Tabs 1 and 2 are the brands and products, in the order jbInit added them, so a new
        // contract can only be given amendments until it is saved.
        tabbedPane.setEnabledAt(1, stored);
        tabbedPane.setEnabledAt(2, stored);
        // In mode 3 each child table gets access level 1 instead of the form's own access level.
        amendmentsTable.setAccessLevel(getMode() == 3 ? 1 : getAccessLevel());
        brandsTable.setAccessLevel(getMode() == 3 ? 1 : getAccessLevel());
        productsTable.setAccessLevel(getMode() == 3 ? 1 : getAccessLevel());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void mapScreenToObject(PersistentObject po) {
        Contract contract = (Contract) po;
        contract.setCode(txtCode.getText());
        contract.setDescription(txtDescription.getText());
        contract.setSignDate(dfSignDate.getSQLDate());
        contract.setStartDate(dfStartDate.getSQLDate());
        // Only a new contract carries its amendments in the object. The table's list is copied
        // into a new ArrayList, so later edits to the table don't change what create sends.
        if (contract.isNew())
            contract.setContractAmendments(new ArrayList<ContractAmendment>(amendmentsTable.getTableModel().getDataArray()));
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getContractMgr().getContract(id);
    }

    /** Creates the contract with the amendments kept with it. */
    @Override
    public void create() throws Exception {
        Contract contract = (Contract) getCurrentObject();
        // The ID returned by createContract is written back onto the current object, so later
        // loads and updates address the saved row.
        contract.setID(ProxyAppServer.getInstance().getContractMgr().createContract(contract));
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getContractMgr().genericUpdate(getCurrentObject());
    }

    /** The sign date on the screen: an amendment can't be active before it. */
    public Date getContractSignDate() {
        // Reads the field rather than the saved contract, so the value reflects unsaved edits.
        return dfSignDate.getSQLDate();
    }

    /** The start date on the screen: a new amendment is active from it at the earliest. */
    public Date getContractStartDate() {
        return dfStartDate.getSQLDate();
    }
}
