/*
 * Exports the stock transactions of a date range from the menu form and checks the CSV file it
 * writes. The STOCKTRANSACTIONSEXPORTPATH setting points at the JUnit temporary folder during the
 * test and is restored in finally, because the Store is shared. A reversed range must be refused
 * with a message and must write nothing. A valid range closes the form and shows a progress window
 * whose Close button becomes enabled when the export is done. It leaves a semicolon-separated file
 * with a header and one line per transaction.
 */
package obvatia.forms.garment;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.button.JABSButton;
import obvatia.util.JGenerationProgress;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportStockTransactionsJobTest {

    /**
     * JUnit supplies a fresh empty folder for each test, so the file count check starts from zero.
     */
    @TempDir
    Path folder;

    @Test
    void stockTransactionsOfADateRangeExportedFromTheMenu() throws Exception {
        Store store = Store.getInstance();
        // The previous value is kept so the finally block can put it back.
        String setting = store.getSetting("STOCKTRANSACTIONSEXPORTPATH");
        store.setSetting("STOCKTRANSACTIONSEXPORTPATH", folder.toString());
        try {
            // a from date after the to date is refused, and nothing is written
            ExportStockTransactionsForm form = open("2026-12-01", "2026-11-01");
            // The OK click goes through later because it raises a message box, which
            // answerOptionPane answers.
            later(find(form, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
            assertEquals("The from date is after the to date.", answerOptionPane("OK"));
            assertTrue(form.isShowing());
            // The folder still lists no entries, so the refused export wrote no file.
            assertEquals(0, folder.toFile().list().length);
            onEdt(form::actionCancel);

            form = open("2026-11-01", "2026-11-30");
            later(find(form, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
            waitHidden(form);
            JGenerationProgress progress = waitForWindow(JGenerationProgress.class);
            JButton close = find(progress, JButton.class, b -> "Close".equals(b.getText()));
            // Close is polled until it is enabled, which marks the end of the export.
            waitFor(close::isEnabled);
            assertTrue(progress.getMessages().contains("2 stock transactions written"));
            onEdt(close::doClick);
            // The file name combines the from and to dates in yyyyMMdd form.
            File file = folder.resolve("StockTransactions_20261101_20261130.csv").toFile();
            List<String> lines = Files.readAllLines(file.toPath());
            // A header and two data lines, matching the count of two reported in the progress
            // messages.
            assertEquals(List.of("Date;Type;Product;Size;Quantity", "20261102;IN;1001;M;10", "20261116;IN;1002;L;20"),
                    lines);
        } finally {
            store.setSetting("STOCKTRANSACTIONSEXPORTPATH", setting);
        }
    }

    private ExportStockTransactionsForm open(String from, String to) throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        later(menuItem(frame.getJMenuBar(), "itemExportStockTransactions")::doClick);
        ExportStockTransactionsForm form = waitForWindow(ExportStockTransactionsForm.class);
        onEdt(() -> {
            // txtFromDate and txtToDate are used directly as fields of the form, which this test
            // can reach because it is in the same package.
            form.txtFromDate.setText(from);
            form.txtToDate.setText(to);
        });
        return form;
    }
}
