/*
 * Maintains MRP codes through the form opened from the main menu. The test reaches the form's
 * fields through its JMRPCode presentation object, and checks each action against a direct store
 * query by code. One test adds, reloads, changes and deletes a code. The other expects refusals
 * for a code that already exists in another case, and for making a code inactive or deleting it
 * while active products carry it.
 */
package obvatia.forms.product;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.product.MRPCode;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSTablePanel;
import obvatia.util.SelectionCriteria;

import java.util.List;

import org.junit.jupiter.api.Test;

class MRPCodeJobTest {

    private final Store store = Store.getInstance();

    @Test
    void mrpCodesAddedChangedAndDeletedFromTheMenu() throws Exception {
        MRPCodeForm form = openForm();
        JMRPCode po = (JMRPCode) form.getPresentationObject();

        // add
        onEdt(() -> {
            po.txtCode.setText("LAB");
            po.txtDescription.setText("Lab coats");
            assertTrue(form.actionSave());
        });
        // The description is read from the store, not from the form, so the save is shown to have
        // reached it.
        assertEquals("Lab coats", codesNamed("LAB").get(0).getDescription());

        // change: the code typed and confirmed shows the stored one
        onEdt(() -> {
            // Starting from actionNew means the description seen after Enter comes from the lookup
            // of the typed code, which also puts the form in mode 2.
            form.actionNew();
            po.txtCode.setText("LAB");
            form.actionEnterPressed();
            assertEquals(2, form.getMode());
            assertEquals("Lab coats", po.txtDescription.getText());
            po.txtDescription.setText("Laboratory coats");
            assertTrue(form.actionSave());
        });
        assertEquals("Laboratory coats", codesNamed("LAB").get(0).getDescription());

        // delete
        onEdt(form::actionDelete);
        assertTrue(codesNamed("LAB").isEmpty());
        assertEquals(1, form.getMode());
    }

    @Test
    void duplicateCodeAndInactiveCodeWithActiveProductsAreRefused() throws Exception {
        MRPCodeForm form = openForm();
        JMRPCode po = (JMRPCode) form.getPresentationObject();
        onEdt(() -> {
            // The seeded code is CR; cr differs only in case yet is refused, and the count over
            // both spellings stays at one.
            po.txtCode.setText("cr");
            po.txtDescription.setText("Another cleanroom code");
        });
        // The save goes through later because the refusal arrives as a dialog that is answered on
        // this thread.
        later(form::actionSave);
        assertEquals("This MRP code already exists.", answerOptionPane("OK"));
        assertEquals(1, codesNamed("CR").size() + codesNamed("cr").size());

        // WW is carried by the seeded active products: it lists them and may not become inactive
        onEdt(() -> {
            form.actionNew();
            po.txtCode.setText("WW");
            form.actionEnterPressed();
            // The lookup of WW fills a product table inside the presentation object, and three
            // rows are expected there.
            assertEquals(3, find(po, JABSTablePanel.class, t -> true).getTableModel().getRowCount());
            po.cbActive.setSelected(false);
        });
        later(form::actionSave);
        assertEquals("The MRP code cannot be made inactive while active products carry it.", answerOptionPane("OK"));
        // WW is still active in the store, so the refused save wrote nothing.
        assertTrue(codesNamed("WW").get(0).isActive());

        // nor be deleted while they carry it
        later(form::actionDelete);
        assertEquals("The MRP code is used by products", answerOptionPane("OK"));
        assertFalse(codesNamed("WW").isEmpty());
    }

    /**
     * Opens the MRP codes screen from the menu and finds the form showing in mode 1; the search
     * runs on the EDT and hands its result out through a one-slot array.
     */
    private MRPCodeForm openForm() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemMRPCodes")::doClick);
        MRPCodeForm[] form = new MRPCodeForm[1];
        onEdt(() -> form[0] = find(frame.getContentPane(), MRPCodeForm.class, f -> f.isShowing() && f.getMode() == 1));
        return form[0];
    }

    /**
     * The duplicate test asks for both CR and cr, so a stored code in either case is counted.
     */
    private List<MRPCode> codesNamed(String code) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("code", code);
        return store.select(sc, MRPCode.class);
    }
}
