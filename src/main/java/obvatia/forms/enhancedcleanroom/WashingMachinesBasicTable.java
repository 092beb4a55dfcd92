/*
 * A table panel listing CleanroomBatchWashing records, loaded through the enhanced cleanroom
 * manager with whatever criteria the panel supplies. Its rows come from WashingMachinesTableModel,
 * and it sets a four-column layout. The panel is built with a title from
 * CleanRoomBatchProcessing_Res, but that title is hidden.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.models.enhancedcleanroom.WashingMachinesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WashingMachinesBasicTable extends JABSTablePanel
{
	protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("CleanRoomBatchProcessing_Res");
	
	public WashingMachinesBasicTable(boolean master, int config)
	{
		super(master, config);
		setTitle(res.getString("titleBatchWashingLog"));
		setTitleVisible(false);
	}
	
	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();				
        // Columns map to model indices 0 to 3 with preferred widths of 120, 120, 80 and 130
        // pixels.
        tcm.addColumn(new TableColumn(0, 120));
        tcm.addColumn(new TableColumn(1, 120));
        tcm.addColumn(new TableColumn(2, 80));
        tcm.addColumn(new TableColumn(3, 130));
        
		return tcm;
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new WashingMachinesTableModel();
	}

	@Override
	public Collection getCollection(SelectionCriteria conditions) throws Exception {
		// Loads every washing record matching the given conditions.
		return ProxyAppServer.getInstance().getEnhancedCleanroomMgr().genericGetAll(conditions, CleanroomBatchWashing.class);
	}

	@Override
	public void deleteRecord(long id) throws Exception 
	{
	}

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return null;
    }
}
