/*
 * Covers the flex field definition screen for the customer dialog. Groups are listed, added and
 * deleted, and inside a group fields are added, given predefined list values, moved and deleted.
 * openForCustomer selects the screen through entry 1 of cmbDialog. Every change is checked against
 * the Store, and the helpers sort lines and values by sequence number. A second test goes through
 * each refused case of actionMove before a valid one. A third shows that a group code or field
 * description already used on the screen is refused, whatever its case.
 */
package obvatia.forms.garment;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;

import java.awt.Container;
import java.awt.Window;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class FlexFieldsJobTest {

    private final Store store = Store.getInstance();

    @Test
    void groupsWithTheirFieldsAndPredefinedValuesFromTheMenu() throws Exception {
        FlexFieldGroupsTable groups = openForCustomer();
        // The customer screen starts with a group coded HYG in row 0, whose fields Hygiene class
        // and Audit date are used below.
        assertEquals("HYG", groups.getTableModel().getValueAt(0, 0));

        // a group added
        later(groups::actionAdd);
        JDataEntryDialog addDialog = dialogOf(JFlexFieldGroup.class);
        onEdt(() -> {
            text(addDialog, "txtCode").setText("SIZ");
            text(addDialog, "txtDescription").setText("Sizes");
            assertTrue(addDialog.actionSave());
        });
        CharacteristicsTemplate sizes = group("SIZ");
        // The new group is tied to the screen chosen in openForCustomer, whose dialog is named
        // Customer.
        assertEquals("Customer", sizes.getDialog().getName());

        // HYG changed: a field added, a value added to a list field and one deleted, a field moved and one deleted
        CharacteristicsTemplate hygiene = group("HYG");
        // The selection and actionModify share one lambda, so both run together through later.
        later(() -> select(groups, 0).actionModify());
        JDataEntryDialog dialog = dialogOf(JFlexFieldGroup.class);
        FlexFieldsTable fields = find(dialog, FlexFieldsTable.class, t -> true);
        // Column 1 lists the field descriptions in sequence order.
        assertEquals(List.of("Hygiene class", "Audit date"), column(fields, 1));
        later(fields::actionAdd);
        JDataEntryDialog fieldDialog = dialogOf(JFlexField.class);
        onEdt(() -> {
            text(fieldDialog, "txtDescription").setText("Shoe size");
            // Index 0 of cmbDatatype is expected to be the number type, as the getDatatype
            // assertion below confirms.
            find(fieldDialog, JComboBox.class, c -> "cmbDatatype".equals(c.getName())).setSelectedIndex(0);
            assertTrue(fieldDialog.actionSave());
        });
        CharacteristicsTemplateLine shoeSize = lines(hygiene).get(2);
        assertEquals(Characteristic.NUMBER, shoeSize.getDatatype());
        // A new field goes to the end of the sequence: with two fields already present it gets 3.
        assertEquals(3, shoeSize.getSequenceNumber());

        later(() -> select(fields, 0).actionModify());
        JDataEntryDialog listDialog = dialogOf(JFlexField.class);
        FlexFieldPredefValuesTable values = find(listDialog, FlexFieldPredefValuesTable.class, t -> true);
        onEdt(() -> {
            // actionAdd leaves a cell editor active on the new row. It is cancelled before C is
            // written straight into the model at row 2, column 1.
            values.actionAdd();
            values.getTable().getCellEditor().cancelCellEditing();
            values.getTableModel().setValueAt("C", 2, 1);
            assertTrue(listDialog.actionSave());
        });
        long hygieneClass = lines(hygiene).get(0).getID();
        // Hygiene class already held A and B, so the new value makes A, B, C in sequence order.
        assertEquals(List.of("A", "B", "C"), valuesOf(hygieneClass));
        later(() -> select(fields, 0).actionModify());
        JDataEntryDialog listDialog2 = dialogOf(JFlexField.class);
        FlexFieldPredefValuesTable values2 = find(listDialog2, FlexFieldPredefValuesTable.class, t -> true);
        // The first value is deleted and confirmed with Yes, and the Store is polled until two
        // values remain.
        later(() -> select(values2, 0).actionDelete());
        answerOptionPane("Yes");
        waitFor(() -> valuesOf(hygieneClass).size() == 2);
        onEdt(() -> assertTrue(listDialog2.actionSave()));

        // Row 2 is Shoe size; moving it up one swaps it with Audit date, as the column check
        // shows.
        onEdt(() -> assertTrue(select(fields, 2).actionMove(-1)));
        assertEquals(List.of("Hygiene class", "Shoe size", "Audit date"), column(fields, 1));
        // Row 2 is now Audit date and is deleted here; the group dialog is saved before the Store
        // is checked.
        later(() -> select(fields, 2).actionDelete());
        answerOptionPane("Yes");
        onEdt(() -> assertTrue(dialog.actionSave()));
        waitHidden(dialog);
        assertEquals(List.of("Hygiene class", "Shoe size"),
                lines(hygiene).stream().map(l -> l.getAllDescriptions().get(0).getDescription()).collect(Collectors.toList()));
        // With Audit date gone, the remaining lines keep sequence numbers 1 and 2, and Shoe size
        // is at 2.
        assertEquals(2, lines(hygiene).get(1).getSequenceNumber());

        // a group deleted
        later(() -> select(groups, groups.getTableModel().getDataArray().indexOf(sizes)).actionDelete());
        answerOptionPane("Yes");
        waitFor(() -> group("SIZ") == null);
    }

    @Test
    void aFieldMovesOnePlaceWithinTheSequence() throws Exception {
        FlexFieldGroupsTable groups = openForCustomer();
        // The group is opened with actionView, so moves are refused until setAccessLevel(0) allows
        // them.
        later(() -> select(groups, 0).actionView());
        JDataEntryDialog dialog = dialogOf(JFlexFieldGroup.class);
        FlexFieldsTable fields = find(dialog, FlexFieldsTable.class, t -> true);
        onEdt(() -> {
            assertFalse(select(fields, 0).actionMove(-1), "in view mode");
            // From here on, access allows moves, so the refusals below come from position or
            // selection alone.
            fields.setAccessLevel(0);
            assertFalse(select(fields, 0).actionMove(-1), "the first up");
            int last = fields.getTableModel().getRowCount() - 1;
            assertFalse(select(fields, last).actionMove(1), "the last down");
            // Rows 0 to last form a multi-row selection, which actionMove refuses.
            fields.getTable().setRowSelectionInterval(0, last);
            assertFalse(fields.actionMove(1), "several rows");
            Object first = fields.getTableModel().getObjectAt(0);
            // Moving row 0 down swaps it with row 1 and renumbers both: the moved line ends with
            // sequence 2 and the new first line with 1.
            assertTrue(select(fields, 0).actionMove(1));
            assertEquals(first, fields.getTableModel().getObjectAt(1));
            assertEquals(2, ((CharacteristicsTemplateLine) first).getSequenceNumber());
            assertEquals(1, ((CharacteristicsTemplateLine) fields.getTableModel().getObjectAt(0)).getSequenceNumber());
            dialog.actionCancel();
        });
    }

    @Test
    void aGroupCodeAndAFieldDescriptionAreTheScreensOnce() throws Exception {
        FlexFieldGroupsTable groups = openForCustomer();
        later(groups::actionAdd);
        JDataEntryDialog addDialog = dialogOf(JFlexFieldGroup.class);
        // Lower-case hyg still clashes with the existing HYG code.
        onEdt(() -> text(addDialog, "txtCode").setText("hyg"));
        later(addDialog::actionSave);
        assertEquals("The screen has a flex field group with this code already.", answerOptionPane("OK"));
        onEdt(addDialog::actionCancel);

        later(() -> select(groups, 0).actionModify());
        JDataEntryDialog dialog = dialogOf(JFlexFieldGroup.class);
        FlexFieldsTable fields = find(dialog, FlexFieldsTable.class, t -> true);
        later(fields::actionAdd);
        JDataEntryDialog fieldDialog = dialogOf(JFlexField.class);
        // This differs from Hygiene class only in case and is still refused.
        onEdt(() -> text(fieldDialog, "txtDescription").setText("hygiene CLASS"));
        later(fieldDialog::actionSave);
        assertEquals("The screen has a flex field with this description already.", answerOptionPane("OK"));
        onEdt(() -> {
            fieldDialog.actionCancel();
            dialog.actionCancel();
        });
        // Both refused saves left HYG with its two original fields.
        assertEquals(2, lines(group("HYG")).size());
    }

    /**
     * Opens the flex field screen from the menu, picks a definition panel whose dialog is not yet
     * set, and selects entry 1 of cmbDialog; the group table inside it is returned.
     */
    private FlexFieldGroupsTable openForCustomer() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemFlexFields")::doClick);
        JFlexFieldDefinition definition = find(frame.getContentPane(), JFlexFieldDefinition.class,
                d -> d.getDialog() == null);
        onEdt(() -> {
            JComboBox<?> combo = find(definition, JComboBox.class, c -> "cmbDialog".equals(c.getName()));
            combo.setSelectedIndex(1);
        });
        return find(definition, FlexFieldGroupsTable.class, t -> true);
    }

    /**
     * Selects a single row and returns the same panel, so an action can be chained on it; callers
     * run it on the event thread through onEdt or later.
     */
    private static <T extends JABSTablePanel> T select(T list, int row) {
        list.getTable().setRowSelectionInterval(row, row);
        return list;
    }

    private static List<Object> column(JABSTablePanel list, int col) {
        List<Object> values = new java.util.ArrayList<>();
        for (int row = 0; row < list.getTableModel().getRowCount(); row++)
            values.add(list.getTableModel().getValueAt(row, col));
        return values;
    }

    /**
     * Reads the group's lines from the Store and sorts them in place by sequence number, so index
     * 0 is always the first line in the sequence.
     */
    private List<CharacteristicsTemplateLine> lines(CharacteristicsTemplate group) {
        List<CharacteristicsTemplateLine> lines = store.children(group.getID(), CharacteristicsTemplateLine.class);
        lines.sort(Comparator.comparingInt(CharacteristicsTemplateLine::getSequenceNumber));
        return lines;
    }

    /**
     * Returns the field's predefined values as plain strings, in sequence order.
     */
    private List<String> valuesOf(long fieldID) {
        return store.children(fieldID, CharacteristicPredefValue.class).stream()
                .sorted(Comparator.comparingInt(CharacteristicPredefValue::getSequenceNumber))
                .map(CharacteristicPredefValue::getValue).collect(Collectors.toList());
    }

    private CharacteristicsTemplate group(String code) {
        // Returns null when no group has the code, which the deletion wait relies on.
        return store.all(CharacteristicsTemplate.class).stream().filter(g -> code.equals(g.getCode())).findFirst()
                .orElse(null);
    }

    /**
     * Scans every window on each poll, and the last showing JDataEntryDialog whose presentation
     * object is of class po wins. The array carries the result out of the lambda.
     */
    private static JDataEntryDialog dialogOf(Class<? extends JABSPresentationObject> po) throws Exception {
        JDataEntryDialog[] found = new JDataEntryDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDataEntryDialog && w.isShowing()
                        && po.isInstance(((JDataEntryDialog) w).getPresentationObject()))
                    found[0] = (JDataEntryDialog) w;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static JABSTextField text(Container c, String name) {
        return find(c, JABSTextField.class, f -> name.equals(f.getName()));
    }
}
