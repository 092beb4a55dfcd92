/*
 * Shows the flex-field groups (CharacteristicsTemplate records) that belong to one Dialogs record,
 * in a table panel with an add/edit dialog. The owning form supplies the dialog through setDialog.
 * Until then, getCollection returns null and the add button starts disabled. getCollection filters
 * by the dialog's ID and loads through the garment manager, and deleteRecord removes a group by
 * id. While the edit dialog is shown, the parent form's setDialogEnabled is called with false, and
 * it is called with true again when the dialog is hidden.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.models.garment.FlexFieldGroupsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlexFieldGroupsTable extends JABSTablePanel {
  private ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");
  private Dialogs dialog;

  public FlexFieldGroupsTable(JABSPresentationObject parent) {
    // toolbar action flags
    super(true, 127);
    setTitle(res.getString("FlexFieldGroupsTitle"));

    setParentPresentationObject(parent);
    setAccessLevel(parent.getAccessLevel());

    // This runs after the access level is set. No dialog exists yet at construction, so this call
    // leaves the add button disabled.
    enableDisableToolbarButtons();
  }

  protected void enableDisableToolbarButtons() {
    super.enableDisableToolbarButtons();

    // A group can only be added to a dialog, so add stays disabled without one, whatever the base
    // class enabled.
    if (this.getDialog() == null)
      btnAdd.setEnabled(false);
  }

  public Collection getCollection(SelectionCriteria sc) throws Exception {
    if (sc == null)
      sc = new SelectionCriteria();

    if(this.getDialog()!= null)
      {
         // The condition is added to the caller's criteria object, so a non-null sc passed in is
         // changed in place.
         sc.addCondition("DIALOG_ID", 1, Long.valueOf(this.getDialog().getID()), 9);
         try{
             return ProxyAppServer.getInstance()
                     .getGarmentMgr()
                     .genericGetAll(sc, CharacteristicsTemplate.class);
         }catch(Exception ex){
            // Server errors are reported and swallowed here, so callers get null instead of an
            // exception.
            ExceptionHandler.handle(ex);
            return null;
         }
      }
    else return null;
  }

  public void deleteRecord(long id) throws Exception {
    ProxyAppServer.getInstance()
        .getGarmentMgr()
        .deleteFlexFieldGroup(id);
  }

  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    return new FlexFieldGroupsDialog(getAccessLevel(), tableModel);
  }

  protected IABSTableModel initTableModel() {
    return new FlexFieldGroupsTableModel();
  }

  protected TableColumnModel initTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0,
                                  75));
    tcm.addColumn(new TableColumn(1,
                                  350));
    tcm.addColumn(new TableColumn(2,
                                  75));
    tcm.addColumn(new TableColumn(3,
                                  50));
    return tcm;
  }

  class FlexFieldGroupsDialog extends JDataEntryDialog {

    public FlexFieldGroupsDialog(int accessLevel,
                                 IABSTableModel myModel) throws Exception {
      super(accessLevel, myModel, true);

      this.setTitleForm(FlexFieldGroupsTable.this.res.getString("FlexFieldGroupTitle"));
    }

    protected JABSPresentationObject createPresentationObject() {
      JFlexFieldGroup jFlexFieldGroup = new JFlexFieldGroup();
      // The form receives all rows currently in the table.
      jFlexFieldGroup.setAllFlexFieldGroup(getTableModel().getDataArray());
      return jFlexFieldGroup;
    }

    public void setVisible(boolean visible) {
      super.setVisible(visible);
      ((JFlexFieldDefinition)FlexFieldGroupsTable.this.getParentPresentationObject()).setDialogEnabled(!visible);
    }
  }

  public Dialogs getDialog() {
    return dialog;
  }
  public void setDialog(Dialogs dialog) {
    this.dialog = dialog;
  }

}
