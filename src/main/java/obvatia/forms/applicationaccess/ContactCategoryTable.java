/*
 * Shows three maintenance tables as tabs of one panel: contact categories, contact causes and
 * contact resolutions. The panel's presentation object loads the resource bundle, builds each tab
 * as an anonymous ContactCategoryBaseTable and lays the tabs out in a JTabbedPane. The cause and
 * resolution tabs fetch, delete and render ContactCause and ContactResolution records through the
 * application access manager. The category tab keeps the base table's own behaviour for these.
 * Each tab's edit dialog rebuilds that tab after a save, and switching tabs refreshes the selected
 * tab's record counter.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;
import obvatia.util.StringAsNumber;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JTabbedPane;

public class ContactCategoryTable extends JDataEntryPanel {

  /**
   * Loaded in jbInit before initialize runs, because initialize reads tab and dialog titles from
   * it.
   */
  private ABSResourceBundle res;
  /**
   * These three fields are assigned only in MyPresentation.initialize. They have no initializers,
   * so values set while the superclass constructor is running are kept.
   */
  private ContactCategoryBaseTable contactCategoriesTable;
  private ContactCategoryBaseTable contactCausesTable;
  private ContactCategoryBaseTable contactResolutionsTable;

  public ContactCategoryTable(final Frame f) {
    this(0, f);
  }

  public ContactCategoryTable(final int accessType, final Frame f) {
    super(accessType, f, "", false);
    // contactCategoriesTable is non-null here only if the superclass constructor has already
    // reached jbInit and initialize through createPresentationObject; otherwise this line throws a
    // NullPointerException.
    contactCategoriesTable.setAccessLevel(0);
  }

  @Override
  public void clearAllFields() {
  }

  @Override
  protected JABSPresentationObject createPresentationObject() {
    return new MyPresentation(this);
  }

  @Override
  public void enableKeyFields() {
  }

  @Override
  public void firstKeyFieldGetFocus() {
  }

  @Override
  public void firstModifiableFieldGetFocus() {
  }

  @Override
  protected void actionEnterPressed() {
  }

  /**
   * Builds the panel's content; jbInit is the entry point and calls initialize itself.
   */
  private class MyPresentation extends JABSPresentationObject {

    public MyPresentation(final DataEntryFormIC dataEntryFormIC) {
      super(dataEntryFormIC);
    }

    protected void initialize() {
      // The category tab overrides only its edit dialog, so record loading, deletion and rendering
      // come from ContactCategoryBaseTable.
      contactCategoriesTable = new ContactCategoryBaseTable(getParentFrame()) {
        @Override
        protected DataEntryFormIC createDataEntryDialog() throws Exception {
          return new ContactCategoryDialog(getAccessLevel(), tableModel) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
              // The integer passed to JContactCategory differs per tab: 0 for categories, 1 for
              // causes and 2 for resolutions.
              return new JContactCategory(0);
            }

            @Override
            public void actionAfterSave() {
              // Removes every row from this tab's model and then calls populate(), so the tab is
              // rebuilt after each save rather than updated row by row.
              contactCategoriesTable.getTableModel().removeAllRows();
              populate();
            }
          };
        }
      };
      contactCategoriesTable.setAccessLevel(0);
      // Shows the counter for this tab now. It is the selected tab at start, and the change
      // listener in jbInit is added only after all tabs exist, so no change event runs for it.
      contactCategoriesTable.displayCounter();

      contactCausesTable = new ContactCategoryBaseTable(getParentFrame()) {
        @Override
        protected DataEntryFormIC createDataEntryDialog() throws Exception {
          final ContactCategoryDialog dialog = new ContactCategoryDialog(getAccessLevel(), tableModel) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
              return new JContactCategory(1);
            }

            @Override
            public void actionAfterSave() {
              contactCausesTable.getTableModel().removeAllRows();
              populate();
            }
          };
          dialog.setTitleForm(res.getString("titleContactCause"));
          return dialog;
        }

        @Override
        public void deleteRecord(long id) throws Exception {
          // Deletion goes through the generic manager call keyed by the ContactCause class; the
          // resolution tab makes the same call with ContactResolution.
          ProxyAppServer.getInstance().getApplicationAccessMgr().genericDelete(id, ContactCause.class);
        }

        @Override
        public Collection getCollection(SelectionCriteria sc) throws Exception {
          return ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, ContactCause.class);
        }

        @Override
        protected IABSTableModel initTableModel() {
          // Columns are 0 the code wrapped in StringAsNumber, 1 the description in the current UI
          // language, 2 the default flag, 3 the name for the record's system user ID and 4 the
          // timestamp. Any other index gives null.
          return new ContactCategoryTableModel() {
            @Override
            public Object getValueAt(final int row, final int col) {
              ContactCause cc = (ContactCause) getObjectAt(row);
              // A row without a record yields an empty cell for every column.
              if (cc == null) {
                return null;
              }
              switch (col) {
              case 0:
                return new StringAsNumber(cc.getCode());
              case 1:
                // A NullPointerException anywhere in this lookup chain becomes a null cell instead
                // of breaking rendering.
                try {
                  return cc.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                } catch (NullPointerException npe) {
                  return null;
                }
              case 2:
                return cc.isDefaultCause();
              case 3:
                // Resolves the user ID to a name through ProxyAppServer each time this cell is
                // read.
                return ProxyAppServer.getInstance().getSysUserName(cc.getSystemUserID());
              case 4:
                return cc.getTimestamp();
              default:
                return null;
              }
            }
          };

        }
      };
      contactCausesTable.setTitle(res.getString("tabContactCausesTable"));

      contactResolutionsTable = new ContactCategoryBaseTable(getParentFrame()) {
        @Override
        protected DataEntryFormIC createDataEntryDialog() throws Exception {
          final ContactCategoryDialog dialog = new ContactCategoryDialog(getAccessLevel(), tableModel) {
            @Override
            protected JABSPresentationObject createPresentationObject() {
              return new JContactCategory(2);
            }

            @Override
            public void actionAfterSave() {
              contactResolutionsTable.getTableModel().removeAllRows();
              populate();
            }
          };
          dialog.setTitleForm(res.getString("titleContactResolution"));
          return dialog;
        }

        @Override
        public void deleteRecord(long id) throws Exception {
          ProxyAppServer.getInstance().getApplicationAccessMgr().genericDelete(id, ContactResolution.class);
        }

        @Override
        public Collection getCollection(SelectionCriteria sc) throws Exception {
          return ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, ContactResolution.class);
        }

        @Override
        protected IABSTableModel initTableModel() {
          // Same column layout as the cause tab, with isDefaultResolution in column 2.
          return new ContactCategoryTableModel() {
            @Override
            public Object getValueAt(final int row, final int col) {
              ContactResolution cc = (ContactResolution) getObjectAt(row);
              if (cc == null) {
                return null;
              }
              switch (col) {
              case 0:
                return new StringAsNumber(cc.getCode());
              case 1:
                try {
                  return cc.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                } catch (NullPointerException npe) {
                  return null;
                }
              case 2:
                return cc.isDefaultResolution();
              case 3:
                return ProxyAppServer.getInstance().getSysUserName(cc.getSystemUserID());
              case 4:
                return cc.getTimestamp();
              default:
                return null;
              }
            }
          };

        }
      };
      contactResolutionsTable.setTitle(res.getString("tabContactResolutionsTable"));

    }

    @Override
    protected void jbInit() {
      // Must precede initialize(), which reads titles from res.
      res = ABSResourceBundle.getBundle("ContactManager_Res");
      initialize();
      // Tabs are added in the order categories, causes, resolutions. The switch below depends on
      // indices 0, 1 and 2 following that order.
      final JTabbedPane southPanel = new JTabbedPane();
      southPanel.addTab(res.getString("tabContactCategoriesTable"), contactCategoriesTable);
      southPanel.addTab(res.getString("tabContactCausesTable"), contactCausesTable);
      southPanel.addTab(res.getString("tabContactResolutionsTable"), contactResolutionsTable);
      // Added after all tabs, so building the panel fires no change event. On each switch, the
      // selected tab's counter is refreshed both by displayCounter and by
      // displayCounterInFaddingLabel.
      southPanel.addChangeListener(e -> {
        int index = ((JTabbedPane) e.getSource()).getSelectedIndex();
        switch (index) {
        case (0):
          contactCategoriesTable.displayCounter();
          contactCategoriesTable.displayCounterInFaddingLabel();
          break;
        case (1):
          contactCausesTable.displayCounter();
          contactCausesTable.displayCounterInFaddingLabel();
          break;
        case (2):
          contactResolutionsTable.displayCounter();
          contactResolutionsTable.displayCounterInFaddingLabel();
          break;
        // No action for any other index, for example -1 when no tab is selected.
        default:

        }
      });
      this.setLayout(new BorderLayout());
      this.add(southPanel, BorderLayout.CENTER);
    }
  }//class MyPresentation

}//class ContactCategoryTable
