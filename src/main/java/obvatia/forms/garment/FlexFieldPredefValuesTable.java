/*
 * Edits a flex field's predefined values inline, as rows of CharacteristicPredefValue objects that
 * each carry a database flag. The parent loads rows through populate, which flags every row 'U'.
 * addAction appends a row flagged 'I' with the next sequence number and opens column 1 for
 * editing. Nothing is fetched from the server here, since getCollection returns null and there is
 * no separate entry dialog. deleteRecord does remove a value directly through the garment manager,
 * and the parent can toggle add and delete with enableButtons.
 */
package obvatia.forms.garment;

import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.models.garment.FlexFieldPredefValuesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FlexFieldPredefValuesTable extends JABSTablePanel {
  ABSResourceBundle res = ABSResourceBundle.getBundle("FlexField_Res");

  public FlexFieldPredefValuesTable(JABSPresentationObject parentDataEntryForm) {
    // toolbar action flags
    super(false, 5);
    this.setTitle(res.getString("FlexFieldPredefValues"));
    this.setAccessLevel(parentDataEntryForm.getAccessLevel());
    this.setParentPresentationObject(parentDataEntryForm);
    this.setDisplayCounterInStatusBar(false);
    this.setDelFromDatabase(true);
  }

  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    return null;
  }

  protected IABSTableModel initTableModel() {
    return new FlexFieldPredefValuesTableModel();
  }

  public Collection getCollection(SelectionCriteria conditions) throws Exception {
    return null;
  }

  public void deleteRecord(long id) throws Exception
  {
    ProxyAppServer.getInstance().getGarmentMgr()
        .genericDelete(id, CharacteristicPredefValue.class);
  }


  public void populate(List data) {
    getTableModel().setDataArray(data);
    // Rows are read back from the model after setting them, and each one is then flagged 'U'.
    List<CharacteristicPredefValue> arPredefValues = getTableModel().getDataArray();
    Iterator it = arPredefValues.iterator();
    while (it.hasNext()) {
      CharacteristicPredefValue cpv = (CharacteristicPredefValue)it.next();
      cpv.setDbFlag('U');
    }
  }

  protected TableColumnModel initTableColumnModel() {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 100));
    tcm.addColumn(new TableColumn(1,
                                  350));
    tcm.addColumn(new TableColumn(2, 100));
    return tcm;
  }

  protected void addAction() {
    //create new object CharacteristicPredefValue
    List<CharacteristicPredefValue> arPredefValues = getTableModel().getDataArray();
    CharacteristicPredefValue newCpv = new CharacteristicPredefValue();
    // The new sequence number is the last row's number plus one, or 1 for an empty list. For
    // example, if the last row has 4, the new row gets 5. Only the last element is consulted, not
    // the highest number.
    int seqNo = 1;
    if (!arPredefValues.isEmpty()) {
      // Get last CharacteristicPredefValue from list
      CharacteristicPredefValue lastCpv = (CharacteristicPredefValue)
          arPredefValues.get(arPredefValues.size() - 1);
      seqNo = lastCpv.getSequenceNumber() + 1;
    }
    newCpv.setSequenceNumber(seqNo);
    newCpv.setDbFlag('I');
    //Add to list
    arPredefValues.add(newCpv);
    // The enlarged list is handed back to the model so the table shows the appended row.
    getTableModel().setDataArray(arPredefValues);

    getTable().requestFocus();
    // Editing starts on column 1 of the new row, which is the last index, size minus one.
    getTable().editCellAt(arPredefValues.size() - 1,
                          1);

    //Change dbFlag to UPDATE
    Iterator it = arPredefValues.iterator();
    while (it.hasNext()) {
      CharacteristicPredefValue cpv = (CharacteristicPredefValue)it.next();
      if (cpv.getDbFlag() != 'I') {
        cpv.setDbFlag('U');
      }
    }
  }

  protected void actionsAfterDelete() {
    // The parent form is marked as changed after a delete.
    getParentPresentationObject().setSomethingChanged(true);
  }

  public void enableButtons(boolean enabled) {
    // The parent uses this to switch both editing buttons together.
    btnAdd.setEnabled(enabled);
    btnDelete.setEnabled(enabled);
  }
}
