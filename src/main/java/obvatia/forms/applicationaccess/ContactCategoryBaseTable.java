/*
 * Lists contact categories loaded through the application access manager and edits them in a
 * ContactCategoryDialog that shares this table's model. The constructor sets the title and fills
 * the list. It then registers a model listener, so the row counter beside the toolbar follows
 * every later change. Subclasses can list another kind of contact code by overriding the model,
 * data, delete and dialog methods.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The list of one kind of contact codes, contact categories unless a subclass lists
 * another kind: add, modify, delete and view them, with a counter of the rows.
 */
public class ContactCategoryBaseTable extends JABSTablePanel {

    private transient ABSResourceBundle res;
    private JLabel lblCounter;
    private String baseTitle;

    public ContactCategoryBaseTable(Frame f) {
        super(true, ADD | MODIFY | DELETE | VIEW | REFRESH);
        res = ABSResourceBundle.getBundle("ContactManager_Res");
        setTitle(res.getString("tabContactCategoriesTable"));
        populate();
        // The listener is added only after the first fill, so the counter is set once by hand on
        // the next line.
        tableModel.addTableModelListener(e -> displayCounter());
        displayCounter();
    }

    @Override
    protected void createAddToolPanel() {
        lblCounter = new JLabel();
        addToolPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        addToolPanel.add(lblCounter);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ContactCategoryTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Five columns for model indexes 0 to 4, each with its width in pixels.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 60));
        tcm.addColumn(new TableColumn(1, 250));
        tcm.addColumn(new TableColumn(2, 60));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 140));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) throws Exception {
        return ProxyAppServer.getInstance().getApplicationAccessMgr().genericGetAll(sc, ContactCategory.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getApplicationAccessMgr().genericDelete(id, ContactCategory.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog gets this table's model, so its edits are made on the same rows that the
        // table shows.
        return new ContactCategoryDialog(getAccessLevel(), tableModel);
    }

    @Override
    public void setTitle(String title) {
        // The plain title is kept so that displayCounterInFaddingLabel can rebuild the title
        // without stacking counts. Example: "Categories" with 3 rows gives "Categories (3)", and
        // later with 5 rows gives "Categories (5)", not "Categories (3) (5)".
        baseTitle = title;
        super.setTitle(title);
    }

    /** Shows the number of rows beside the toolbar. */
    public void displayCounter() {
        // The row count is passed as argument 0 to the lblCounter pattern.
        lblCounter.setText(MessageFormat.format(res.getString("lblCounter"), tableModel.getRowCount()));
    }

    /** Shows the number of rows in the title of the list. */
    public void displayCounterInFaddingLabel() {
        // Calls super.setTitle directly, so baseTitle keeps the title without the count.
        super.setTitle(baseTitle + " (" + tableModel.getRowCount() + ")");
    }
}
