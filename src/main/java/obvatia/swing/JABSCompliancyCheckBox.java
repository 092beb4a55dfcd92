package obvatia.swing;

import java.awt.Color;
import java.util.List;

/**
 * A check box of a field that the customers of a contract may hold apart: it shows in red,
 * with their names in its tool tip, when some do.
 */
public class JABSCompliancyCheckBox extends JABSCheckBox {

    private final String compliancyName;
    private final Color compliantForeground = getForeground();

    public JABSCompliancyCheckBox(String compliancyName) {
        this.compliancyName = compliancyName;
    }

    public String getCompliancyName() {
        return compliancyName;
    }

    /** Shows the customers whose value of this field differs. */
    public void setDeviatingCustomers(List<String> customers) {
        setForeground(customers.isEmpty() ? compliantForeground : Color.RED);
        setToolTipText(customers.isEmpty() ? null : String.join(", ", customers));
    }
}
