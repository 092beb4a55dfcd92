package obvatia.forms.contract;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.contract.ContractAmendmentType;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSTextField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContractJobsTest {

    private final Store store = Store.getInstance();

    @Test
    void amendmentTypesAddedAndChangedFromTheMenu() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemContractAmendmentTypes")::doClick);
        ContractAmendmentTypeForm form = find(frame.getContentPane(), ContractAmendmentTypeForm.class, f -> true);
        List<JABSTextField> fields = fields(form);

        onEdt(() -> {
            fields.get(0).setText("clean");
            fields.get(1).setText("Cleaning terms");
            assertTrue(form.actionSave());
        });
        ContractAmendmentType added = typeCoded("CLEAN");
        assertEquals("Cleaning terms", added.getDescription());

        // a stored type picked and changed
        onEdt(() -> {
            ContractAmendmentTypeComboBox stored = find(form, ContractAmendmentTypeComboBox.class, c -> true);
            stored.setSelectedItemByID(added.getID());
            assertEquals("CLEAN", fields.get(0).getText());
            fields.get(1).setText("Cleaning and repair terms");
            assertTrue(form.actionSave());
        });
        assertEquals("Cleaning and repair terms", typeCoded("CLEAN").getDescription());

        // an empty code is refused, nothing stored
        int count = store.all(ContractAmendmentType.class).size();
        onEdt(() -> {
            form.actionNew();
            fields.get(1).setText("No code");
        });
        later(form::actionSave);
        assertEquals("Please fill in the required field.", answerOptionPane("OK"));
        assertEquals(count, store.all(ContractAmendmentType.class).size());
    }

    private ContractAmendmentType typeCoded(String code) {
        return store.all(ContractAmendmentType.class).stream().filter(t -> code.equals(t.getCode())).findFirst().get();
    }

    /** The text fields under the container, in their order. */
    static List<JABSTextField> fields(Container root) {
        List<JABSTextField> result = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof JABSTextField)
                result.add((JABSTextField) c);
            else if (c instanceof Container)
                result.addAll(fields((Container) c));
        }
        return result;
    }
}
