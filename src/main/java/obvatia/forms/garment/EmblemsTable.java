/*
 * Shows the lines of one emblem template as a child table that is filled from outside through
 * populate; getCollection returns null and refresh does nothing. populate keeps the full list and
 * then filterActive gives the model either that list or only its active lines, depending on the
 * checkbox. Ticking or unticking the checkbox reruns the filter on the kept list. Amounts are
 * formatted with the digit count given through setDecimals.
 */
package obvatia.forms.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.models.garment.EmblemsTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EmblemsTable extends JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("EmblemTemplate_Res");

    /**
     * Stays 0 until setDecimals is called, so amounts show no fraction until then.
     */
    int decimals;

    private JCheckBox cbOnlyShowActive;

    /**
     * The full unfiltered list, kept so unticking the checkbox can bring inactive lines back.
     */
    private List<EmblemTemplateLine> emblems;


    public EmblemsTable(JABSPresentationObject parentDataEntryForm) {
        super(false, 111);

        setTitle(res.getString("titleEmblems"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new EmblemsTable.EmblemsDialog(getAccessLevel(), tableModel);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getGarmentMgr().deleteEmblemTemplateLine(id);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new EmblemsTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 90));
        tcm.addColumn(new TableColumn(1, 90));
        tcm.addColumn(new TableColumn(2, 150));
        // Model column 20 is shown fourth, between model columns 2 and 3, so view order differs
        // from model order here.
        tcm.addColumn(new TableColumn(20, 150));
        tcm.addColumn(new TableColumn(3, 150));
        tcm.addColumn(new TableColumn(4, 90));

        return tcm;
    }

    @Override
    protected void configureTable() {
        table.setCellRenderer(4, new AmountCellRenderer());
    }

    /**
     * Left empty: the grid changes only through populate.
     */
    @Override
    public void actionRefreshGrid() {

    }

    public void populate(List data) {
        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        // The model gets the full list first and filterActive then narrows it; on null the kept
        // list is cleared too, so later checkbox toggles do nothing.
        poChildTM.populate(data);
        if (data == null) {
            this.emblems = null;
            return;
        }
        this.emblems = data;
        filterActive();
    }

    @Override
    public Collection getCollection(SelectionCriteria sc) throws Exception {
        return null;
    }

    protected void createHeaderPanel() {
        // Loading the bundle here keeps res usable even if this runs before the field initializer
        // has.
        res = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        super.createHeaderPanel();
    }

    protected void createAddToolPanel() {
        addToolPanel = new JPanel();
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_active"));
        // Ticked by default, so a freshly populated table shows only active lines.
        cbOnlyShowActive.setSelected(true);
        cbOnlyShowActive.addActionListener(e -> filterActive());
        addToolPanel.add(cbOnlyShowActive);
    }

    private void filterActive() {



        ABSPOChildTableModel poChildTM = (ABSPOChildTableModel) tableModel;
        if (emblems == null) {
            return;
        }

        // With line A active and B inactive, a ticked box shows only A and an unticked box shows A
        // and B.
        final List<EmblemTemplateLine> activeEmblems = this.emblems.stream().filter(EmblemTemplateLine::isActive).collect(Collectors.toList());

        poChildTM.setDataArray(cbOnlyShowActive.isSelected() ? activeEmblems : emblems);
    }

    public class EmblemsDialog extends JDataEntryDialog {

        public EmblemsDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel, true);
            setTitleForm(EmblemsTable.this.res.getString("titleEmblem"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JEmblem();
        }

    }

    @Override
    public ArrayList getHeaderForPrint() {
        ArrayList header = new ArrayList();
        // The parent object must be a non-null EmblemTemplate, since its code and description head
        // the printout.
        EmblemTemplate et = (EmblemTemplate) this.getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("lblEmblem_Template"), et.getCode(), et.getDescription()));
        header.add(new ABSPrintGridHeaderRow(res.getString("lblOnly_active"), cbOnlyShowActive.isSelected()));
        return header;
    }

    /**
     * Takes effect on the next repaint, because the renderer reads this field each time it paints.
     */
    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    class AmountCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            setHorizontalAlignment(SwingConstants.RIGHT);

            if (value == null) {

                Component comp = super.getTableCellRendererComponent(table,
                        "", isSelected, hasFocus, row, col);
                setToolTipText(null);

                return comp;
            }

            // Values must be Double; with decimals 2, 1.5 shows as 1.50.
            Double amount = (Double) value;
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(decimals);
            numberFormat.setMinimumFractionDigits(decimals);

            Component comp = super.getTableCellRendererComponent(table, numberFormat.format(amount.doubleValue()), isSelected, hasFocus, row, col);

            return comp;
        }
    }


}
