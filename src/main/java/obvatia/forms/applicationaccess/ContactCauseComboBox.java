/*
 * Combo box listing the ContactCause records fetched from the application access manager. Helpers
 * reload the list, select the default cause and return the first entry.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.ContactCause;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactCauseComboBox extends JABSComboBox {

  private ContactCauseComboModel contactCauseTableModel;

  private ContactCauseComboBox(final ContactCauseComboModel contactCauseTableModel) {
    super(contactCauseTableModel);
    this.contactCauseTableModel = contactCauseTableModel;
  }

  public static ContactCauseComboBox createComboBox() {
    ArrayList data = null;
    try {
      data = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(null, ContactCause.class);
    } catch (Exception ex) {
      // On a failed load the error is handled and data stays null, so the box is built over a null
      // list.
      ExceptionHandler.handle(ex);
    }
    final ContactCauseComboModel contactCauseTM = new ContactCauseComboModel(data);
    return new ContactCauseComboBox(contactCauseTM);
  }

  public void setDefaultContactCause() {
    final List data = contactCauseTableModel.getDataArray();
    if (data == null || data.isEmpty()) {
      return;
    }
    // Selects the first cause flagged as default; if none is flagged, the current selection is
    // left as it is.
    for (Iterator it = data.iterator(); it.hasNext(); ) {
      final ContactCause c = (ContactCause) it.next();
      if (c.isDefaultCause()) {
        setSelectedItem(c);
        return;
      }
    }
  }

  public void refresh() {
    ArrayList data = null;
    try {
      data = ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(null, ContactCause.class);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
    }
    // A failed reload passes null, which replaces the previous list.
    contactCauseTableModel.setDataArray(data);
  }

  public Object getFirstContactCause() {
    try {
      if (contactCauseTableModel.getDataArray().size() <= 0) {
        return null;
      }
      return contactCauseTableModel.getDataArray().get(0);
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      return null;
    }
  }
}
