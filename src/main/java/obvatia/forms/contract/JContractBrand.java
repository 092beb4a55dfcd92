/*
 * Edits a contract brand by extending the generic contract-child form with two extra tabs, for
 * emblem templates and for wearer functions. Each tab is backed by a table whose model is filled
 * from, and read back into, the ContractBrand. setMode forwards the mode to both tables. When the
 * superclass throws UniqueConstrainedException, create and store show a duplicate-brand dialog and
 * then rethrow it. initGrids gives the product and customer tables the dialogs used to pick
 * available items for the brand.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractBrand;
import obvatia.bl.contract.ContractChildGeneric;
import obvatia.bl.contract.ContractCustomerBrand;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.swing.DataEntryFormIC;

import javax.swing.JOptionPane;

public class JContractBrand
        extends JContractChildGeneric<ContractBrand, ContractChildComponentTable<?>, ContractChildComponentTable<?>>
{

    private ContractEmbTempBrandTable contractEmbTempBrandTable;
    private ContractWearerFuncBrandTable contractWearerFuncBrandTable;

    public JContractBrand()
    {
        super();
        setCurrentObject(new ContractBrand());
    }

    public JContractBrand(int mode, int accessLevel,
            DataEntryFormIC dataEntryFormIC)
    {
        super(mode, accessLevel, dataEntryFormIC);
        setCurrentObject(new ContractBrand());
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        // Both tables are created after super.initialize and take this form as their owner.
        // jbInit, the mapping methods and setMode all expect them to exist.
        contractEmbTempBrandTable = new ContractEmbTempBrandTable(this);
        contractWearerFuncBrandTable = new ContractWearerFuncBrandTable(this);
    }

    protected void jbInit()
    {
        super.jbInit();
        tabbedPane.add(res.getString("titleEmblemTemplates"),
                contractEmbTempBrandTable);
        tabbedPane.addTab(res.getString("titleWearerFunctions"),
                contractWearerFuncBrandTable);

    }

    @Override
    protected void mapObjectToScreen(ContractBrand po)
    {
        super.mapObjectToScreen(po);
        contractWearerFuncBrandTable.getTableModel().populate(
                po.getContractWearerFunctions());
        contractEmbTempBrandTable.getTableModel().populate(
                po.getContractEmblemTemplates());
    }

    protected void mapScreenToObject(ContractBrand po)
    {
        // Both lists are replaced with the tables' current data arrays, so rows edited in the tabs
        // reach the brand only through this call.
        super.mapScreenToObject(po);
        po.setContractEmblemTemplates(contractEmbTempBrandTable.getTableModel()
                .getDataArray());
        po.setContractWearerFunctions(contractWearerFuncBrandTable.getTableModel()
                .getDataArray());
    }

    public void setMode(int mode)
    {
        super.setMode(mode);
        // Forwarding keeps both tables on the same mode as the form; this needs initialize to have
        // created them first.
        contractEmbTempBrandTable.setMode(mode);
        contractWearerFuncBrandTable.setMode(mode);
    }

    public void create() throws Exception
    {
        try
        {
            super.create();
        }
        catch(UniqueConstrainedException e)
        {
            showUniqueErrorMessage();
            // Rethrown after the dialog so the caller still sees that creation failed.
            throw e;
        }
    }

    public void store() throws Exception
    {
        try
        {
            super.store();
        }
        catch(UniqueConstrainedException e)
        {
            showUniqueErrorMessage();
            // Rethrown after the dialog so the caller still sees that the update failed.
            throw e;
        }
    }

    private void showUniqueErrorMessage()
    {
        JOptionPane.showMessageDialog(this, res.getString("msgDuplicateBrand"),
                res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
    }
    
    protected void initGrids()
    {
        contractProductChildTable = new ContractProductGenericTable<AvailableContractProductsForBrand, ContractProductBrand>(this) {

            @Override
            protected <U extends ContractChildGeneric<?, ?>> AvailableContractProductsForBrand buildAvailableDialog(U po) {
                // In mode 4 the dialog gets -1 in place of the brand's ID, along with the contract
                // ID and the products already on the brand. The cast expects the object passed in
                // to be a ContractBrand.
                return new AvailableContractProductsForBrand(getAccessLevel(), this, (getMode() == 4) ? -1L : po.getID(),
                        po.getContractID(), ((ContractBrand)po).getContractProducts());
            }

        };
        contractCustomerChildTable = new ContractCustomerGenericTable<AvailableContractCustomersForBrand, ContractCustomerBrand>(this) {

            @Override
            protected <U extends ContractChildGeneric<?, ?>> AvailableContractCustomersForBrand buildAvailableDialog(U po) {
                // Same rule as for products, but passing the customers already on the brand.
                return new AvailableContractCustomersForBrand(getAccessLevel(), this, (getMode() == 4) ? -1L : po.getID(),
                        po.getContractID(), ((ContractBrand)po).getContractCustomers());
            }

        };
    }
}
