package obvatia.forms.delivery;

import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.forms.POSequenceTable;
import obvatia.models.delivery.ConsumptionPointScheduleTableModel;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>Title: ConsumptionPointScheduleTable</p>
 * <p>Description: Screen Programme for: Consumption Points of a StockCountSchedule</p>
 * @see StockCountSchedule
 */

public class ConsumptionPointScheduleTable extends POSequenceTable {

    private ABSResourceBundle res;
    public boolean saveSomethingChanged = false;

    /**
     * Standard Constructor.
     *
     * @param parentDataEntryForm StockCountSchedule object.
     */
    public ConsumptionPointScheduleTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm, 69);
        res = ABSResourceBundle.getBundle("StockCountSchedule_Res"); //$NON-NLS-1$
        setTitle(res.getString("titleConsumptionPoints")); //$NON-NLS-1$
    }

    /**
     * initializes and returns the dataentry dialog
     *
     * @return the dialog listing the available consumption points
     * @throws Exception
     */
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // The dialog receives this table and its access level.
        AvailableStockCountScheduleConsumptionPoints dialog =
            new AvailableStockCountScheduleConsumptionPoints(getAccessLevel(), this);
        dialog.setSize(1000, 500);
        return dialog;
    }

    /**
     * deleteRecord:
     *
     * @param id long
     */
    @Override
    public void deleteRecord(long id) throws Exception {
    }

    /**
     * initializes the table model
     *
     * @return The table model for the consumption point tables.
     */
    @Override
    protected IABSTableModel initTableModel() {
        return new ConsumptionPointScheduleTableModel();
    }

    /**
     * initializes the column model
     *
     * @return The column model for the consumption point tables.
     */
    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        // Widths in pixels for model columns 0 to 3.
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 350));
        tcm.addColumn(new TableColumn(2, 70));
        tcm.addColumn(new TableColumn(3, 250));
        return tcm;
    }

    /** not used in this implementation */
    @Override
    public Collection<StockCountScheduleDist> getCollection(SelectionCriteria conditions) throws Exception {
        // Rows never come from a query. Callers fill the grid through populate(List), and
        // actionRefreshGrid does nothing.
        return null;
    }

    /**
     * Refreshing the grid is not done in this implementation
     */
    @Override
    public void actionRefreshGrid() {
    }

    public void populate(List<StockCountScheduleDist> data) {
        // The model returned by initTableModel must be an ABSPOChildTableModel, or this cast
        // fails.
        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        poChildTM.populate(data);
    }

    /**
     * Creates  the grid header title.
     *
     * @return Header for the grid. Contains the property name and property description
     */
    @Override
    public ArrayList getHeaderForPrint() {
        ArrayList header = new ArrayList();
        // The parent object must be a StockCountSchedule with a customer, or building the header
        // fails.
        StockCountSchedule scs = (StockCountSchedule) getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("lblCustomer_Text1"), scs.getCustomer().getNumber(), //$NON-NLS-1$
                scs.getCustomer().getName()));
        // Each header row is a label, a value and a description; the code row has an empty
        // description.
        header.add(new ABSPrintGridHeaderRow(res.getString("Code"), scs.getCode(), "")); //$NON-NLS-1$ //$NON-NLS-2$
        return header;
    }

}
