/*
 * Shows prep-charge price rows on top of JABSPriceTable, supplying its model, column widths,
 * editors and renderers. Column 0 is edited as a date. Column 1 is edited as a real number and
 * rendered as an amount. Column 4 takes a reason code from a combo box and displays it as "code |
 * description". setVisible reloads and sorts the rows once, then switches the linked price field
 * to the opposite state of the table.
 */
package obvatia.forms.garment;

import obvatia.models.garment.PricePrepChargeTableModel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.DateCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.MyComboBoxCellEditor;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PricePrepChargeTable extends JABSPriceTable implements PropertyChangeListener {
	public PricePrepChargeTable(JABSPresentationObjectGeneric parentDataEntryForm) {
		this(parentDataEntryForm, null);
	}

	public PricePrepChargeTable(JABSPresentationObjectGeneric parentDataEntryForm, JABSPriceField priceField) {
		super(parentDataEntryForm, priceField);
	}



	@Override
	protected void configureTable() {
		JABSDateField myDateEditorField = new JABSDateField();
		table.setCellEditor(0, new DateCellEditor(myDateEditorField));
		myRealTextEditor = RealCellEditor.createRealCellEditor(10, 5);
		table.setCellEditor(1, myRealTextEditor);
		acr = new AmountCellRenderer();
		table.setCellRenderer(1, acr);
		table.addPropertyChangeListener(this);
		ReasonCodeComboBox editor = ReasonCodeComboBox.createComboBoxForGeneralPrepCharge(true);
		table.setCellEditor(4, new MyComboBoxCellEditor(editor));
		// Editing in column 4 uses a general prep-charge reason combo, and focus returns to the
		// table when an edit stops.
		table.setCompFocusWhenEditStop(table);
		table.setCellRenderer(4, new ReasonCodeRenderer());
	}

private class ReasonCodeRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			ABSResourceBundle.getBundle("ReasonCode_Res");
			// A null value gives an empty cell; any other value is cast to ReasonCodeForCombo, so
			// column 4 must hold only those objects.
			if (value != null) {
				return super.getTableCellRendererComponent(table, ((ReasonCodeComboBox.ReasonCodeForCombo) value).getCode() + " | "
						+ ((ReasonCodeComboBox.ReasonCodeForCombo) value).getDescription(), isSelected, hasFocus, row, col);
			} else {
				return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
			}
		}
	}

	protected IABSTableModel initTableModel() {
		return new PricePrepChargeTableModel();
	}

	protected TableColumnModel initTableColumnModel() {
		// Five columns map model indices 0 to 4 in order; column 4 is widest because it holds the
		// combined code and description.
		TableColumnModel tcm = new DefaultTableColumnModel();
		tcm.addColumn(new TableColumn(0, 100));
		tcm.addColumn(new TableColumn(1, 100));
		tcm.addColumn(new TableColumn(2, 100));
		tcm.addColumn(new TableColumn(3, 110));
		tcm.addColumn(new TableColumn(4, 200));
		return tcm;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		btnSaveAndExit.setEnabled(false);
		btnCancel.setVisible(false);
		btnExit.setVisible(true);
		// Rows are reloaded each time the table is shown, then sort keys on column 4 and column 0
		// are added. Sorting is switched on only for this single sort and off again afterwards.
		populate();
		table.setSortingAllowed(true);
		((ABSTableSorter)table.getModel()).addSortingColumn(4, true, false);
		((ABSTableSorter)table.getModel()).addSortingColumn(0, false, true);
		table.sort();
		table.setSortingAllowed(false);
		if (priceField.getFrame() != null) {
			priceField.getFrame().setVisible(visible);
		}
		// The price field is disabled while the table is shown and re-enabled when it is hidden.
		priceField.setEnabled(!visible);
		// Reset after populating and sorting, so each showing starts marked as unchanged.
		somethingChanged = false;
	}
}
