/*
 * Exercises the cleanroom print dialogs and the product-to-batch dialog. Each report test lists
 * the .txt files in REPORT_PATH before acting. It then waits for exactly one new file and checks
 * its report name and parameter lines, or sees that no file appears. A stored print configuration
 * is used to check that a report with no preview opens no preview frame. The product tests check
 * which products can be booked from a batch's packing note and how many, counting quantities other
 * batches already took.
 */
package obvatia.forms.enhancedcleanroom;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.enhancedcleanroom.CleanroomBatchProduct;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.product.Product;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSSpinField;
import obvatia.swing.button.JABSButton;
import obvatia.util.SelectionCriteria;

import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class CleanroomBatchPrintingAndProductsJobTest {

    private final Store store = Store.getInstance();

    @Test
    void printLabelsOfTheSelectedBatch() throws Exception {
        // Opens the batches screen and selects batch 5001 before each action.
        CleanroomBatchEnhancedProcessingTable batches = batchesWithSelected(5001);
        later(batches::actionPrintLabels);
        ReportPrintLabelsForm form = waitForWindow(ReportPrintLabelsForm.class);
        JABSSpinField labels = find(form, JABSSpinField.class, s -> "spnLabels".equals(s.getName()));
        // The labels spinner starts at 2 for this batch and is raised to 3 before printing.
        assertEquals(2, labels.getIntValue());
        onEdt(() -> labels.setIntValue(3));
        // The file list is taken right before OK, so newReport can single out the file this click
        // writes.
        List<File> before = printed();
        onEdt(find(form, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        waitHidden(form);
        String report = newReport(before);
        assertTrue(report.startsWith("report=CleanroomBatchLabels.rpt\n"), report);
        // Parameters are written one per line in the order batch, customer, count.
        assertTrue(report.contains("{?PARAM_BATCH_NR}=5001\n{?PARAM_CUSTOMER_NR}=1001\n{?PARAM_NR_OF_LABELS}=3\n"), report);
    }

    @Test
    void noLabelsArePrintedForACountOfZero() throws Exception {
        List<File> before = printed();
        // The form is built directly with a label count of 0. actionOk still returns true, but
        // nothing is printed.
        onEdt(() -> assertTrue(new ReportPrintLabelsForm(MainFrame.getInstance(), 5001, 1001, "St. Anna Hospital", "RW", 0).actionOk()));
        // A pause long enough for a print to show up, after which the file list must be unchanged.
        Thread.sleep(300);
        assertEquals(before, printed());
    }

    @Test
    void aPrintConfigurationWithoutPreviewSendsTheReportStraightToThePrinter() throws Exception {
        // A configuration for this workstation with its last flag false. It is deleted in the
        // finally block so the other tests still get previews.
        long id = store.insert(new FormPrintConfiguration("CreateCleanroomBatch", ReportPrintLabelsThread.REPORT_NAME,
                ABSSettings.getWorkstationSettings(), false));
        try {
            long previews = previews();
            List<File> before = printed();
            onEdt(() -> new ReportPrintLabelsForm(MainFrame.getInstance(), 5003, 1001, "St. Anna Hospital", "RW", 1).actionOk());
            assertTrue(newReport(before).contains("{?PARAM_BATCH_NR}=5003\n"));
            // After the pause, an empty task on the event thread flushes pending events, so any
            // preview frame would be showing before frames are counted again.
            Thread.sleep(200);
            onEdt(() -> { });
            assertEquals(previews, previews());
        } finally {
            store.delete(id, FormPrintConfiguration.class);
        }
    }

    private static long previews() {
        // Counts showing frames titled with the labels report name, which is how a preview appears
        // here.
        return Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && ReportPrintLabelsThread.REPORT_NAME.equals(f.getTitle())).count();
    }

    @Test
    void reprintTheCardOfTheSelectedBatch() throws Exception {
        CleanroomBatchEnhancedProcessingTable batches = batchesWithSelected(5002);
        later(batches::actionReprintBatchCard);
        ReportReprintBatchCardForm form = waitForWindow(ReportReprintBatchCardForm.class);
        List<File> before = printed();
        onEdt(find(form, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        waitHidden(form);
        String report = newReport(before);
        assertTrue(report.startsWith("report=CleanroomBatchCard.rpt\n"), report);
        // The reprint passes the batch's reason code RW along with batch and customer numbers.
        assertTrue(report.contains("{?PARAM_BATCH_NR}=5002\n{?PARAM_CUSTOMER_NR}=1001\n{?PARAM_REASON_CODE}=RW\n"), report);
    }

    @Test
    void expirationStickersOfTheSelectedLot() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemExternalSterilizationLots")::doClick);
        ExternalSterilizationLotStatusControlTable lots = find(frame.getContentPane(),
                ExternalSterilizationLotStatusControlTable.class, t -> true);
        ExternalSterilizationLot lot = store.all(ExternalSterilizationLot.class).get(0);
        int row = lots.getTableModel().getDataArray().indexOf(lot);
        onEdt(() -> lots.getTable().setRowSelectionInterval(row, row));

        later(lots::actionPrintExpirationStickers);
        PrintExpirationStickersDialog dialog = waitForWindow(PrintExpirationStickersDialog.class);
        // The first spin field sets the 6-month stickers; 4 of them and 0 of the 12-month kind are
        // printed.
        List<JABSSpinField> counts = spinFields(dialog);
        onEdt(() -> counts.get(0).setIntValue(4));
        List<File> before = printed();
        onEdt(find(dialog, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        waitHidden(dialog);
        String report = newReport(before);
        assertTrue(report.contains("{?PARAM_LOT_NR}=" + lot.getLotNumber() + "\n{?PARAM_LOT_EXPIRATION_DATE}="
                + lot.getSterilizationDate() + "\n{?PARAM_NR_OF_6_MONTHS}=4\n{?PARAM_NR_OF_12_MONTHS}=0\n"), report);
        // Printing changes the lot's stored type to "YN", and table column 3 shows "Y" once it has
        // refreshed.
        assertEquals("YN", store.get(lot.getID(), ExternalSterilizationLot.class).getSterilizationLotType());
        waitFor(() -> "Y".equals(lots.getTableModel().getValueAt(row, 3)));

        // no sticker asked: nothing printed, the lot stays as it is
        onEdt(() -> lots.getTable().setRowSelectionInterval(row, row));
        later(lots::actionPrintExpirationStickers);
        PrintExpirationStickersDialog again = waitForWindow(PrintExpirationStickersDialog.class);
        List<File> before2 = printed();
        // With both counts left at zero, OK prints nothing and leaves the lot type as it was.
        onEdt(find(again, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        waitHidden(again);
        Thread.sleep(300);
        assertEquals(before2, printed());
        assertEquals("YN", store.get(lot.getID(), ExternalSterilizationLot.class).getSterilizationLotType());
    }

    @Test
    void productsOfThePackingNoteAreStoredWithTheBatch() throws Exception {
        CleanroomBatchEnhancedProcessingTable batches = batchesWithSelected(5002);
        CleanroomBatch batch = batches.getSelectedBatch();
        later(batches::actionProductsToBatch);
        ProductToBatchDialog dialog = waitForWindow(ProductToBatchDialog.class);
        JComboBox<?> products = find(dialog, JABSComboBox.class, c -> "cmbProduct".equals(c.getName()));
        // The combo offers only the two products of the batch's packing note.
        assertEquals(2, products.getItemCount());
        Product first = (Product) products.getItemAt(0);
        onEdt(() -> {
            products.setSelectedItem(first);
            find(dialog, JABSSpinField.class, s -> "spnQuantity".equals(s.getName())).setIntValue(5);
            assertTrue(dialog.actionSave());
        });
        waitHidden(dialog);
        List<CleanroomBatchProduct> stored = store.children(batch.getID(), CleanroomBatchProduct.class);
        assertEquals(1, stored.size());
        assertEquals(first, stored.get(0).getProduct());
        assertEquals(5, stored.get(0).getQuantity());
        // The stored row is a child of the batch and carries the batch's packing note.
        assertEquals(batch.getPackingNote(), stored.get(0).getPackingNote());
    }

    @Test
    void packingNoteCheckCountsWhatOtherBatchesTook() throws Exception {
        CleanroomBatchEnhancedProcessingTable batches = batchesWithSelected(5003);
        CleanroomBatch batch = batches.getSelectedBatch();
        later(batches::actionProductsToBatch);
        ProductToBatchDialog dialog = waitForWindow(ProductToBatchDialog.class);
        JComboBox<?> products = find(dialog, JABSComboBox.class, c -> "cmbProduct".equals(c.getName()));
        JABSSpinField quantity = find(dialog, JABSSpinField.class, s -> "spnQuantity".equals(s.getName()));
        Product second = (Product) products.getItemAt(1);
        // A booking of 7 of the second product on the same packing note, not tied to this batch,
        // stands in for what another batch took.
        CleanroomBatchProduct earlier = new CleanroomBatchProduct();
        earlier.setPackingNote(batch.getPackingNote());
        earlier.setProduct(second);
        earlier.setQuantity(7);
        store.insert(earlier);

        onEdt(() -> products.setSelectedItem(null));
        later(dialog::actionSave);
        // Saving with no product raises this pane and stores nothing.
        assertEquals("Choose a product of the packing note.", answerOptionPane("OK"));
        onEdt(() -> {
            products.setSelectedItem(second);
            quantity.setIntValue(4);
        });
        later(dialog::actionSave);
        // 4 is refused with a message ending in 3. The dialog stays open, nothing is stored, and 3
        // is then accepted, so 3 is what remains after the other batch's 7.
        assertTrue(answerOptionPane("OK").endsWith(" 3"));
        assertTrue(dialog.isShowing());
        assertTrue(store.children(batch.getID(), CleanroomBatchProduct.class).isEmpty());
        onEdt(() -> {
            quantity.setIntValue(3);
            // A valid save closes the dialog itself, with no pane, so it can run on the event
            // thread.
            assertTrue(dialog.actionSave());
        });
        assertEquals(3, store.children(batch.getID(), CleanroomBatchProduct.class).get(0).getQuantity());
        assertFalse(dialog.isShowing());
    }

    private CleanroomBatchEnhancedProcessingTable batchesWithSelected(long number) throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemCleanroomBatches")::doClick);
        CleanroomBatchEnhancedProcessingTable batches = find(frame.getContentPane(),
                CleanroomBatchEnhancedProcessingTable.class, t -> true);
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("cleanRoomBatchNumber", number);
        // Looks the batch up by number in the Store and finds its row by equality with the table's
        // data, so the batch must be seeded and listed.
        int row = batches.getTableModel().getDataArray().indexOf(store.select(sc, CleanroomBatch.class).get(0));
        onEdt(() -> batches.getTable().setRowSelectionInterval(row, row));
        return batches;
    }

    private static List<JABSSpinField> spinFields(Container root) {
        List<JABSSpinField> found = new ArrayList<>();
        // ArrayList.add always returns true, so the predicate never matches. find therefore visits
        // every spin field and collects each in traversal order.
        find(root, JABSSpinField.class, s -> !found.add(s));
        return found;
    }

    private static List<File> printed() {
        File[] files = new File(Store.getInstance().getSetting("REPORT_PATH")).listFiles((d, name) -> name.endsWith(".txt"));
        // A mutable copy is returned so callers can removeAll; a missing directory gives an empty
        // list.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /** The text of the one report written since the files listed. */
    private static String newReport(List<File> before) throws Exception {
        // Waits until exactly one file more than before exists. removeAll then leaves only that
        // file, relying on File equality by path.
        waitFor(() -> printed().size() == before.size() + 1);
        List<File> now = printed();
        now.removeAll(before);
        return Files.readString(now.get(0).toPath());
    }
}
