/*
 * Lists the flex fields (CharacteristicsTemplateLine records) of one group code within one dialog,
 * loaded through the garment manager. The parent sets the code and dialog with
 * setFlexFieldGroupCodeAndDialog. That call also forwards the dialog to the edit form if the form
 * has already been created, and getCollection filters by both values. Each loaded line's
 * description is replaced by its text in the current language, or by an empty string if there is
 * none. deleteRecord does nothing, and the refresh button reloads through populate.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.forms.POSequenceTable;
import obvatia.models.garment.FlexFieldsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlexFieldsTable extends POSequenceTable {
    private ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");

    private String flexFieldGroupCode;
    private Dialogs dialog;

    private FlexFieldsDialog flexFieldsDialog;

    public FlexFieldsTable(JABSPresentationObject parent) {
        // toolbar action flags
        super(parent, 127);
        setTitle(res.getString("flexFieldsTitle"));
        this.setParentPresentationObject(parent);
        this.setAccessLevel(parent.getAccessLevel());
    }

    public void populate() {
        // Null criteria make getCollection build a fresh SelectionCriteria.
        populate(null);
    }

    public Collection getCollection(
                                    SelectionCriteria sc) throws
            Exception {
        if (sc == null)
            sc = new SelectionCriteria();

        // When no dialog is set, -1 is used as the ID instead of throwing.
        sc.addCondition("DIALOG_ID", 1, Long.valueOf(dialog != null ? dialog.getID() : -1L), 9);
        // Before setFlexFieldGroupCodeAndDialog is called, the code is null and is passed as the
        // condition value.
        sc.addCondition("CODE", 1,
                        flexFieldGroupCode, 9);

        ArrayList ctls = ProxyAppServer.getInstance().
                         getGarmentMgr().getAllFlexFields(sc);

        for(Object ctl1 : ctls) {
            CharacteristicsTemplateLine ctl = (CharacteristicsTemplateLine)ctl1;
            // A line with no description in the current language ends up with "" rather than null.
            ctl.setDescription(ctl.getDescription(ABSSettings.getCurrentLanguage()) == null ? "" :
                                         ctl.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
        }

        return ctls;
    }

    /**
     * Deleting from this table makes no server call.
     */
    public void deleteRecord(long id) throws Exception {
    }

    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog is kept in a field so later setFlexFieldGroupCodeAndDialog calls can push a
        // new dialog into it.
        flexFieldsDialog = new FlexFieldsDialog(getAccessLevel(), tableModel);

        return flexFieldsDialog;
    }

    protected IABSTableModel initTableModel() {
        return new FlexFieldsTableModel();
    }

    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1,
                                      250));
        tcm.addColumn(new TableColumn(2,
                                      150));
        tcm.addColumn(new TableColumn(3, 50));
        return tcm;
    }

    /* button callback - overriden*/
    public void actionRefreshGrid() {
        // The refresh is abandoned when actionsBeforeRefresh returns false.
        if (!this.actionsBeforeRefresh()) {
            return;
        }

        this.populate();
        this.actionsAfterRefresh();
    }

    class FlexFieldsDialog
            extends JDataEntryDialog {

        public FlexFieldsDialog(int accessLevel,
                                IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, false);

            this.setTitleForm(FlexFieldsTable.this.res.getString("flexFieldTitle"));
            // A fixed preferred size of 800 by 800 is applied by the following pack.
            this.setPreferredSize(new Dimension(800, 800));
            this.pack();
        }

        protected JABSPresentationObject createPresentationObject() {
            JFlexField jFlexField = new JFlexField();
            // A newly created form reads the table's current dialog, so a dialog set before the
            // form exists is still picked up.
            jFlexField.setListOfAllFlexField(getTableModel().getDataArray());
            jFlexField.setDialog(FlexFieldsTable.this.dialog);
            return jFlexField;
        }

        public void setDialog(Dialogs dialog) {
            // The passed dialog is applied only once the form exists. Until then,
            // createPresentationObject supplies it from the outer field.
            if (absPresentationObject != null) {
                ((JFlexField) absPresentationObject).setListOfAllFlexField(getTableModel().getDataArray());
                ((JFlexField) absPresentationObject).setDialog(dialog);
            }
        }
    }

    public void setFlexFieldGroupCodeAndDialog(String code, Dialogs dialog) {
        flexFieldGroupCode = code;
        this.dialog = dialog;
        // The field is assigned first, so a form created later and the current one both see the
        // same dialog.
        if (flexFieldsDialog != null)
          flexFieldsDialog.setDialog(dialog);
    }

    public void setAddButtonVisible(boolean visible) {
        // This hides the add button rather than disabling it.
        btnAdd.setVisible(visible);
    }

}
