/*
 * Pairs one state with one tax group, each held as a reference that stays null until its setter is
 * called; the class itself enforces no uniqueness.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A tax group chosen for a state.
 */
public class TaxDefinition extends PersistentObject {

    private static final long serialVersionUID = 1L;

    private States states;
    private TaxGroup taxGroup;

    public States getStates() {
        return states;
    }

    public void setStates(States states) {
        this.states = states;
    }

    public TaxGroup getTaxGroup() {
        return taxGroup;
    }

    public void setTaxGroup(TaxGroup taxGroup) {
        this.taxGroup = taxGroup;
    }
}
