/*
 * Imports a supplier price catalogue from a CSV file through the products per supplier screen, and
 * checks the result both in the store and in the table. The screen's supplier combo decides which
 * supplier's products are listed and updated. The import form needs a price start date and a file
 * name before OK is enabled, and the import reports through a progress window. A second test finds
 * a single format offered and expects the server to throw for formats 2 and 3 without storing the
 * product sent.
 */
package obvatia.forms.product;

import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.progressShowing;
import static obvatia.GuiTestUtil.waitFor;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.Store;
import obvatia.swing.JABSComboBox;
import obvatia.swing.button.JABSButton;
import obvatia.util.JGenerationProgress;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportSupplierCatalogJobTest {

    private final Store store = Store.getInstance();

    /**
     * JUnit gives each test a new temporary directory here, and the catalogue file is written into
     * it.
     */
    @TempDir
    File dir;

    @Test
    void catalogueFileImportedAndTheSuppliersProductsShowIt() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemProductsPerSupplier")::doClick);
        ProductsPerSupplierTable table = find(frame.getContentPane(), ProductsPerSupplierTable.class, t -> true);
        // The first seeded supplier is taken as Red Kap, and the rows listed for it must match a
        // direct store query before anything is imported.
        Supplier redKap = store.all(Supplier.class).get(0);
        onEdt(() -> find(table, JABSComboBox.class, c -> "cmbSupplier".equals(c.getName())).setSelectedItem(redKap));
        int before = table.getTableModel().getRowCount();
        assertEquals(productsOf(redKap).size(), before);

        File file = new File(dir, "redkap.csv");
        Files.write(file.toPath(), List.of("code,description,price", "1002,Work trousers navy,18.40", "1004,Lab coat,12.50"));
        later(table::actionImport);
        JImportSupplierCatalogForm form = waitForWindow(JImportSupplierCatalogForm.class);
        JABSButton ok = find(form, JABSButton.class, b -> "btnOk".equals(b.getName()));
        onEdt(() -> {
            assertFalse(ok.isEnabled());
            // The date is set before the file name, and typing a name is shown to be enough to
            // enable OK.
            form.dfPriceStartDate.setDate(Date.valueOf("2027-01-01"));
            form.txtFileName.setText(file.getPath());
            assertTrue(ok.isEnabled(), "a file name typed in is enough");
            ok.doClick();
        });
        waitHidden(form);
        // A one-slot array lets the waitFor lambda keep the progress window it finds, since a
        // lambda cannot assign a local variable.
        JGenerationProgress[] progress = new JGenerationProgress[1];
        waitFor(() -> (progress[0] = progressShowing("2 products imported")) != null);
        assertTrue(progress[0].getMessages().contains("Line 1 skipped: code,description,price"));
        onEdt(progress[0]::dispose);

        // Two products were imported but the list grows by one, so one of the two codes was
        // already there and was updated rather than added.
        waitFor(() -> table.getTableModel().getRowCount() == before + 1);
        Product coat = productCoded(redKap, "1004");
        assertEquals(12.50, coat.getPurchasePrice());
        assertEquals(Date.valueOf("2027-01-01"), coat.getPriceStartDate());
        assertEquals("Work trousers navy", productCoded(redKap, "1002").getDescription(null));
    }

    @Test
    void onlyTheRedKapFormatIsOfferedAndTheServerRefusesTheLicensedOnes() throws Exception {
        Supplier redKap = store.all(Supplier.class).get(0);
        JImportSupplierCatalogForm[] form = new JImportSupplierCatalogForm[1];
        // The form is built on the EDT for the supplier with null as its third argument, and only
        // its format combo is checked.
        onEdt(() -> form[0] = new JImportSupplierCatalogForm(MainFrame.getInstance(), redKap, null));
        assertEquals(1, form[0].cmbFormat.getItemCount());
        assertEquals("Red Kap", form[0].cmbFormat.getItemAt(0));
        // The single offered entry stands for option 1, which the direct server calls below do not
        // use.
        assertEquals(1, form[0].cmbFormat.getSelectedOption());
        onEdt(form[0]::dispose);

        // Each format gets one catalogue line for code 1005 and must throw; afterwards no product
        // 1005 may exist for the supplier.
        for (int format : new int[] {2, 3})
            assertThrows(ServerArchipelException.class, () -> ProxyAppServer.getInstance().getProductMgr()
                    .importSupplierCatalog(new CallbackObject("t"), redKap.getID(), format, "x.csv", 0L,
                            new ArrayList<String>(List.of("1005,Cap,3.00"))));
        assertTrue(productCoded(redKap, "1005") == null);
    }

    /**
     * Queries the store by SUPPLIER_ID, giving a reference that does not depend on the screen.
     */
    private List<Product> productsOf(Supplier supplier) {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addEqualCondition("SUPPLIER_ID", supplier.getID());
        return store.select(sc, Product.class);
    }

    /**
     * Scans the supplier's products for an exact code and returns null when none matches, which
     * the refusal test relies on.
     */
    private Product productCoded(Supplier supplier, String code) {
        for (Product p : productsOf(supplier)) {
            if (code.equals(p.getCode()))
                return p;
        }
        return null;
    }
}
