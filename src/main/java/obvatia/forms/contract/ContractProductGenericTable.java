package obvatia.forms.contract;

import obvatia.bl.contract.ContractChildGeneric;
import obvatia.bl.contract.ContractProductBrand;
import obvatia.swing.JABSPresentationObject;

import java.util.ArrayList;

/**
 * The contract products that a part of a contract covers; more are picked from the contract's products.
 */
public abstract class ContractProductGenericTable<A extends ContractChildComponentTable.AvailableDialog<P>, P extends ContractProductBrand>
        extends ContractChildComponentTable<P> {

    public ContractProductGenericTable(JABSPresentationObject parent) {
        super(parent);
    }

    /** The dialog that offers the contract's products that the part does not cover yet. */
    protected abstract <U extends ContractChildGeneric<?, ?>> A buildAvailableDialog(U po);

    @Override
    protected String[] getColumnKeys() {
        return new String[] {"lblProduct", "lblSize"};
    }

    @Override
    protected Object getValueAt(P row, int col) {
        if (col == 0)
            return row.getContractProduct().getProduct().toString();
        return row.getContractProduct().getSizeDefinition() == null ? null : row.getContractProduct().getSizeDefinition().getCode();
    }

    /** Adds the products picked in the dialog of the available ones. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void actionAdd() {
        ContractChildGeneric po = (ContractChildGeneric) getParentPresentationObject().getCurrentObject();
        po.setContractProducts(new ArrayList(tableModel.getDataArray()));
        A dialog = buildAvailableDialog(po);
        dialog.setVisible(true);
        for (P row : dialog.getSelected())
            tableModel.addObject(row);
    }
}
