/*
 * Works through a customer's emblem templates from the menu. The list is filtered by a customer
 * number typed into txtNumber. A template is then added, opened and changed, with an embroidery
 * colour and an emblem line added, changed and deleted inside its dialog, and finally deleted
 * itself. Each step is checked against the Store, which the helpers read afresh by code or by
 * parent ID. Nested dialogs are located with dialogOf by the class of their presentation object,
 * since several JDataEntryDialogs can be showing at once. Other tests cover an emptied emblem list
 * under the only-active box and a refused add.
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

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class EmblemTemplateJobTest {

    private final Store store = Store.getInstance();

    @Test
    void templatesWithTheirEmblemsAndColoursFromTheMenu() throws Exception {
        EmblemTemplateTable templates = openFor("1001");
        // Customer 1001 already has a template coded LOGO in the first row.
        assertEquals("LOGO", templates.getTableModel().getValueAt(0, 0));

        // a template added
        later(templates::actionAdd);
        JDataEntryDialog addDialog = dialogOf(JEmblemTemplate.class);
        onEdt(() -> {
            text(addDialog, "txtCode").setText("NAME");
            text(addDialog, "txtDescription").setText("Name on back");
            // txtPrice0 receives the price that getApplicationPrice returns below.
            text(addDialog, "txtPrice0").setText("3.5");
            assertTrue(addDialog.actionSave());
        });
        EmblemTemplate added = template("NAME");
        assertEquals(3.5, added.getApplicationPrice());
        // The new template belongs to the customer the list was filtered by.
        assertEquals("1001", added.getCustomer().getCustomerNumber());

        // changed, with an emblem and a colour added, changed and deleted inside it
        int row = templates.getTableModel().getDataArray().indexOf(added);
        onEdt(() -> templates.getTable().setRowSelectionInterval(templates.getTable().convertModelRowToViewRow(row),
                templates.getTable().convertModelRowToViewRow(row)));
        later(templates::actionModify);
        JDataEntryDialog dialog = dialogOf(JEmblemTemplate.class);
        EmbroideryColorTable colors = find(dialog, EmbroideryColorTable.class, t -> true);
        later(colors::actionAdd);
        JDataEntryDialog colorDialog = dialogOf(JEmbroideryColor.class);
        onEdt(() -> {
            text(colorDialog, "txtCode").setText("BL");
            text(colorDialog, "txtDescription").setText("Navy blue");
            assertTrue(colorDialog.actionSave());
        });
        EmbroideryColor blue = color("BL");
        // A colour created inside the template dialog belongs to the template's customer.
        assertEquals("1001", blue.getCustomer().getCustomerNumber());
        // The new BL colour is expected at row 1 of the colour table, with another colour ahead of
        // it at row 0.
        change(colors, 1, JEmbroideryColor.class, "txtDescription", "Dark blue");
        assertEquals("Dark blue", color("BL").getDescription());

        EmblemsTable emblems = find(dialog, EmblemsTable.class, t -> true);
        // The emblem add button must be enabled in a dialog opened for modifying.
        assertTrue(find(emblems, JABSButton.class, b -> "btnAdd".equals(b.getName())).isEnabled());
        later(emblems::actionAdd);
        JDataEntryDialog emblemDialog = dialogOf(JEmblem.class);
        onEdt(() -> {
            text(emblemDialog, "txtCode").setText("N1");
            text(emblemDialog, "txtPrice").setText("0.80");
            JComboBox<?> combo = find(emblemDialog, JComboBox.class, c -> true);
            // The last entry of the combo is chosen; the check on the line's colour shows it is
            // expected to be the BL colour just added.
            combo.setSelectedIndex(combo.getItemCount() - 1);
            assertTrue(emblemDialog.actionSave());
        });
        JCheckBox onlyActive = find(emblems, JCheckBox.class, c -> true);
        onEdt(() -> {
            // The two clicks leave the box as it was; the list is then expected to show the saved
            // emblem line as its only row.
            onlyActive.doClick();
            onlyActive.doClick();
        });
        waitFor(() -> emblems.getTableModel().getRowCount() == 1);
        // The line is read from the Store as a child of the template, independently of the table.
        EmblemTemplateLine line = store.children(added.getID(), EmblemTemplateLine.class).get(0);
        assertEquals("BL", line.getEmbroideryColor().getCode());
        change(emblems, 0, JEmblem.class, "txtEmblemText", "Anna");
        assertEquals("Anna", store.children(added.getID(), EmblemTemplateLine.class).get(0).getEmblemText());
        // The emblem line that uses BL is deleted before the BL colour itself.
        delete(emblems, 0);
        assertTrue(store.children(added.getID(), EmblemTemplateLine.class).isEmpty());
        delete(colors, 1);
        assertNull(color("BL"));
        // The template's own description is changed and saved last, after its children were edited
        // in their own dialogs.
        onEdt(() -> {
            text(dialog, "txtDescription").setText("Name on the back");
            assertTrue(dialog.actionSave());
        });
        assertEquals("Name on the back", template("NAME").getDescription());

        // deleted
        delete(templates, templates.getTable().convertModelRowToViewRow(row));
        assertNull(template("NAME"));
    }

    @Test
    void emblemsListedNoMoreStayGoneWhenOnlyActiveIsSwitched() throws Exception {
        EmblemTemplateTable templates = openFor("1001");
        onEdt(() -> templates.getTable().setRowSelectionInterval(0, 0));
        later(templates::actionModify);
        JDataEntryDialog dialog = dialogOf(JEmblemTemplate.class);
        EmblemsTable emblems = find(dialog, EmblemsTable.class, t -> true);
        // The existing template is expected to have one emblem line; the count is polled because
        // the list fills after the dialog shows.
        waitFor(() -> emblems.getTableModel().getRowCount() == 1);
        JCheckBox onlyActive = find(emblems, JCheckBox.class, c -> true);
        onEdt(() -> {
            // The cast selects the List overload of populate. A null list empties the table, and
            // switching only-active must not bring the lines back, so the count stays 0.
            emblems.populate((List<EmblemTemplateLine>) null);
            onlyActive.doClick();
            assertEquals(0, emblems.getTableModel().getRowCount());
            onlyActive.doClick();
            dialog.actionCancel();
        });
    }

    @Test
    void aCustomerOnPredefinedContractsWithoutAContractGetsNoNewTemplate() throws Exception {
        EmblemTemplateTable templates = openFor("1003");
        later(templates::actionAdd);
        // Customer 1003 works with predefined contracts and has none, so the add is refused with
        // this message.
        assertEquals("The customer works with predefined contracts and has no contract: an emblem template can only "
                + "be added through a contract.", answerOptionPane("OK"));
        // Every open window is checked, so no template dialog may be showing once the message has
        // been answered.
        for (Window w : Window.getWindows())
            assertFalse(w instanceof EmblemTemplateTable.EmblemTemplateDialog && w.isShowing());
    }

    /**
     * Opens the template list from the menu and filters it by customer number. postActionEvent
     * fires the field's action, as pressing Enter would.
     */
    private EmblemTemplateTable openFor(String customerNumber) throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemEmblemTemplates")::doClick);
        EmblemTemplateTable templates = find(frame.getContentPane(), EmblemTemplateTable.class,
                t -> text(t, "txtNumber").getText() == null);
        onEdt(() -> {
            JABSTextField number = text(templates, "txtNumber");
            number.setText(customerNumber);
            number.postActionEvent();
        });
        return templates;
    }

    /**
     * Selects a row, opens its modify dialog, sets one text field and saves, then waits until the
     * dialog is hidden. po identifies which nested dialog to use.
     */
    private void change(JABSTablePanel list, int row, Class<? extends JABSPresentationObject> po, String field,
            String value) throws Exception {
        onEdt(() -> list.getTable().setRowSelectionInterval(row, row));
        later(list::actionModify);
        JDataEntryDialog dialog = dialogOf(po);
        onEdt(() -> {
            text(dialog, field).setText(value);
            assertTrue(dialog.actionSave());
        });
        waitHidden(dialog);
    }

    private void delete(JABSTablePanel list, int row) throws Exception {
        // The count is taken before deleting, so the wait expects exactly one row fewer; a refused
        // deletion would leave that condition unmet.
        int rows = list.getTableModel().getRowCount();
        onEdt(() -> list.getTable().setRowSelectionInterval(row, row));
        later(list::actionDelete);
        answerOptionPane("Yes");
        waitFor(() -> list.getTableModel().getRowCount() == rows - 1);
    }

    private static JDataEntryDialog dialogOf(Class<? extends JABSPresentationObject> po) throws Exception {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        JDataEntryDialog[] found = new JDataEntryDialog[1];
        waitFor(() -> {
            // Every window is scanned on each poll, and the last showing match wins; the
            // presentation object class tells nested data entry dialogs apart.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDataEntryDialog && w.isShowing()
                        && po.isInstance(((JDataEntryDialog) w).getPresentationObject()))
                    found[0] = (JDataEntryDialog) w;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static JABSTextField text(Container w, String name) {
        return find(w, JABSTextField.class, f -> name.equals(f.getName()));
    }

    private EmblemTemplate template(String code) {
        // Returns null rather than throwing when no template has the code, so deletions can be
        // checked with assertNull.
        return store.all(EmblemTemplate.class).stream().filter(t -> code.equals(t.getCode())).findFirst().orElse(null);
    }

    private EmbroideryColor color(String code) {
        return store.all(EmbroideryColor.class).stream().filter(c -> code.equals(c.getCode())).findFirst().orElse(null);
    }
}
