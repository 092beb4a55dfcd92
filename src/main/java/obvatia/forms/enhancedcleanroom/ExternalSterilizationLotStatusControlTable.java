/*
 * Table of external sterilization lots, narrowed to the current business unit by an equal
 * condition that addAdditionalFilterConditions adds to the panel's criteria. It shows lot number,
 * customer number and sterilization date, plus two sticker columns. For these the lot is asked for
 * its print-sticker value at index 0 and 1 for its own lot type. The one special button opens the
 * expiration sticker dialog for the selected lot and passes this panel along; actionLoad reloads
 * the list.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The external sterilization lots of the business unit, with which expiration stickers
 * they have had printed; prints the stickers of the selected lot.
 */
public class ExternalSterilizationLotStatusControlTable extends JABSTablePanel {

    /**
     * Set only in initTableModel, which must have run before the constructor reads the title.
     * Having no initializer keeps a value set during the superclass constructor.
     */
    protected transient ABSResourceBundle res;

    public ExternalSterilizationLotStatusControlTable() {
        super(true, REFRESH);
        setTitle(res.getString("titleExternalSterilizationLots"));
        actionLoad();
    }

    @Override
    protected IABSTableModel initTableModel() {
        res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
        return new ABSPOTableModel() {
            @Override
            public int getColumnCount() {
                return 5;
            }

            @Override
            public String getColumnName(int col) {
                // Headers come from the keys "col0" to "col4".
                return res.getString("col" + col);
            }

            @Override
            public Object getValueAt(int row, int col) {
                ExternalSterilizationLot lot = (ExternalSterilizationLot) getObjectAt(row);
                switch (col) {
                case 0:
                    return lot.getLotNumber();
                case 1:
                    return lot.getCustomerNumber();
                case 2:
                    return lot.getSterilizationDate();
                default:
                    // Columns 3 and 4 map to sticker indexes 0 and 1. For example, column 4 asks
                    // for index 4 - 3 = 1 of the lot's own type.
                    return lot.getExternalSterilizationLotPrintSticker(lot.getSterilizationLotType(), col - 3);
                }
            }
        };
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // All five model columns get the same preferred width of 110.
        for (int col = 0; col < 5; col++)
            tcm.addColumn(new TableColumn(col, 110));
        return tcm;
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        return ProxyAppServer.getInstance().getProductMgr().genericGetAll(conditions, ExternalSterilizationLot.class);
    }

    @Override
    protected SelectionCriteria addAdditionalFilterConditions(SelectionCriteria selectionCriteria) {
        // Criteria passed in get the condition added to them directly. With none passed, a new set
        // holds only the business unit condition.
        SelectionCriteria sc = selectionCriteria != null ? selectionCriteria : new SelectionCriteria();
        sc.addEqualCondition("businessUnit", ABSSettings.getCurrentBusinessUnit().getID());
        return sc;
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getProductMgr().genericDelete(id, ExternalSterilizationLot.class);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        ArrayList<JABSButton> buttons = new ArrayList<>();
        JABSButton btnStickers = new JABSButton(true);
        btnStickers.setName("btnPrintExpirationStickers");
        btnStickers.setText(res.getString("lblPrintExpirationTickets"));
        btnStickers.addActionListener(e -> actionPrintExpirationStickers());
        buttons.add(btnStickers);
        return buttons;
    }

    /** Opens the expiration stickers dialog of the selected lot. */
    public void actionPrintExpirationStickers() {
        int row = table.getSelectedRow();
        // With no row selected, nothing opens.
        if (row < 0)
            return;
        PrintExpirationStickersDialog dlg = new PrintExpirationStickersDialog(MainFrame.getInstance(), true);
        // The view row is converted to the model row because sorting can change the shown order.
        dlg.setInputParameters((ExternalSterilizationLot) tableModel.getObjectAt(table.convertViewRowToModelRow(row)), this);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /** Lists the lots again. */
    public void actionLoad() {
        populate();
    }
}
