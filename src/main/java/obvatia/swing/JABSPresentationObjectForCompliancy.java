package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProduct;
import obvatia.forms.contract.CompliancyDelegate;
import obvatia.proxy.ProxyAppServer;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;

/**
 * A panel of one component (ordering, billing, ...) of a contract product: the product is its
 * parent object and the row it saves. Its fields show where customers hold values of their own,
 * and the panels of the product hear each other's change aware components.
 */
public class JABSPresentationObjectForCompliancy<T extends PersistentObject> extends JABSPresentationObject<T> {

    protected CompliancyDelegate delegate;
    private final Map<Component, Map<String, Object>> relatedValues = new HashMap<>();
    private final Map<Class<?>, Object> componentValueSynchronizingArea = new HashMap<>();

    public JABSPresentationObjectForCompliancy() {
    }

    public JABSPresentationObjectForCompliancy(DataEntryFormIC dataEntryForm) {
        super(dataEntryForm);
    }

    /** Builds the screen, then lets the change aware components tell their changes. */
    @Override
    public void initPresentationObject() {
        super.initPresentationObject();
        for (Class<?> c = getClass(); c != JABSPresentationObjectForCompliancy.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ChangeAwareComponent aware = f.getAnnotation(ChangeAwareComponent.class);
                if (aware == null)
                    continue;
                try {
                    f.setAccessible(true);
                    listenTo((Component) f.get(this), aware.componentName());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void listenTo(Component component, String name) {
        Object[] last = {valueOf(component)};
        Runnable changed = () -> {
            Object value = valueOf(component);
            if (value == null ? last[0] != null : !value.equals(last[0])) {
                ComponentValueChangedEvent evt = new ComponentValueChangedEvent(component, name, last[0], value, false);
                last[0] = value;
                componentValueChanged(evt);
            }
        };
        if (component instanceof JComboBox)
            ((JComboBox<?>) component).addActionListener(e -> changed.run());
        else if (component instanceof JToggleButton)
            ((JToggleButton) component).addItemListener(e -> changed.run());
    }

    private static Object valueOf(Component component) {
        if (component instanceof JABSOptionsComboBox)
            return ((JABSOptionsComboBox) component).getSelectedOption();
        if (component instanceof JComboBox)
            return ((JComboBox<?>) component).getSelectedItem();
        return component instanceof JToggleButton ? ((JToggleButton) component).isSelected() : null;
    }

    /** A change aware component of this or another panel of the product changed: the product changed. */
    public void componentValueChanged(ComponentValueChangedEvent evt) {
        setSomethingChanged(true);
    }

    /** The values of the product's other panels, by component, for each synchronizing class. */
    public Map<Class<?>, Object> getComponentValueSynchronizingArea() {
        return componentValueSynchronizingArea;
    }

    /** Keeps a value of another panel (by its component name) that rules this component. */
    public void setInitialValue(Component component, String name, Object value) {
        relatedValues.computeIfAbsent(component, c -> new HashMap<>()).put(name, value);
    }

    /** The value of another panel that rules this component, or null. */
    public Object getRelatedValueForComponent(Component component, String name) {
        Map<String, Object> values = relatedValues.get(component);
        return values == null ? null : values.get(name);
    }

    /** Marks the product changed, without the user having changed a field. */
    public void setOnlySomethingChanged(boolean changed) {
        setSomethingChanged(changed);
    }

    /** Sets the compliancy and shows it on the fields. */
    public void setCompliancyDelegate(CompliancyDelegate delegate) {
        this.delegate = delegate;
        showCompliancy(this);
    }

    private void showCompliancy(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JABSCompliancyCheckBox)
                ((JABSCompliancyCheckBox) c).setDeviatingCustomers(delegate.getDeviatingCustomers(((JABSCompliancyCheckBox) c).getCompliancyName()));
            else if (c instanceof JABSProductCompliancyLabel)
                ((JABSProductCompliancyLabel) c).setCompliancyDelegate(delegate);
            if (c instanceof Container)
                showCompliancy((Container) c);
        }
    }

    /** The contract product of this panel. */
    public PersistentObject getParentObject() {
        return getParentDataEntryForm() == null ? null : getParentDataEntryForm().getParentObject();
    }

    public boolean hasFullAccess() {
        return getAccessLevel() == 0;
    }

    public boolean isInquiryMode() {
        return getMode() == 3;
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getContractMgr().genericLoad(id, getCurrentObject().getClass());
    }

    /** The component is a part of the product's row: adding it saves the row. */
    @Override
    public void create() throws Exception {
        store();
    }

    @Override
    public void store() throws Exception {
        ProxyAppServer.getInstance().getContractMgr().updateContractProductComponent((ContractProduct) getCurrentObject());
    }
}
