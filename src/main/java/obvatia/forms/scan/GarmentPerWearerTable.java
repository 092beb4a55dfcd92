/*
 * Swing table panel that lists the garments held by one wearer: unique items, non-unique items and
 * rags, fetched from the scan manager by getCollection. The radio group and check boxes in the
 * header choose which kinds are shown and whether one employment or all employments are loaded.
 * Changing any of them runs populate, which calls getCollection. The caller must set the wearer
 * inventory, employment number and employment count before populating, because they feed the query
 * conditions and the per-employment cache. Toolbar actions move unique items, record a plant loss,
 * and start replacements: actionReplace checks the selection and opens GenerateWorkOrderForm with
 * this panel as its IReplacementRenewal, and startReplace groups the selected rows and runs a
 * ReplaceThread that repopulates when it finishes.
 */
package obvatia.forms.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Modification;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.garment.DTOWearerProduct;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.forms.garment.GenerateWorkOrderForm;
import obvatia.forms.garment.IReplacementRenewal;
import obvatia.forms.garment.PlantLossQuantityForm;
import obvatia.forms.garment.ReplaceThread;
import obvatia.models.scan.GarmentsPerWearerTableModel;
import obvatia.models.scan.MultipleFlagCellRenderer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.IForcedRefreshTable;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.MoveUniqueItemsAction;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GarmentPerWearerTable extends JABSTablePanel implements IForcedRefreshTable, IReplacementRenewal {

    /**
     * Separator used to cut a date-time string down to its date part at the first space.
     */
    private static final String SPACE = " ";
    /**
     * Bundle "GarmentsPerWearer_Res", loaded in the toolbar and header hooks and in
     * ShowFilterRBBtnGroup; every text of this panel except the replace warnings comes from it.
     */
    private transient ABSResourceBundle res;
    /**
     * Bundle "Wearer_Res", the source of the warning texts shown by actionReplace and of some
     * dialog titles.
     */
    private transient ABSResourceBundle res1;
    /**
     * Value 1 shows items in circulation and value 2 shows rags, in the order of the labels set in
     * ShowFilterRBBtnGroup.
     */
    private ABSRBBtnGroup rbShowFilter;
    private JABSCheckBox cbUnique;
    private JABSCheckBox cbNonUnique;
    private JABSCheckBox cbOnlyThisEmployment;
    /**
     * Rows from the last getCollection call; in the all-employments case it joins the lists of
     * every employment.
     */
    private ArrayList data;
    private short employmentNr;
    /**
     * Cache of one list per employment, indexed by employment number minus one; populate replaces
     * it with five empty slots.
     */
    private ArrayList[] emplData;
    private int nrEmpl;
    /**
     * Inventory line that narrows the query; when null, the inventory, product and size conditions
     * get -1.
     */
    private WearerInventory wi;
    private GenerateWorkOrderForm dialogGenerateWorkOrder;
    private PlantLossQuantityForm plantLossQuantityForm;
    /**
     * Day count after which the last-scan column turns red; 0, or a failed read, leaves that
     * renderer off.
     */
    private int settingMarkLastScanDate;
    private JABSButton btnMove;
    private JABSButton btnPlantLoss;
    private boolean hasBatchJob;
    /**
     * Only the value 1, together with the batch-job module, turns on the outstanding work order
     * check in actionReplace.
     */
    private int sysSettingCheckWoReplacement;
    private boolean allowFreeInventorySetting;
    private int allowReplaceFreeInventorySetting;
    private boolean isDefaultAllowReplaceFreeInventorySetting;

    /**
     * Set while the radio listener changes the check boxes, so MyItemListener does not repopulate
     * once per box.
     */
    private boolean isShowInGridChanged;
    private MoveUniqueItemsAction actionMove;
    private boolean hasAUSCustom;
    private JABSPresentationObject parentDataEntryForm;

    /**
     * The base constructor is given the parent form; res, rbShowFilter and the check boxes are
     * assigned only in the overridden hooks, so they must already be set when this body runs. None
     * of those fields has an initializer, so Java does not reset the values after super returns.
     */
    public GarmentPerWearerTable(JABSPresentationObject parentDataEntryForm) {
        super(false, 98, false, true, true, true);
        setTitle(res.getString("titleGarments"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);
        btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));
        btnModify.setText(res.getString("btnModify_Text"));
        btnModify.setToolTipText(res.getString("btnModify_Text") + "(F2)");
        if (ABSSettings.isShowToolbarText()) {
            btnModify.setABSText();
        }
        // Every selection change updates the Modify and Move buttons and tells a
        // JGarmentsPerWearer parent.
        getTable().getSelectionModel().addListSelectionListener(e -> {
            actionSelectionChanged();
        });
        titleLabel.setVisible(false);

        this.parentDataEntryForm = parentDataEntryForm;
        // Settings are read after the header exists, and fillDefaultValues then matches the check
        // boxes to the radio group's starting value.
        readSystemSettings();
        fillDefaultValues();
    }

    private void readSystemSettings() {
        // Each lookup that can fail has its own try block, so one failed setting does not stop the
        // others from being read.
        hasBatchJob = ProxyAppServer.getInstance().hasModule(ABSModules.BATCHJOB);
        try {
            sysSettingCheckWoReplacement = ProxyAppServer.getInstance().getIntegerSettingValue("CHECKWOREPLACEMENT");
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        hasAUSCustom = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);

        try {
            // If the read fails or does not give a Boolean, free inventory is treated as not
            // allowed.
            allowFreeInventorySetting = (Boolean) ProxyAppServer.getInstance().getSettingValue(ABSSettings.getCurrentBusinessUnit().getPlant(), "ALLOWFREEINVENTORY");
        } catch (Exception ex) {
            allowFreeInventorySetting = false;
        }
        try {
            // On failure the replace-free-inventory option is off (0) and is treated as a default
            // value.
            allowReplaceFreeInventorySetting = (Integer) ProxyAppServer.getInstance().getSettingValue(ABSSettings.getCurrentBusinessUnit().getPlant(), "ALLOWREPLACEFREEINVENTORY");
            isDefaultAllowReplaceFreeInventorySetting = ProxyAppServer.getInstance().isSettingUsedAsDefault("ALLOWREPLACEFREEINVENTORY");
        } catch (Exception ex) {
            allowReplaceFreeInventorySetting = 0;
            isDefaultAllowReplaceFreeInventorySetting = true;
        }
    }

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
        res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        btnMove = new JABSButton(true);
        btnMove.setText(res.getString("btnMove_Text"));
        btnMove.setToolTipText(res.getString("btnMove_ToolTipText"));
        btnMove.setTABTraverseable(false);
        btnMove.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveStop.gif"));
        // The move action gets its items, refresh and owner frame from this panel through these
        // three overrides.
        actionMove = new MoveUniqueItemsAction() {

            @Override
            protected ArrayList<Object> getItemsToMove() {
                int noOfSelectedRows = table.getSelectedRows().length;
                if (noOfSelectedRows <= 0) {
                    return null;
                }
                ArrayList<Object> list = new ArrayList<Object>();
                int[] selectedRows = table.getSelectedRows();
                for (int i = 0; i < noOfSelectedRows;) {
                    list.add(tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i++])));
                }
                return list;
            }

            @Override
            public void refreshAfterMove() {
                try {
                    populate();
                } catch (Exception ex) {
                    ExceptionHandler.handleWithLogOnly(ex, res.getString("Error"));
                }
            }

            @Override
            public Frame getCurrentFr() {
                return getParentFrame();
            }
        };
        btnMove.addActionListener(actionMove);
        btnPlantLoss = new JABSButton(true);
        btnPlantLoss.setText(res.getString("btnPlantLoss"));
        btnPlantLoss.setToolTipText(res.getString("btnPlantLoss_ToolTipText"));
        btnPlantLoss.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));
        btnPlantLoss.setTABTraverseable(false);
        btnPlantLoss.addActionListener(e -> {
            actionPlantLoss();
        });
        ArrayList<JABSButton> listToolBar = new ArrayList<JABSButton>();
        listToolBar.add(btnMove);
        listToolBar.add(btnPlantLoss);
        return listToolBar;
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        btnModify.setEnabled(checkConditionsBtnModify());
        // Access level 0 means full access, and Move needs at least one row;
        // actionSelectionChanged tightens this further once a row is picked.
        btnMove.setEnabled(getAccessLevel() == 0 && tableModel.getRowCount() > 0);
        // Plant Loss exists only with the AUS custom module and a selected inventory line.
        btnPlantLoss.setVisible(hasAUSCustom && (wi != null));
        // Enabled only when compareSQLDates of the inactive date against today is positive and
        // both the maximum and circulating inventory are non-zero.
        btnPlantLoss.setEnabled(hasAUSCustom
                && getAccessLevel() == 0
                && (wi != null)
                && ABSDateUtils.compareSQLDates(wi.getDateInActive(),
                        Date.valueOf(LocalDate.now())) > 0
                && (wi.getMaxInventory() != 0)
                && (wi.getCircInventory() != 0));
    }

    /**
     * True only for exactly one selected row whose object is not of class NonUniqueItem itself;
     * the class is tested for equality, so subclasses pass.
     */
    private boolean checkConditionsBtnModify() {
        int noOfSelectedRows = getTable().getSelectedRows().length;
        int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
        return ((noOfSelectedRows == 1)
                && (getTableModel().getObjectAt(row) != null)
                && (getTableModel().getObjectAt(row).getClass() != NonUniqueItem.class));
    }

    /**
     * With no selection it returns at once, so the buttons keep their earlier state.
     */
    public void actionSelectionChanged() {
        boolean isFullAccess = getAccessLevel() == 0;
        int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
        if (row < 0) {
            return;
        }
        btnModify.setEnabled(checkConditionsBtnModify());
        if (getParentPresentationObject() instanceof JGarmentsPerWearer) {
            ((JGarmentsPerWearer) getParentPresentationObject()).actionGarmentsSelectionChanged();
        }
        // Move needs full access, the circulation view (value 1), the Unique or
        // only-this-employment box ticked, and no non-unique row in the selection.
        btnMove.setEnabled(isFullAccess && rbShowFilter.getSelectedValue() == 1
                && (cbUnique.isSelected() || cbOnlyThisEmployment.isSelected())
                && areLinesSelectedForMoveAction());
    }

    /**
     * Scans the selected rows and stops at the first NonUniqueItem. Example: rows 0 and 2
     * selected, with row 2 non-unique, gives false; no selection also gives false.
     */
    private boolean areLinesSelectedForMoveAction() {
        int noOfSelectedRows = table.getSelectedRows().length;
        if (noOfSelectedRows <= 0) {
            return false;
        }
        int row;
        int[] selectedRows = table.getSelectedRows();
        boolean ok = true;
        for (int i = 0; ok && i < noOfSelectedRows;) {
            row = table.convertViewRowToModelRow(selectedRows[i++]);
            Object obj = tableModel.getObjectAt(row);
            if (obj.getClass() == NonUniqueItem.class) {
                ok = false;
            }
        }
        return ok;
    }

    @Override
    protected void openDialogFromExistingRow(int modeArgument) throws Exception {
        int mode = 3;

        // The dialog is created once and reused on later calls.
        if (dataEntryDialog == null) {
            dataEntryDialog = createDataEntryDialog();
        }
        int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
        // A non-unique row cannot be opened in the garment dialog, so a warning is shown and
        // nothing opens.
        if ((row >= 0)
                && (tableModel.getRowCount() > 0)
                && (getTableModel().getObjectAt(row) != null)
                && (getTableModel().getObjectAt(row).getClass() == NonUniqueItem.class)) {
            JOptionPane.showMessageDialog(this, res.getString("msgNon_uniqueitems"),
                    res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        super.openDialogFromExistingRow(mode);
    }

    @Override
    protected void createHeaderPanel() {
        res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        res1 = ABSResourceBundle.getBundle("Wearer_Res");
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblShowInGrid = new JLabel();
        lblShowInGrid.setText(res.getString("lblShowInGrid"));
        rbShowFilter = new ShowFilterRBBtnGroup().createABSRBBtnGroup();
        // Defaults: circulation view, with all three check boxes ticked, so the first load shows
        // unique and non-unique items of the current employment only.
        rbShowFilter.setSelectedValue(1);
        rbShowFilter.addPropertyChangeListener(new ShowFilterChangeListener());
        cbUnique = new JABSCheckBox();
        cbUnique.setText(res.getString("cbUnique_Text"));
        cbUnique.setSelected(true);
        // Each box gets its own listener, and any change repopulates unless the radio listener is
        // busy.
        cbUnique.addItemListener(new MyItemListener());
        cbNonUnique = new JABSCheckBox();
        cbNonUnique.setText(res.getString("cbNonUnique_Text"));
        cbNonUnique.setSelected(true);
        cbNonUnique.addItemListener(new MyItemListener());
        cbOnlyThisEmployment = new JABSCheckBox();
        cbOnlyThisEmployment.setText(res.getString("cbOnlyThisEmployment_Text"));
        cbOnlyThisEmployment.setSelected(true);
        cbOnlyThisEmployment.addItemListener(new MyItemListener());
        headerPanel.add(lblShowInGrid);
        // The buttons are taken by value, 1 for circulation and 2 for rags, which fixes their
        // order in the header.
        headerPanel.add(rbShowFilter.getRBButton(1));
        headerPanel.add(rbShowFilter.getRBButton(2));
        headerPanel.add(cbUnique);
        headerPanel.add(cbNonUnique);
        headerPanel.add(cbOnlyThisEmployment);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) {
        data = new ArrayList();
        Wearer wearer = (Wearer) getParentObject();
        if (conditions == null) {
            conditions = new SelectionCriteria();
        }
        conditions.addCondition("wearerID", 1, Long.valueOf(wearer.getID()), 9);
        // Without an inventory line, -1 is sent for the inventory, product and size IDs.
        conditions.addCondition("wearerInventoryID", 1, wi != null ? Long.valueOf(wi.getID()) : Long.valueOf(-1L), 9);
        conditions.addCondition("productID", 1, wi != null ? Long.valueOf(wi.getProduct().getID()) : Long.valueOf(-1L), 9);
        conditions.addCondition("sizeID", 1, wi != null ? Long.valueOf(wi.getSizeDefinition().getID()) : Long.valueOf(-1L), 9);
        try {
            // With the box unticked, employments 1 to nrEmpl are queried one at a time. Each list
            // is kept in emplData, so index i - 1 must fall in the five slots that populate
            // allocates. Example: nrEmpl 2 gives two calls that fill slots 0 and 1.
            if (!cbOnlyThisEmployment.isSelected()) {
                for (int i = 1; i <= nrEmpl; i++) {
                    conditions.addCondition("employmentNr", 1, Short.valueOf((short) i), 9);
                    ArrayList listItems = ProxyAppServer.getInstance().getScanMgr().getGarmentsPerWearer(
                            conditions, rbShowFilter.getSelectedValue() == 1,
                            cbUnique.isSelected(), cbNonUnique.isSelected());
                    data.addAll(listItems);
                    emplData[i - 1] = listItems;
                    conditions.removeCondition("employmentNr", 1, Short.valueOf((short) i), 9);
                }
            } else {
                // With the box ticked, a single call loads only the current employment, and
                // emplData is not touched.
                conditions.addCondition("employmentNr", 1, Short.valueOf(employmentNr), 9);
                data = ProxyAppServer.getInstance().getScanMgr().getGarmentsPerWearer(
                        conditions, rbShowFilter.getSelectedValue() == 1,
                        cbUnique.isSelected(), cbNonUnique.isSelected());
                conditions.removeCondition("employmentNr", 1, Short.valueOf((short) 0), 9);
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return data;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new GarmentsDialog(getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new GarmentsPerWearerTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(1, 150));
        tcm.addColumn(new TableColumn(2, 65));
        tcm.addColumn(new TableColumn(3, 85));
        tcm.addColumn(new TableColumn(4, 85));
        tcm.addColumn(new TableColumn(5, 100));
        tcm.addColumn(new TableColumn(6, 85));
        tcm.addColumn(new TableColumn(7, 85));
        tcm.addColumn(new TableColumn(12, 85));
        tcm.addColumn(new TableColumn(13, 85));
        tcm.addColumn(new TableColumn(14, 85));
        return tcm;
    }

    @Override
    protected void configureTable() {
        // Column 6 holds modification lists and column 7 holds flags, each with its own renderer.
        table.setCellRenderer(6, new ModificationCellRenderer());
        table.setCellRenderer(7, new MultipleFlagCellRenderer());
        // Decides which rows count as valid for the table, see MyIndexValidator.
        table.setIndexValidator(new MyIndexValidator());
        try {
            settingMarkLastScanDate = ProxyAppServer.getInstance().getIntegerSettingValue("MARKLASTSCANDATE");
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // The last-scan renderer on column 17 is used only when a positive day threshold is set.
        if (settingMarkLastScanDate > 0) {
            table.setCellRenderer(17, new LastScanCellRenderer());
        }
        // Sorting is by column 1 and then column 4, and it is applied at once.
        table.addSortCriteria(1, true, false);
        table.addSortCriteria(4, true, true);
        table.sort();
        // Several rows can be selected, as needed by the move, replace and startReplace loops.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Rejects a row whose object's class is NonUniqueItem or a superclass of it, because the test
     * is isAssignableFrom on the row's class.
     */
    private class MyIndexValidator implements IndexValidator {

        @Override
        public boolean validate(int index) {
            boolean bOk;
            bOk = !tableModel.getObjectAt(index).getClass().isAssignableFrom(NonUniqueItem.class);
            return bOk;
        }
    }

    /**
     * Shows a modification list as a "<Multiple1>" text with an HTML tooltip table of codes and
     * descriptions; any other value is drawn as usual. The renderer is shared by all cells, so
     * every branch sets or clears the tooltip.
     */
    private class ModificationCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
                setToolTipText(null);
                return comp;
            }
            // Only an exact ArrayList gets the tooltip, so other list types fall through to plain
            // text.
            if (value.getClass() == ArrayList.class) {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                StringBuffer tooltipText = new StringBuffer("<HTML><head><title></title><style type=\"text/css\"><!-- td { font-size : 10pt;font-family :  "
                        + ABSSettings.getABSFontName()
                        + ";}//--></style></head><body>   <table border=\"0\" width=\"100%\"><tr>"
                        + "<td>"
                        + res.getString("lblModification")
                        + " </td><td>"
                        + res.getString("lblDescription")
                        + "</td></tr>");
                Iterator it = ((ArrayList) value).iterator();
                while (it.hasNext()) {
                    Modification modif = (Modification) it.next();
                    // Null entries are skipped. The description cell is added only when the
                    // modification has text in the current language.
                    if (modif != null) {
                        tooltipText.append("<tr>")
                                .append("\t<td>")
                                .append(modif.getCode());
                        if (modif.getDescription(ABSSettings.getCurrentLanguage()) != null) {
                            tooltipText.append("</td><td>")
                                    .append(modif.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
                        }
                        tooltipText.append("</td>")
                                .append("</tr>");
                    }
                }
                tooltipText.append("</table></body></html>");
                setToolTipText(tooltipText.toString());
                // Set after the base call, so it replaces the text the base renderer took from the
                // list.
                setText("<" + res.getString("Multiple1") + ">");
                return comp;
            }
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            setToolTipText(null);
            return comp;
        }
    }

    /**
     * Shows the cached list of the current employment; employment numbers start at 1. The slots
     * are filled only by the all-employments branch of getCollection and are reset by populate.
     */
    public void populateEmployment() {
        if (cbOnlyThisEmployment.isSelected()) {
            data = emplData[employmentNr - 1];
            populate(null);
        }
    }

    @Override
    public void populate() {
        // The rows and the five-slot employment cache are cleared before any reload, so old data
        // never stays.
        tableModel.removeAllRows();
        emplData = new ArrayList[5];
        for (int i = 0; i < 5; i++) {
            emplData[i] = null;
        }
        Wearer wearer = (Wearer) getParentObject();
        // Only a saved wearer (ID above 0) is queried. Otherwise the panel acts as if there were
        // one employment, which disables the only-this-employment box.
        if (wearer != null && wearer.getID() > 0) {
            populate(null);
        } else {
            setNumberOfEmployments(1);
        }
    }

    /**
     * Garment detail dialog that wraps a JUniqueItem and restores the employment box state on
     * cancel.
     */
    private class GarmentsDialog extends JDataEntryDialog {

        public GarmentsDialog(int accessLevel, IABSTableModel myModel) throws Exception {
            super(accessLevel, myModel);
            setTitleForm(res.getString("titleGarment"));
        }

        @Override
        public boolean actionDestroy() {
            ((JUniqueItem) absPresentationObject).closeComports();
            return super.actionDestroy();
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            JUniqueItem jUniqueItem = new JUniqueItem(true);
            // The instruction dialog is created for the JUniqueItem before it is returned to the
            // base dialog.
            jUniqueItem.createUserInstructionsDlg(this, false);
            return jUniqueItem;
        }

        @Override
        protected boolean isParentInModifyMode() {
            boolean parentInModifyMode = true;
            if (tablePanel.getParentPresentationObject() != null) {
                parentInModifyMode = (tablePanel.getParentPresentationObject().getMode() == 2)
                        || (tablePanel.getParentPresentationObject().getMode() == 3);
            }
            return parentInModifyMode;
        }

        @Override
        public void actionCancel() {
            super.actionCancel();
            // Applies the same rule as setNumberOfEmployments again, since cancelling may leave
            // the box in another state.
            if (nrEmpl == 1) {
                cbOnlyThisEmployment.setEnabled(false);
            } else {
                cbOnlyThisEmployment.setEnabled(true);
            }
        }
    }

    private class ShowFilterRBBtnGroup extends ABSRBBtnGroupModel {

        ShowFilterRBBtnGroup() {
            // Loads the bundle when this group is built before either hook has set res.
            if (res == null) {
                res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
            }
            // The labels give value 1 to circulation and value 2 to rags.
            configureABSRBBtnGroup(new String[]{
                res.getString("Show_In_Circulation"),
                res.getString("Show_Rags")
            });
        }
    }

    private class ShowFilterChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == rbShowFilter) {
                // The flag is raised around the box changes so that MyItemListener skips them, and
                // populate runs once at the end.
                isShowInGridChanged = true;
                if (rbShowFilter.getSelectedValue() == 1) { // show in circulation
                    cbUnique.setEnabled(true);
                    cbUnique.setSelected(true);
                    cbNonUnique.setEnabled(true);
                    cbNonUnique.setSelected(true);
                } else {
                    // Rags view: both type boxes are cleared and locked, so the query asks for
                    // neither unique nor non-unique items.
                    cbUnique.setEnabled(false);
                    cbUnique.setSelected(false);
                    cbNonUnique.setEnabled(false);
                    cbNonUnique.setSelected(false);
                }
                populate();
                isShowInGridChanged = false;
            }
        }
    }

    private class MyItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent ie) {
            // Any box change reloads the grid unless the radio listener is changing the boxes.
            if (!isShowInGridChanged) {
                populate();
            }
        }
    }

    @Override
    public ArrayList getHeaderForPrint() {
        ArrayList<ABSPrintGridHeaderRow> header = new ArrayList<ABSPrintGridHeaderRow>();
        Wearer wearer = (Wearer) getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("lblCustomer"),
                String.valueOf(wearer.getCustomer().getNumber()),
                wearer.getCustomer().getName()));
        header.add(new ABSPrintGridHeaderRow(res.getString("lblWearer"),
                String.valueOf(wearer.getWearerNumber()),
                wearer.getFullName()));
        return header;
    }

    @Override
    public JFrame getParentFrame() {
        JFrame frame = super.getParentFrame();
        if (frame == null) {
            // When there is no frame, a new empty JFrame is returned, so dialogs still get a
            // non-null owner.
            return new JFrame();
        }
        return frame;
    }

    public void setEmploymentNr(short employmentNr) {
        this.employmentNr = employmentNr;
    }

    /**
     * With a single employment the only-this-employment box is disabled but keeps its ticked
     * state.
     */
    public void setNumberOfEmployments(int nrEmpl) {
        this.nrEmpl = nrEmpl;

        if (nrEmpl == 1) {
            cbOnlyThisEmployment.setEnabled(false);
        } else {
            cbOnlyThisEmployment.setEnabled(true);
        }
    }

    @Override
    public void actionRefreshGrid() {
        // A false result from the pre-refresh hook cancels the reload and skips the post-refresh
        // hook.
        if (!actionsBeforeRefresh()) {
            return;
        }
        populate();
        actionsAfterRefresh();
    }

    public void setWearerInventory(WearerInventory wi) {
        this.wi = wi;
    }

    /**
     * Builds the employment, product, size and finishing method key of a row for the outstanding
     * work order check. Non-unique items take all of it from their inventory line. Any other
     * object is cast to UniqueItemNonPool, and a missing finishing method becomes -1.
     */
    public static DTOWearerProduct createDtoWearerProduct(Object obj) {
        DTOWearerProduct dto = null;
        if (obj instanceof NonUniqueItem) {
            NonUniqueItem n = (NonUniqueItem) obj;
            dto = new DTOWearerProduct(n.getWearerInventory().getWearerEmployment().getID(),
                    n.getWearerInventory().getProduct().getID(),
                    n.getWearerInventory().getSizeDefinition().getID(),
                    n.getWearerInventory().getFinishingMethod().getID());
        } else {
            UniqueItemNonPool u = (UniqueItemNonPool) obj;
            dto = new DTOWearerProduct(u.getWearerEmployment().getID(),
                    u.getProduct().getID(),
                    u.getSizeDefinition().getID(),
                    u.getFinishingMethod() == null ? -1L : u.getFinishingMethod().getID());
        }
        return dto;
    }

    /**
     * Checks the selected rows and shows each needed warning in a fixed order; false means the
     * user or a rule stopped the replacement. True means the work order form was set up. Rags are
     * skipped. Distinct inventory lines are collected for the form, and one key per row is
     * collected when the outstanding check is on.
     */
    protected boolean actionReplace() {
        int noOfSelectedRows = table.getSelectedRows().length;
        int[] selectedRows = table.getSelectedRows();
        int row;
        boolean bnlCheckBeforeReplace = hasBatchJob && (sysSettingCheckWoReplacement == 1);
        ArrayList data = new ArrayList();
        ArrayList wearerInventories = new ArrayList();
        boolean foundReplaced = false;
        boolean foundCustomerOwnedItem = false;
        boolean foundLeaseItem = false;
        boolean foundFreeOfChargeItem = false;
        boolean foundCustomerInactive = false;
        boolean foundWearerQuit = false;
        boolean foundWearerInventoryQuit = false;
        String startDateWearerQuit = null;
        String startDateWearerInventoryQuit = null;

        try {
            Wearer wearer = (Wearer) getParentObject();
            // Checks whether the wearer's flag matches automatic flag 8; if so, the inactive date,
            // cut to its date part, goes into the message below. Any error clears the finding.
            if (wearer != null) {
                Flag wearerFlag = wearer.getFlag();
                if (wearerFlag != null) {
                    AutomaticFlag automaticFlag = (AutomaticFlag) ProxyAppServer.getInstance().getScanMgr().getAutomaticFlagForFlagID(wearerFlag.getID());
                    Flag flag = ProxyAppServer.getInstance().getGarmentMgr().getAutomaticFlag(8);
                    if (automaticFlag != null
                            && flag != null
                            && automaticFlag.getFlag().getID() == flag.getID()) {
                        foundWearerQuit = true;
                        startDateWearerQuit = wearer.getDateInactive().toString();
                        // Example: "2020-01-31 00:00:00.0" becomes "2020-01-31".
                        if (startDateWearerQuit.contains(SPACE)) {
                            startDateWearerQuit = startDateWearerQuit.substring(0, startDateWearerQuit.indexOf(SPACE));
                        }
                    }
                }
            }
        } catch (Exception exception) {
            foundWearerQuit = false;
        }

        for (int i = 0; i < noOfSelectedRows;) {
            row = table.convertViewRowToModelRow(selectedRows[i++]);
            Object obj = tableModel.getObjectAt(row);
            // Rag rows add nothing: no inventory, no key, no warning.
            if (obj.getClass() != RaggedItem.class) {
                if (obj.getClass() == NonUniqueItem.class) {
                    // contains uses equals, so two rows on the same inventory line add it once.
                    if (!wearerInventories.contains(((NonUniqueItem) obj).getWearerInventory())) {
                        wearerInventories.add(((NonUniqueItem) obj).getWearerInventory());
                    }
                    if (((NonUniqueItem) obj).getReplacementWorkOrderLine() != null) {
                        foundReplaced = true;
                    }
                    try {
                        // Automatic flag 18 is combined by OR over the non-unique rows; a failed
                        // call clears the finding, including one found on an earlier row.
                        foundCustomerInactive |= ProxyAppServer.getInstance().getGarmentMgr().existsAutomaticFlagForNonUnique(18, ((NonUniqueItem) obj).getID());
                    } catch (Exception e) {
                        foundCustomerInactive = false;
                    }
                } else {
                    if (!wearerInventories.contains(((UniqueItemNonPool) obj).getWearerInventory())) {
                        wearerInventories.add(((UniqueItemNonPool) obj).getWearerInventory());
                    }
                    // A replaced unique item stops the loop at once, because the replacement will
                    // be refused anyway; the rows after it are not checked.
                    if (((UniqueItemNonPool) obj).getReplacementWorkOrderLine() != null) {
                        foundReplaced = true;
                        break;
                    }
                    if (((UniqueItemNonPool) obj).isCustomerOwned()) {
                        foundCustomerOwnedItem = true;
                    }
                    // Lease applies only to items that are not customer owned and have lease weeks
                    // set.
                    if ((!((UniqueItemNonPool) obj).isCustomerOwned())
                            && (((UniqueItemNonPool) obj).getLeaseWeeks() != null)) {
                        foundLeaseItem = true;
                    }
                    // Checked only until one free item is found, and only when both free-inventory
                    // settings allow it; the item counts as free when the lookup returns "Y".
                    if (!foundFreeOfChargeItem && allowFreeInventorySetting && allowReplaceFreeInventorySetting == 1) {
                        try {
                            foundFreeOfChargeItem = "Y".equals(ProxyAppServer.getInstance().getHelperMgr().getObjectByCode("UNIQUEITEMNONPOOL", "FREEEXTRAGARMENT",
                                    1,
                                    new String[]{"UNIQUEITEM_ID"}, new Long[]{((UniqueItemNonPool) obj).getID()}));
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                    try {
                        foundCustomerInactive |= ProxyAppServer.getInstance().getGarmentMgr().existsAutomaticFlagForUnique(18, ((UniqueItemNonPool) obj).getID());
                    } catch (Exception e) {
                        foundCustomerInactive = false;
                    }
                }
                if (bnlCheckBeforeReplace) {
                    data.add(createDtoWearerProduct(obj));
                }
                try {
                    // Automatic flag 24 on a unique item marks its inventory line; when several
                    // rows match, the last row's start date is the one used.
                    if (obj instanceof UniqueItemNonPool
                            && ProxyAppServer.getInstance().getGarmentMgr().existsAutomaticFlagForUnique(24, ((UniqueItemNonPool) obj).getID())) {
                        foundWearerInventoryQuit = true;
                        startDateWearerInventoryQuit = ProxyAppServer.getInstance().getGarmentMgr().getStartDateForUniqueItemAutomaticFlag(24, ((UniqueItemNonPool) obj).getID());
                        if (startDateWearerInventoryQuit.contains(SPACE)) {
                            startDateWearerInventoryQuit = startDateWearerInventoryQuit.substring(0, startDateWearerInventoryQuit.indexOf(SPACE));
                        }
                    }
                } catch (Exception exception) {
                    foundWearerInventoryQuit = false;
                }
            }
        }
        // An already replaced item stops everything with a plain message and no choice.
        if (foundReplaced) {
            JOptionPane.showMessageDialog(this, res.getString("msgAlreadyReplaced"));
            return false;
        }
        int ret;
        if (foundCustomerOwnedItem) {
            ret = JOptionPane.showConfirmDialog(this, res1.getString("msgCustomerOwnedItems"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        // The lease warning is skipped when the customer-owned warning has been shown, so only one
        // of the two appears.
        if (foundLeaseItem && !foundCustomerOwnedItem) {
            ret = JOptionPane.showConfirmDialog(this, res1.getString("msgLeaseItems"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        if (foundCustomerInactive) {
            ret = JOptionPane.showConfirmDialog(this, res1.getString("msgCustomerInactive"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        if (foundWearerQuit) {
            String pattern = res1.getString("msgWearerQuit");
            // The date found earlier fills the pattern's first argument, and the "are you sure"
            // text is added after it.
            MessageFormat messageFormat = new MessageFormat("");
            messageFormat.applyPattern(pattern);
            String message = messageFormat.format(new String[]{startDateWearerQuit}) + " " + res1.getString("msgAreYouSureReplace");
            ret = JOptionPane.showConfirmDialog(this, message, res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        if (foundWearerInventoryQuit) {
            String pattern = res1.getString("msgWearerInventoryQuit");
            MessageFormat messageFormat = new MessageFormat("");
            messageFormat.applyPattern(pattern);
            String message = messageFormat.format(new String[]{startDateWearerInventoryQuit}) + " " + res1.getString("msgAreYouSureReplace");
            ret = JOptionPane.showConfirmDialog(this, message, res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                return false;
            }
        }
        // Runs only when the batch-job setting is on and keys were collected; a failed server call
        // counts as no outstanding orders.
        if (bnlCheckBeforeReplace && (data != null) && (!data.isEmpty())) {
            boolean b = false;
            try {
                b = ProxyAppServer.getInstance().getContractMgr().existsNotCompletedWorkOrders(data);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            if (b) {
                ret = JOptionPane.showConfirmDialog(this, res1.getString("msgOutstandingWorkOrders1") + "\n" + res1.getString("msgOutstandingWorkOrders2"), res1.getString("Warning"), JOptionPane.YES_NO_OPTION);
                // Here No or closing the dialog aborts; YES_NO is used instead of OK_CANCEL.
                if ((ret == JOptionPane.NO_OPTION)
                        || (ret == JOptionPane.CLOSED_OPTION)) {
                    return false;
                }
            }
        }

        try {
            // A form left from an earlier call is disposed, so only one stays open.
            if (dialogGenerateWorkOrder != null) {
                dialogGenerateWorkOrder.dispose();
            }
            boolean generateFreeInventory = false;
            boolean allowFreeInventory = false;
            // Free inventory is offered only when both settings allow it and a free item was
            // found; the default choice follows whether the setting is a default value.
            if (allowFreeInventorySetting && foundFreeOfChargeItem && allowReplaceFreeInventorySetting == 1) {
                allowFreeInventory = true;
                generateFreeInventory = isDefaultAllowReplaceFreeInventorySetting;
            }
            dialogGenerateWorkOrder = new GenerateWorkOrderForm(getParentFrame(), null, null, true,
                    generateFreeInventory, allowFreeInventory, false, false, null, wearerInventories, false, null, false, null, true, false, true, true);
            // getSelectedRow gives the first selected row, and its object is passed as the current
            // item.
            int selectedRow = getTable().getSelectedRow();
            Object obj = null;
            if (selectedRow >= 0) {
                obj = getTableModel().getObjectAt(getTable().convertViewRowToModelRow(selectedRow));
            }
            // This panel is handed to the form as its IReplacementRenewal, so fillDTO and
            // startReplace here serve the form.
            dialogGenerateWorkOrder.setReplacementRenewal(this, ((Wearer) getParentObject()).getCustomer(), (Wearer) getParentObject(), obj,
                    "GarmentsPerWearer");
            JABSPresentationObject poGarmentsPerWearer = getParentPresentationObject();
            // When the parent form's current item is a unique item, its employment sets the
            // requested date attributes of the form.
            if (poGarmentsPerWearer instanceof JGarmentsPerWearer && ((JGarmentsPerWearer) poGarmentsPerWearer).getCurrentUniqueItem() instanceof UniqueItemNonPool) {
                dialogGenerateWorkOrder.setAttributesForRequestedDate(((UniqueItemNonPool) ((JGarmentsPerWearer) poGarmentsPerWearer).getCurrentUniqueItem()).getWearerEmployment());
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return true;
    }

    @Override
    public void startReplace(DTOWoReplacement dto) {
        try {
            ArrayList<ReplacementRenewal> selections = new ArrayList<ReplacementRenewal>();
            Wearer wearer = (Wearer) getParentObject();
            int noOfSelectedRows = table.getSelectedRows().length;
            int[] selectedRows = table.getSelectedRows();
            int row;
            BusinessUnit bu = null;
            for (int i = 0; i < noOfSelectedRows;) {
                row = table.convertViewRowToModelRow(selectedRows[i++]);
                Object obj = tableModel.getObjectAt(row);
                ReplacementRenewal rr = null;
                // Only the exact class UniqueItemNonPool takes this branch; every other row is
                // cast to NonUniqueItem.
                if (obj.getClass() == UniqueItemNonPool.class) {
                    UniqueItemNonPool uinp = (UniqueItemNonPool) obj;
                    // The business unit comes from the last unique item seen, and stays null if
                    // only non-unique rows are selected.
                    bu = uinp.getBusinessUnit();
                    rr = getExistingReplacementRenewal(selections, uinp.getWearerEmployment().getSequenceNumber(),
                            uinp.getProduct().getID(), uinp.getSizeDefinition().getID());
                    if (rr == null) {
                        rr = new ReplacementRenewal();
                        rr.setWearerEmployment(uinp.getWearerEmployment());
                        // The parent wearer is set on the item's employment object itself, not on
                        // a copy.
                        rr.getWearerEmployment().setWearer(wearer);
                        rr.setEmploymentNr(uinp.getWearerEmployment().getSequenceNumber());
                        rr.setProduct(uinp.getProduct());
                        // Every new group starts on the ordered date from the DTO.
                        rr.setStartDate(dto.getOrderedDate());
                        rr.setSize(uinp.getSizeDefinition());
                        rr.setWearerInventoryId(((uinp.getWearerInventory() != null) ? uinp.getWearerInventory().getID() : -1L));
                        selections.add(rr);
                    }
                    rr.addUniqueID(uinp.getID());
                } else {
                    NonUniqueItem nui = (NonUniqueItem) obj;
                    rr = getExistingReplacementRenewal(selections, nui.getWearerInventory().getWearerEmployment().getSequenceNumber(),
                            nui.getWearerInventory().getProduct().getID(),
                            nui.getWearerInventory().getSizeDefinition().getID());
                    if (rr == null) {
                        rr = new ReplacementRenewal();
                        rr.setWearerEmployment(nui.getWearerInventory().getWearerEmployment());
                        rr.getWearerEmployment().setWearer(wearer);
                        rr.setEmploymentNr(nui.getWearerInventory().getWearerEmployment().getSequenceNumber());
                        rr.setProduct(nui.getWearerInventory().getProduct());
                        rr.setStartDate(dto.getOrderedDate());
                        rr.setSize(nui.getWearerInventory().getSizeDefinition());
                        rr.setWearerInventoryId(((nui.getWearerInventory() != null) ? nui.getWearerInventory().getID() : -1L));
                        selections.add(rr);
                    }
                    rr.addNonUniqueID(nui.getID());
                }
            }
            // --- start replacement ---
            dto.setCustomerID(((Wearer) getParentObject()).getCustomer().getID());
            dto.setSelections(selections);
            dto.setBusinessUnit(bu);
            dto.setAllowPhasedDelivery(true);
            // After the thread finishes, the grid is reloaded before the base completion runs.
            ReplaceThread thr = new ReplaceThread(dto) {

                @Override
                public void processFinished() {
                    populate();
                    super.processFinished();
                }
            };
            thr.start();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Linear search over the groups that matches all three keys exactly; null means a new group is
     * needed.
     */
    private ReplacementRenewal getExistingReplacementRenewal(ArrayList<ReplacementRenewal> selections,
            int employmentNr, long productID, long sizeID) {
        if (selections.isEmpty()) {
            return null;
        }
        Iterator<ReplacementRenewal> it = selections.iterator();
        // search for the existing
        while (it.hasNext()) {
            ReplacementRenewal rr = it.next();
            if (rr.getEmploymentNr() == employmentNr && rr.getProduct().getID() == productID
                    && rr.getSize().getID() == sizeID) {
                return rr;
            }
        }
        return null;
    }

    @Override
    public boolean actionDestroy(boolean poolJPO) {
        if (dialogGenerateWorkOrder != null) {
            dialogGenerateWorkOrder.dispose();
            dialogGenerateWorkOrder = null;
        }
        if (actionMove != null) {
            btnMove.removeActionListener(actionMove);
        }
        if (plantLossQuantityForm != null) {
            plantLossQuantityForm.dispose();
            plantLossQuantityForm = null;
        }
        return super.actionDestroy(poolJPO);
    }

    /**
     * Colours a last-scan timestamp red when its age in days reaches the threshold. Example:
     * threshold 30 and a scan 45 days ago gives red, and 10 days ago gives black.
     */
    private class LastScanCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            int noDays;
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
                return comp;
            }
            noDays = ABSDateUtils.getNoDaysInBetween((new Date(((Timestamp) value).getTime())), (new Date(System.currentTimeMillis())));
            if (noDays >= settingMarkLastScanDate) {
                // The colour is set before the base call, because DefaultTableCellRenderer keeps
                // it as the unselected foreground and applies it only to rows that are not
                // selected. Selected rows use the selection colour.
                setForeground(ABSStyleProperties.NEW_RED_COLOR);
            } else {
                // Resetting to black in this branch is needed because the shared renderer would
                // otherwise keep red from an earlier cell.
                setForeground(isSelected ? table.getSelectionForeground() : java.awt.Color.black);
            }
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            return comp;
        }
    }

    @Override
    public void actionsAfterShowColumns() {
        populate();
    }

    protected void fillDefaultValues() {
        // Applies the lock rule of ShowFilterChangeListener without repopulating; in the
        // circulation view it only enables the boxes and keeps their ticks.
        if (rbShowFilter.getSelectedValue() == 1) { // show in circulation
            cbUnique.setEnabled(true);
            cbNonUnique.setEnabled(true);
        } else {
            cbUnique.setEnabled(false);
            cbUnique.setSelected(false);
            cbNonUnique.setEnabled(false);
            cbNonUnique.setSelected(false);
        }
    }

    @Override
    public void fillDTO(DTOWoReplacement dto) {
        dto.setDlgCode("GarmentsPerWearer");
        dto.setCreateFinishedThread(true);
        dto.setRagAfterReplacement(false);
        dto.setRagReasonCode(null);
    }

    @Override
    public void setUniqueItem(UniqueItem uinp) {
    }

    private void actionPlantLoss() {
        // Without a plant-loss reason code setting, or if the code is not found, an error is shown
        // and nothing else happens.
        String ssReasonCodeForPlantLoss = ProxyAppServer.getInstance().getStringSettingValue("REASONCODEFORPLANTLOSS");
        ReasonCode reasonCode = null;
        try {
            reasonCode = ProxyAppServer.getInstance().getGarmentMgr().getReasonCodeForCode(ssReasonCodeForPlantLoss);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        if (ssReasonCodeForPlantLoss.isEmpty() || (reasonCode == null)) {
            JOptionPane.showMessageDialog(getParent(), res.getString("msgNoReasonCodePlantLossDefined"),
                    res1.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // If any part of the inventory line is missing, the method returns without a message.
        if ((wi == null) || (wi.getWearerEmployment() == null)
                || (wi.getWearerEmployment().getWearer() == null)
                || (wi.getProduct() == null) || (wi.getSizeDefinition() == null)
                || (wi.getFinishingMethod() == null)) {
            return;
        }
        Wearer wearer = (Wearer) getParentObject();
        // The inventory's wearer gets the parent wearer's customer before the form uses it.
        wi.getWearerEmployment().getWearer().setCustomer(wearer.getCustomer());
        int sumOfQtyFromOpenWO = 0;
        try {
            // A failed lookup leaves the sum at 0, so the form then opens without the
            // confirmation.
            sumOfQtyFromOpenWO = ProxyAppServer.getInstance().getGarmentMgr().getSumOfQtyFromOpenWorkOrders(
                    wi.getWearerEmployment().getID(), wi.getProduct().getID(),
                    wi.getSizeDefinition().getID(), wi.getFinishingMethod().getID());
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        boolean buttonPressed = sumOfQtyFromOpenWO == 0;
        // Example: 4 items on open work orders show a confirmation with 4 in it, and only Yes
        // continues.
        if (sumOfQtyFromOpenWO > 0) {
            // confirmation message
            int ret = JOptionPane.showConfirmDialog(getParent(),
                    MessageFormat.format(res.getString("msgWoInProgress"), sumOfQtyFromOpenWO),
                    res1.getString("Warning"), JOptionPane.YES_NO_OPTION);
            buttonPressed = ret == JOptionPane.YES_OPTION;
        }
        if (buttonPressed) {
            // A form left from an earlier loss is disposed before the new one is created.
            if (plantLossQuantityForm != null) {
                plantLossQuantityForm.dispose();
                plantLossQuantityForm = null;
            }
            plantLossQuantityForm = new PlantLossQuantityForm(wi, parentDataEntryForm.getParentFrame());
            // Modal, so setVisible blocks until the user closes the form.
            plantLossQuantityForm.setModal(true);
            plantLossQuantityForm.setVisible(true);
        }
    }
}
