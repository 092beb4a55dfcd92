/*
 * Keeps the emblem template codes of a brand as plain String rows in the table model. Adding loads
 * the emblem templates of the brand's contract and offers the codes not yet listed in a modal
 * AvailableDialog. It then appends each picked code. Since a row is its code, the single column
 * shows the row itself.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractBrand;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * The emblem templates of the contract that a brand puts on its garments, by code.
 */
public class ContractEmbTempBrandTable extends ContractChildComponentTable<String> {

    public ContractEmbTempBrandTable(JContractBrand brand) {
        super(brand);
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {"lblEmblemTemplate"};
    }

    @Override
    protected Object getValueAt(String row, int col) {
        return row;
    }

    /** Adds emblem templates picked from those of the contract. */
    @Override
    public void actionAdd() {
        // The brand being edited supplies the contract whose templates may be added.
        ContractBrand brand = (ContractBrand) getParentPresentationObject().getCurrentObject();
        List<String> available = new ArrayList<>();
        try {
            SelectionCriteria sc = new SelectionCriteria();
            // Only templates whose CONTRACT_ID equals the brand's contract are fetched.
            sc.addEqualCondition("CONTRACT_ID", brand.getContractID());
            for (Object template : ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, EmblemTemplate.class)) {
                String code = ((EmblemTemplate) template).getCode();
                // Codes already held are not offered again. For example, holding A while the
                // contract has A and B offers only B.
                if (!tableModel.getDataArray().contains(code))
                    available.add(code);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
            // On a failed load no dialog opens and the rows stay as they were.
            return;
        }
        AvailableDialog<String> dialog = new AvailableDialog<String>(getAccessLevel(), res.getString("titleEmblemTemplates"), available) {
            @Override
            protected String toRow(Object code) {
                // Each picked code becomes its own row unchanged.
                return (String) code;
            }
        };
        // The dialog is modal, so the loop below runs only after it closes.
        dialog.setVisible(true);
        // After a cancel getSelected is empty, so nothing is added.
        for (String code : dialog.getSelected())
            tableModel.addObject(code);
    }
}
