package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.LicenseModuleAvailable;
import obvatia.bl.applicationaccess.SystemSettingValue;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The screen of one business object: maps the object to its fields and back,
 * checks it, and loads, creates, stores and removes it on the application server.
 * Mode 1 adds, 2 modifies, 3 views, 4 duplicates; access level 0 is full, 1 read-only.
 */
public class JABSPresentationObject<T extends PersistentObject> extends JPanel {

    protected PersistentObject currentObject;
    /** Set directly by the dialog that builds the screen, before its parts exist. */
    int mode = 3;
    private int accessLevel;
    private DataEntryFormIC dataEntryForm;
    private JABSPresentationObject parentPresObj;
    private boolean somethingChanged;
    private boolean initialized;

    public JABSPresentationObject() {
    }

    public JABSPresentationObject(DataEntryFormIC dataEntryForm) {
        this.dataEntryForm = dataEntryForm;
    }

    /**
     * Sets the fields marked with the licence modules and the system settings they
     * name, then builds the screen. The form that hosts this object calls it once.
     */
    public void initPresentationObject() {
        if (initialized)
            return;
        initialized = true;
        ProxyAppServer server = ProxyAppServer.getInstance();
        for (Class<?> c = getClass(); c != JABSPresentationObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                try {
                    LicenseModuleAvailable module = f.getAnnotation(LicenseModuleAvailable.class);
                    SystemSettingValue setting = f.getAnnotation(SystemSettingValue.class);
                    if (module != null) {
                        f.setAccessible(true);
                        f.setBoolean(this, server.hasModule(module.module()));
                    } else if (setting != null) {
                        f.setAccessible(true);
                        String code = setting.settingCode();
                        if (f.getType() == boolean.class)
                            f.setBoolean(this, server.getBooleanSettingValue(code));
                        else if (f.getType() == int.class)
                            f.setInt(this, server.getIntegerSettingValue(code));
                        else
                            f.set(this, server.getStringSettingValue(code));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        jbInit();
    }

    protected void jbInit() {
        initialize();
    }

    protected void initialize() {
    }

    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getHelperMgr().genericLoad(id, currentObject.getClass());
    }

    public void create() throws Exception {
        currentObject.setID(ProxyAppServer.getInstance().getHelperMgr().genericCreate(currentObject));
    }

    public void store() throws Exception {
        ProxyAppServer.getInstance().getHelperMgr().genericUpdate(currentObject);
    }

    public void remove() throws Exception {
        ProxyAppServer.getInstance().getHelperMgr().genericDelete(currentObject.getID(), currentObject.getClass());
    }

    /** A new object of the class this screen shows, for the add mode. */
    public PersistentObject createNewObject() throws Exception {
        return currentObject.getClass().getDeclaredConstructor().newInstance();
    }

    protected void mapObjectToScreen(T po) {
    }

    protected void mapScreenToObject(T po) {
    }

    /** Refuses the object while a required field is empty. */
    protected boolean validateObject() {
        JComponent empty = findEmptyRequiredField(this);
        if (empty != null) {
            ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
            JOptionPane.showMessageDialog(this, res.getString("msgRequiredField"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            empty.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /** The first shown, enabled, required field left empty (a text field or a combo box), or null. */
    private static JComponent findEmptyRequiredField(Container container) {
        for (Component c : container.getComponents()) {
            if (!c.isVisible())
                continue;
            if (c instanceof JABSComboBox) {
                JABSComboBox combo = (JABSComboBox) c;
                if (combo.isNotNull() && combo.isEnabled() && combo.getSelectedItem() == null)
                    return combo;
            } else if (c instanceof JABSTextField) {
                JABSTextField field = (JABSTextField) c;
                if (field.isNotNull() && field.isEnabled() && (field.getText() == null || field.getText().trim().isEmpty()))
                    return field;
            } else if (c instanceof JABSOptionsComboBox) {
                JABSOptionsComboBox combo = (JABSOptionsComboBox) c;
                if (combo.isNotNull() && combo.isEnabled() && combo.isVisible() && combo.getSelectedIndex() < 0)
                    return combo;
            } else if (c instanceof Container && !(c instanceof JABSPresentationObject)) {
                JComponent field = findEmptyRequiredField((Container) c);
                if (field != null)
                    return field;
            }
        }
        return null;
    }

    public JFrame getParentFrame() {
        return MainFrame.getInstance();
    }

    public PersistentObject getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(PersistentObject currentObject) {
        this.currentObject = currentObject;
    }

    /** The object of the presentation object this one is part of (e.g. a line's invoice), or null. */
    public PersistentObject getParentObject() {
        return parentPresObj == null ? null : parentPresObj.getCurrentObject();
    }

    /** Puts the cursor in the first field that takes a value. */
    public void setFocusOnFirstField() {
        java.awt.FocusTraversalPolicy policy = getFocusTraversalPolicy();
        Component first = policy == null ? null : policy.getFirstComponent(this);
        if (first != null)
            first.requestFocusInWindow();
    }

    /** Frees what the screen holds when its form closes. */
    public void actionDestroy() {
        removeAll();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    /** The current object, as the class this screen shows. */
    @SuppressWarnings("unchecked")
    public T getObject() {
        return (T) currentObject;
    }

    public DataEntryFormIC getDataEntryForm() {
        return dataEntryForm;
    }

    /** The form that hosts this object. */
    public DataEntryFormIC getParentDataEntryForm() {
        return dataEntryForm;
    }

    public void setDataEntryForm(DataEntryFormIC dataEntryForm) {
        this.dataEntryForm = dataEntryForm;
    }

    public JABSPresentationObject getParentPresObj() {
        return parentPresObj;
    }

    public JABSPresentationObject getParentPresentationObject() {
        return parentPresObj;
    }

    public void setParentPresentationObject(JABSPresentationObject parentPresObj) {
        this.parentPresObj = parentPresObj;
    }

    public boolean isSomethingChanged() {
        return somethingChanged;
    }

    public void setSomethingChanged(boolean somethingChanged) {
        this.somethingChanged = somethingChanged;
    }
}
