/*
 * Edits one contact code of the kind chosen by type, whose value indexes TYPES to pick the class
 * used for creating, loading, checking and deleting records. Values move between the code object
 * and the fields in mapObjectToScreen and mapScreenToObject. Before a save, validateObject asks
 * the server whether another record of the same class already uses the code. Every server call
 * goes through the application access manager.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCategoryCode;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ApplicationAccessMgr;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * One contact code: a category (type 0), a cause (1) or a resolution (2): its code,
 * its description in the user's language, and whether it is the default of its kind.
 */
public class JContactCategory extends JABSPresentationObject {

    /**
     * Indexed by type: 0, 1 and 2 pick the class; any other type fails with an
     * ArrayIndexOutOfBoundsException when a record is created, loaded, checked or deleted.
     */
    private static final Class<?>[] TYPES = {ContactCategory.class, ContactCause.class, ContactResolution.class};

    private final int type;
    private transient ABSResourceBundle res;
    private JABSTextField txtCode;
    private JABSTextField txtDescription;
    private JCheckBox chkDefault;

    public JContactCategory(int type) {
        this.type = type;
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("ContactManager_Res");
        txtCode = new JABSTextField();
        txtCode.setName("txtCode");
        txtCode.setNotNull(true);
        txtCode.setNoOfChars(10);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        txtDescription = new JABSTextField();
        txtDescription.setName("txtDescription");
        txtDescription.setNotNull(true);
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        // The check box label depends on the kind and comes from the keys lblDefault0 to
        // lblDefault2.
        chkDefault = new JCheckBox(res.getString("lblDefault" + type));
        chkDefault.setName("chkDefault");
        ABSGridBagPanel panel = new ABSGridBagPanel();
        panel.addComponent(new JLabel(res.getString("lblCode")), 0, 0);
        panel.addComponent(txtCode, 0, 1);
        panel.addComponent(new JLabel(res.getString("lblDescription")), 1, 0);
        panel.addComponent(txtDescription, 1, 1);
        panel.addComponent(chkDefault, 2, 1);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);
    }

    @Override
    public PersistentObject createNewObject() throws Exception {
        // Built by reflection through the no-argument constructor of the chosen class.
        return (PersistentObject) TYPES[type].getDeclaredConstructor().newInstance();
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        ContactCategoryCode code = (ContactCategoryCode) po;
        DescriptionObject d = code.getDescription(ABSSettings.getCurrentLanguage());
        txtCode.setText(code.getCode());
        txtDescription.setText(d == null ? null : d.getDescription());
        chkDefault.setSelected(code.isDefaultCode());
        boolean editable = getMode() != 3 && getAccessLevel() == 0;
        // In mode 2 the code is fixed while the description and default flag stay editable;
        // nothing is editable in mode 3 or with an access level other than 0.
        txtCode.setEnabled(editable && getMode() != 2);
        txtDescription.setEnabled(editable);
        chkDefault.setEnabled(editable);
    }

    @Override
    protected void mapScreenToObject(PersistentObject po) {
        ContactCategoryCode code = (ContactCategoryCode) po;
        // The code is stored trimmed, so the duplicate check in validateObject compares it without
        // surrounding spaces.
        code.setCode(txtCode.getText() == null ? null : txtCode.getText().trim());
        code.setDescription(ABSSettings.getCurrentLanguage(), txtDescription.getText());
        code.setDefaultCode(chkDefault.isSelected());
        // Each save records the current user, whom the table shows as the last one to save the
        // code.
        code.setSystemUserID(ProxyAppServer.getInstance().getSysUserProfile().getID());
    }

    /** Refuses a code that another one of the same kind has. */
    @Override
    protected boolean validateObject() {
        // The framework's own checks run first; if they fail, the server is not asked.
        if (!super.validateObject())
            return false;
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("code", ((ContactCategoryCode) getCurrentObject()).getCode());
            for (Object other : mgr().genericGetAll(sc, TYPES[type])) {
                // A record with the same code counts only if its ID differs; for example, saving
                // code A1 with ID 5 passes when the only match is ID 5 itself.
                if (((PersistentObject) other).getID() != getCurrentObject().getID()) {
                    JOptionPane.showMessageDialog(this, res.getString("msgCodeExists"), res.getString("msgError"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            obvatia.util.ExceptionHandler.handle(e, this);
            return false;
        }
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return mgr().genericLoad(id, TYPES[type]);
    }

    @Override
    public void create() throws Exception {
        getCurrentObject().setID(mgr().genericCreate(getCurrentObject()));
    }

    @Override
    public void store() throws Exception {
        mgr().genericUpdate(getCurrentObject());
    }

    @Override
    public void remove() throws Exception {
        mgr().genericDelete(getCurrentObject().getID(), TYPES[type]);
    }

    private static ApplicationAccessMgr mgr() {
        return ProxyAppServer.getInstance().getApplicationAccessMgr();
    }
}
