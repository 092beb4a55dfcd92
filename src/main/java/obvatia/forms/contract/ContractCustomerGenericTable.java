package obvatia.forms.contract;

import obvatia.bl.contract.ContractChildGeneric;
import obvatia.bl.contract.ContractCustomerBrand;
import obvatia.swing.JABSPresentationObject;

import java.util.ArrayList;

/**
 * The customers that a part of a contract covers; more are picked from the contract's customers.
 */
public abstract class ContractCustomerGenericTable<A extends ContractChildComponentTable.AvailableDialog<C>, C extends ContractCustomerBrand>
        extends ContractChildComponentTable<C> {

    public ContractCustomerGenericTable(JABSPresentationObject parent) {
        super(parent);
    }

    /** The dialog that offers the contract's customers that the part does not cover yet. */
    protected abstract <U extends ContractChildGeneric<?, ?>> A buildAvailableDialog(U po);

    @Override
    protected String[] getColumnKeys() {
        return new String[] {"lblCustomerNumber", "lblCustomerName"};
    }

    @Override
    protected Object getValueAt(C row, int col) {
        return col == 0 ? row.getCustomer().getCustomerNumber() : row.getCustomer().getName();
    }

    /** Adds the customers picked in the dialog of the available ones. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void actionAdd() {
        ContractChildGeneric po = (ContractChildGeneric) getParentPresentationObject().getCurrentObject();
        po.setContractCustomers(new ArrayList(tableModel.getDataArray()));
        A dialog = buildAvailableDialog(po);
        dialog.setVisible(true);
        for (C row : dialog.getSelected())
            tableModel.addObject(row);
    }
}
