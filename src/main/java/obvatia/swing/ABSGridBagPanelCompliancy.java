package obvatia.swing;

import javax.swing.BorderFactory;

/**
 * A panel of the fields of one contract attribute, known by the attribute's internal name.
 */
public class ABSGridBagPanelCompliancy extends ABSGridBagPanel {

    private final String compliancyName;

    public ABSGridBagPanelCompliancy(String compliancyName) {
        this.compliancyName = compliancyName;
    }

    public String getCompliancyName() {
        return compliancyName;
    }

    /** Titles the panel. */
    public void setLabelText(String text) {
        setBorder(BorderFactory.createTitledBorder(text));
    }
}
