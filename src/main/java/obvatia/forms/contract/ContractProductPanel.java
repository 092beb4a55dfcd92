/*
 * Builds the labels and read-only display fields that show a contract product: its contract,
 * owner, product, size, finishing method and start and end dates. The label texts come from
 * ContractComponents_Res, and the date fields are disabled. mapObjectToPanel copies a
 * ContractProduct's values into the fields. The fields are only built here, not placed; being
 * package-private, they are laid out by classes of this package.
 */
package obvatia.forms.contract;

import obvatia.bl.contract.ContractProduct;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;

/**
 * The fields that show which contract product a component panel is of.
 */
public class ContractProductPanel {

    /**
     * The fields are package-private and final, so classes of this package can place them but
     * cannot replace them.
     */
    final JLabel lblContract;
    final JABSRedisplayField txtContract;
    final JLabel lblOwner;
    final JABSRedisplayField txtOwner;
    final JLabel lblProduct;
    final JABSRedisplayField txtProduct;
    final JLabel lblStartDate;
    final JABSDateField dfStartDate;
    final JLabel lblSizeFinishingMethod;
    final JABSRedisplayField txtSize;
    final JABSRedisplayField txtFinishingMethod;
    final JLabel lblEndDate;
    final JABSDateField dfEndDate;
    /**
     * As a field initializer, this runs before the constructor body, so the label texts can use
     * it.
     */
    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");

    public ContractProductPanel() {
        lblContract = new JLabel(res.getString("lblContract"));
        txtContract = new JABSRedisplayField();
        // Preferred and minimum sizes match so the field keeps its width when the layout shrinks.
        txtContract.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtContract.setMinimumSize(ABSGridBagPanel.LONG_2_FIELD);
        lblOwner = new JLabel(res.getString("lblOwner"));
        txtOwner = new JABSRedisplayField();
        txtOwner.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtOwner.setMinimumSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblProduct = new JLabel(res.getString("lblProduct"));
        txtProduct = new JABSRedisplayField();
        txtProduct.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        txtProduct.setMinimumSize(ABSGridBagPanel.LONG_2_FIELD);
        lblStartDate = new JLabel(res.getString("lblStartDate"));
        dfStartDate = new JABSDateField();
        // The date fields are disabled, so the dates can be shown but not edited.
        dfStartDate.setEnabled(false);
        lblSizeFinishingMethod = new JLabel(res.getString("lblSizeFinishingMethod"));
        txtSize = new JABSRedisplayField();
        txtSize.setPreferredSize(ABSGridBagPanel.SHORT_2_FIELD);
        txtSize.setMinimumSize(ABSGridBagPanel.SHORT_2_FIELD);
        txtFinishingMethod = new JABSRedisplayField();
        txtFinishingMethod.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        txtFinishingMethod.setMinimumSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblEndDate = new JLabel(res.getString("lblEndDate"));
        dfEndDate = new JABSDateField();
        dfEndDate.setEnabled(false);
    }

    /** Shows the contract product. */
    public void mapObjectToPanel(ContractProduct cp) {
        // The contract is read without a null check, so cp must have a contract. The field gets
        // both its code and its description.
        txtContract.setText(cp.getContract().getCode(), cp.getContract().getDescription());
        // Owner 0 shows blank. Any other value is looked up as a key; for example, owner 2 reads
        // "owner2".
        txtOwner.setText(cp.getOwner() == 0 ? "" : res.getString("owner" + cp.getOwner()));
        // A missing product, size or finishing method shows an empty string.
        txtProduct.setText(cp.getProduct() == null ? "" : cp.getProduct().toString());
        txtSize.setText(cp.getSizeDefinition() == null ? "" : cp.getSizeDefinition().getCode());
        txtFinishingMethod.setText(cp.getFinishingMethod() == null ? "" : cp.getFinishingMethod().getCode());
        // The dates are set as they are, with no null check.
        dfStartDate.setDate(cp.getStartDate());
        dfEndDate.setDate(cp.getEndDate());
    }
}
