package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.forms.contract.CompliancyDelegate;
import obvatia.util.ABSResourceBundle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Shows the compliancy rule of the contract attribute of a panel and how many customers hold
 * values of their own; a click switches the rule while the product is added or changed.
 */
public class JABSProductCompliancyLabel extends JLabel {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContractComponents_Res");
    private CompliancyDelegate delegate;
    private ABSGridBagPanelCompliancy panel;
    private PersistentObject contractProductGroup;
    private int mode = 3;

    public JABSProductCompliancyLabel() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                actionSwitchRule();
            }
        });
    }

    /** The panel whose contract attribute this label shows. */
    public void setCompliancyLabelFor(ABSGridBagPanelCompliancy panel) {
        this.panel = panel;
    }

    public void setCompliancyDelegate(CompliancyDelegate delegate) {
        this.delegate = delegate;
    }

    /** The contract product whose values the rule holds for. */
    public void setContractProductGroup(PersistentObject contractProductGroup) {
        this.contractProductGroup = contractProductGroup;
        refreshCompliancy();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCompliancyRule(String attributeName) {
        return delegate == null ? ContractCompliancy.RULE_FREE : delegate.getCompliancyRule(attributeName);
    }

    /** Shows the rule and the customers that hold values of their own. */
    public void refreshCompliancy() {
        if (delegate == null || panel == null)
            return;
        int rule = getCompliancyRule(panel.getCompliancyName());
        setText(res.getString("compliancyRule" + rule) + " (" + delegate.getNonCompliantCustomerCount() + "/"
                + delegate.getCustomerCount() + ")");
        setToolTipText(res.getString("msgCompliancyCustomers") + (contractProductGroup == null ? "" : " " + contractProductGroup));
    }

    /** Switches between customers keeping their values and following the contract. */
    public void actionSwitchRule() {
        if (delegate == null || panel == null || mode == 3 || !delegate.isEditable())
            return;
        String name = panel.getCompliancyName();
        delegate.setCompliancyRule(name, getCompliancyRule(name) == ContractCompliancy.RULE_FREE
                ? ContractCompliancy.RULE_FOLLOW_CONTRACT : ContractCompliancy.RULE_FREE);
        refreshCompliancy();
    }
}
