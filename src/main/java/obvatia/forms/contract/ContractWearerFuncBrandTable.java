package obvatia.forms.contract;

import javax.swing.JOptionPane;

/**
 * The wearer functions (nurse, cook, ...) that a brand dresses, by code.
 */
public class ContractWearerFuncBrandTable extends ContractChildComponentTable<String> {

    public ContractWearerFuncBrandTable(JContractBrand brand) {
        super(brand);
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {"lblWearerFunction"};
    }

    @Override
    protected Object getValueAt(String row, int col) {
        return row;
    }

    /** Adds the wearer function typed, once. */
    @Override
    public void actionAdd() {
        String code = JOptionPane.showInputDialog(this, res.getString("lblWearerFunction"));
        if (code != null && !code.trim().isEmpty() && !tableModel.getDataArray().contains(code.trim().toUpperCase()))
            tableModel.addObject(code.trim().toUpperCase());
    }
}
