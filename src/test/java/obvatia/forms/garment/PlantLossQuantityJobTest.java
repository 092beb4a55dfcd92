/*
 * Runs the plant loss job from the main frame. The menu item opens a quantity form for a wearer
 * inventory, whose quantity field turns down values above the inventory's maximum. Saving leads to
 * the work order generation form, and the test then reads the result back from the store. A second
 * test calls the server directly and expects generation to be refused once the plant loss reason
 * code setting is changed to another code.
 */
package obvatia.forms.garment;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.button.JABSSaveAndExitButton;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlantLossQuantityJobTest {

    private final Store store = Store.getInstance();

    @Test
    void plantLossFromTheMenuOrdersTheLostGarments() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The count is taken before the job so that the new order can be found as the last one in
        // the store.
        int before = store.all(WorkOrder.class).size();
        // The click goes through later, and answerOptionPane then answers the OK question it
        // raises before the form opens.
        later(menuItem(frame.getJMenuBar(), "itemPlantLossQuantity")::doClick);
        answerOptionPane("OK");
        PlantLossQuantityForm form = waitForWindow(PlantLossQuantityForm.class);
        JABSNumberTextField quantity = find(form, JABSNumberTextField.class, f -> true);
        JABSSaveAndExitButton save = find(form, JABSSaveAndExitButton.class, b -> true);
        // The maximum is read from the form's own inventory, so max + 1 is just over the limit
        // whatever the seeded value.
        int max = form.getWearerInventory().getMaxInventory();
        onEdt(() -> {
            // If the maximum were 4, typing 5 leaves the field empty and save stays off, while 2
            // is taken and turns save on.
            assertFalse(save.isEnabled());
            quantity.setText(String.valueOf(max + 1));
            assertEquals("", quantity.getText(), "more than the maximum inventory is not taken");
            assertFalse(save.isEnabled());
            quantity.setText("2");
            assertTrue(save.isEnabled());
        });

        later(save::doClick);
        GenerateWorkOrderForm generate = waitForWindow(GenerateWorkOrderForm.class);
        // Generation runs through later because it ends in a message dialog, which
        // answerOptionPane reads and closes.
        later(generate::actionGenerate);
        assertEquals("1 work order(s) generated.", answerOptionPane("OK"));
        waitHidden(form);
        List<WorkOrder> orders = store.all(WorkOrder.class);
        assertEquals(before + 1, orders.size());
        // The newest order is the last one in the list; it must carry the quantity typed in,
        // reason code PL and the inventory's product.
        WorkOrder wo = orders.get(orders.size() - 1);
        assertEquals(2, wo.getQuantity());
        assertEquals("PL", wo.getReasonCode().getCode());
        assertEquals(form.getWearerInventory().getProduct().getCode(), wo.getProduct().getCode());
    }

    @Test
    void plantLossWithoutItsReasonCodeIsRefused() {
        WearerInventory wi = store.all(WearerInventory.class).get(0);
        // The inventory is set up in memory only, as a plant loss of one garment; it is not saved.
        wi.setPlantLossProcess(true);
        wi.setPlantLossOrderedQty(1);
        // The setting is put back to PL in finally, so that the menu test, which expects PL on its
        // order, still finds it.
        store.setSetting("REASONCODEFORPLANTLOSS", "XX");
        try {
            assertThrows(ServerArchipelException.class, () -> ProxyAppServer.getInstance().getGarmentMgr()
                    .generateWorkOrders(List.of(wi), new Date(System.currentTimeMillis())));
        } finally {
            store.setSetting("REASONCODEFORPLANTLOSS", "PL");
        }
    }
}
