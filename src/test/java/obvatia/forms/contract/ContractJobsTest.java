/*
 * Exercises the contract screens reached from the main menu: amendment types, amendments of stored
 * and new contracts with their date and URL checks, brands with their products and customers, a
 * contract product's ordering and delivery values, and the auto-soil setting. Most tests open the
 * contracts table, select C-1001 by its position in the model's data array and open its dialog.
 * They then reach nested dialogs by queuing the opening action with later, fetching the window
 * with waitForWindow and acting on it inside onEdt. Results are read back from the shared Store,
 * private screen fields are reached by reflection through field, and most tests cancel the dialogs
 * they opened before ending.
 */
package obvatia.forms.contract;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitForWindow;
import static obvatia.GuiTestUtil.waitHidden;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendment;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.bl.contract.ContractBrand;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.forms.MainFrame;
import obvatia.server.Store;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSProductCompliancyLabel;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Color;
import java.lang.reflect.Field;
import java.sql.Date;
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
        // The fields come back in component order: index 0 holds the code and index 1 the
        // description.
        List<JABSTextField> fields = fields(form);

        onEdt(() -> {
            // The code is typed in lower case, yet typeCoded finds it as CLEAN, so the save stores
            // the code in upper case.
            fields.get(0).setText("clean");
            fields.get(1).setText("Cleaning terms");
            assertTrue(form.actionSave());
        });
        ContractAmendmentType added = typeCoded("CLEAN");
        assertEquals("Cleaning terms", added.getDescription());

        // a stored type picked and changed
        onEdt(() -> {
            ContractAmendmentTypeComboBox stored = find(form, ContractAmendmentTypeComboBox.class, c -> true);
            // Selecting the stored type by its ID loads it into the same fields, which is why
            // index 0 then shows CLEAN and the second save changes its description.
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
        // The save is queued with later because a rejected save raises a message that the next
        // line answers and returns.
        later(form::actionSave);
        assertEquals("Please fill in the required field.", answerOptionPane("OK"));
        assertEquals(count, store.all(ContractAmendmentType.class).size());
    }

    @Test
    void amendmentAddedToAStoredContractIsStoredAtOnce() throws Exception {
        ContractsTable contracts = openContracts();
        Contract c1001 = contractCoded("C-1001");
        // The contract's position in the model's data array is used as the table row to select.
        int row = contracts.getTableModel().getDataArray().indexOf(c1001);
        onEdt(() -> contracts.getTable().setRowSelectionInterval(row, row));
        later(contracts::actionModify);
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        ContractAmendmentsTable amendments = find(dialog, ContractAmendmentsTable.class, t -> true);
        int before = amendmentsOf(c1001).size();

        JContractAmendments amendment = addAmendment(amendments, "Prices 2027");
        // A positive ID shows that the amendment was stored as soon as its own dialog was saved,
        // even though the contract dialog is cancelled afterwards.
        assertTrue(amendment.getCurrentObject().getID() > 0);
        assertEquals(before + 1, amendmentsOf(c1001).size());
        assertEquals(before + 1, amendments.getTableModel().getRowCount());
        onEdt(dialog::actionCancel);
    }

    @Test
    void amendmentOfANewContractIsKeptWithItAndSavedWithIt() throws Exception {
        ContractsTable contracts = openContracts();
        later(contracts::actionAdd);
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        // The dialog's presentation object is the contract editor. Values are set on its current
        // object, and mapObjectToScreen copies them to the screen.
        JContract contract = (JContract) dialog.getPresentationObject();
        onEdt(() -> {
            Contract c = (Contract) contract.getCurrentObject();
            c.setCode("C-2001");
            c.setDescription("Linen 2027");
            c.setSignDate(Date.valueOf("2026-12-01"));
            c.setStartDate(Date.valueOf("2027-01-01"));
            contract.mapObjectToScreen(c);
        });
        ContractAmendmentsTable amendments = find(dialog, ContractAmendmentsTable.class, t -> true);
        JContractAmendments amendment = addAmendment(amendments, "Start terms");
        ContractAmendment kept = (ContractAmendment) amendment.getCurrentObject();
        // For a contract not yet stored, the amendment is only held in memory: flag 'I', ID 0, and
        // the contract's start date as its active date, because fill was given null.
        assertEquals('I', kept.getDbFlag());
        assertEquals(0, kept.getID());
        assertEquals(Date.valueOf("2027-01-01"), kept.getDateActive());
        assertFalse(store.all(ContractAmendment.class).stream().anyMatch(a -> "Start terms".equals(a.getDescription())));

        // Saving the contract also writes the amendment held with it, which is then its first
        // stored child.
        onEdt(() -> assertTrue(dialog.actionSave()));
        Contract saved = contractCoded("C-2001");
        assertEquals("Start terms", amendmentsOf(saved).get(0).getDescription());
    }

    @Test
    void amendmentOutsideTheContractOrItsPeriodOrWithABadURLIsRefused() throws Exception {
        ContractsTable contracts = openContracts();
        Contract c1001 = contractCoded("C-1001");
        int row = contracts.getTableModel().getDataArray().indexOf(c1001);
        onEdt(() -> contracts.getTable().setRowSelectionInterval(row, row));
        later(contracts::actionModify);
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        ContractAmendmentsTable amendments = find(dialog, ContractAmendmentsTable.class, t -> true);
        later(amendments::actionAdd);
        ContractAmendmentsTable.AmendmentDialog entry = waitForWindow(ContractAmendmentsTable.AmendmentDialog.class);
        JContractAmendments amendment = (JContractAmendments) entry.getPresentationObject();
        // The active date given here comes before the contract's sign date, which triggers the
        // first message.
        onEdt(() -> fill(amendment, "Too early", Date.valueOf("2025-01-01")));
        later(entry::actionSave);
        assertEquals("An amendment can't be active before the contract is signed.", answerOptionPane("OK"));
        onEdt(() -> {
            // The inactive date is one day before the active date, which triggers the second
            // message.
            amendment.dfActive.setDate(Date.valueOf("2026-06-01"));
            amendment.dfInactive.setDate(Date.valueOf("2026-05-31"));
        });
        later(entry::actionSave);
        assertEquals("An amendment can't end before it is active.", answerOptionPane("OK"));
        onEdt(() -> {
            assertTrue(amendment.txtDocumentURL.isEditable(), "the URL is typed in when adding");
            amendment.dfInactive.setDate(Date.valueOf("2026-12-31"));
            // The URL field is editable when adding; a text it rejects raises the third message
            // and leaves the entry dialog open.
            amendment.txtDocumentURL.setText("www.example.com/terms");
        });
        later(entry::actionSave);
        assertEquals("The document URL is not a valid web address.", answerOptionPane("OK"));
        assertTrue(entry.isShowing());
        onEdt(entry::actionCancel);
        onEdt(dialog::actionCancel);
    }

    @Test
    void brandWithItsCustomersAndProductsAddedAndADuplicateRefused() throws Exception {
        ContractsTable contracts = openContracts();
        Contract c1001 = contractCoded("C-1001");
        int row = contracts.getTableModel().getDataArray().indexOf(c1001);
        onEdt(() -> contracts.getTable().setRowSelectionInterval(row, row));
        later(contracts::actionModify);
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        ContractBrandsTable brands = find(dialog, ContractBrandsTable.class, t -> true);

        later(brands::actionAdd);
        ContractBrandsTable.BrandDialog entry = waitForWindow(ContractBrandsTable.BrandDialog.class);
        JContractBrand brand = (JContractBrand) entry.getPresentationObject();
        onEdt(() -> {
            // The brand code is typed in lower case and read back as RED after the save.
            fields(brand).get(0).setText("red");
            fields(brand).get(1).setText("Red line");
        });
        // pickAll selects every product and every customer offered for the brand; two of each end
        // up stored.
        pickAll(brand.contractProductChildTable::actionAdd, AvailableContractProductsForBrand.class);
        pickAll(brand.contractCustomerChildTable::actionAdd, AvailableContractCustomersForBrand.class);
        onEdt(() -> assertTrue(entry.actionSave()));
        // The contract's first stored brand is read through its contract ID.
        ContractBrand saved = store.children(c1001.getID(), ContractBrand.class).get(0);
        assertEquals("RED", saved.getCode());
        assertEquals(2, saved.getContractProducts().size());
        assertEquals(2, saved.getContractCustomers().size());
        assertEquals(1, brands.getTableModel().getRowCount());

        // the same code again breaks the unique constraint: refused with a message
        later(brands::actionAdd);
        ContractBrandsTable.BrandDialog again = waitForWindow(ContractBrandsTable.BrandDialog.class);
        onEdt(() -> {
            fields(again).get(0).setText("RED");
            fields(again).get(1).setText("Red again");
        });
        later(again::actionSave);
        // The duplicate code is refused with this message.
        assertEquals("The contract has a brand with this code already.", answerOptionPane("OK"));
        // A second prompt follows the duplicate message and must also be answered with OK.
        answerOptionPane("OK");
        // Only the first brand is stored.
        assertEquals(1, store.children(c1001.getID(), ContractBrand.class).size());
        onEdt(again::actionCancel);
        onEdt(dialog::actionCancel);
    }

    /**
     * Queues the child table's add action, selects the whole list of the available-items dialog
     * from 0 to size - 1, confirms with actionOk, and waits until the dialog hides so the next
     * step sees the choices applied.
     */
    private static void pickAll(Runnable add, Class<? extends ContractChildComponentTable.AvailableDialog<?>> type) throws Exception {
        later(add);
        ContractChildComponentTable.AvailableDialog<?> available = waitForWindow(type);
        onEdt(() -> {
            int n = available.getAvailableList().getModel().getSize();
            available.getAvailableList().setSelectionInterval(0, n - 1);
            available.actionOk();
        });
        waitHidden(available);
    }

    @Test
    void orderingAndDeliveryValuesOfAContractProductSaved() throws Exception {
        // Product 2001 is saved without changes, and its soil count method stays 0.
        JContractProductOrdering unchanged = openOrdering("2001");
        ContractProductsTable.OrderingDialog unchangedEntry = waitForWindow(ContractProductsTable.OrderingDialog.class);
        onEdt(() -> assertTrue(unchangedEntry.actionSave()));
        assertEquals(0, store.get(unchanged.getObject().getID(), ContractProductOrderDelivery.class).getSoilCountMethod());
        closeContract();
        JContractProductOrdering ordering = openOrdering("1001");
        ContractProductsTable.OrderingDialog entry = waitForWindow(ContractProductsTable.OrderingDialog.class);
        onEdt(() -> {
            // The fields are private, so they are fetched by name; the expected results after
            // saving are delayed even exchange 2, soil count method 1 and code uniquely true.
            this.<JABSRadioButton>field(ordering, "rbDelayedEvenExchange").setSelected(true);
            this.<JABSOptionsComboBox>field(ordering, "cmbReturnMerchandise").setSelectedOption(2);
            this.<JABSCheckBox>field(ordering, "cbSoilCounted").setSelected(true);
            this.<JABSCheckBox>field(ordering, "cbCodeUniquely").setSelected(true);
            assertTrue(entry.actionSave());
        });
        ContractProductOrderDelivery saved = store.get(ordering.getObject().getID(), ContractProductOrderDelivery.class);
        assertEquals(2, saved.getDelayedEvenExchange());
        assertEquals(1, saved.getSoilCountMethod());
        assertTrue(saved.isCodeUniquely());
        assertEquals("1001", saved.getProduct().getCode());
        closeContract();
    }

    @Test
    void customersHoldingOtherLogisticsValuesShownAndMadeToFollowTheContract() throws Exception {
        JContractProductOrdering ordering = openOrdering("1001");
        ContractProductsTable.OrderingDialog entry = waitForWindow(ContractProductsTable.OrderingDialog.class);
        // These are read before any change, while customer lists for this product hold values that
        // differ from the contract.
        JABSCheckBox cleanCounted = field(ordering, "cbCleanCounted");
        JABSCheckBox codeUniquely = field(ordering, "cbCodeUniquely");
        JABSProductCompliancyLabel label = field(ordering, "compliancyLabelLogistic");
        List<ProductListPerCustomer> lists = listsOf(ordering.getObject().getID());
        // The clean-count box turns red, and its tooltip names the customer of the second list but
        // not the first; the code-uniquely tooltip may be null, which the check allows.
        assertEquals(Color.RED, cleanCounted.getForeground());
        assertTrue(cleanCounted.getToolTipText().contains(lists.get(1).getCustomer().getName()));
        assertFalse(cleanCounted.getToolTipText().contains(lists.get(0).getCustomer().getName()));
        assertTrue(codeUniquely.getToolTipText() == null || !codeUniquely.getToolTipText().contains(lists.get(0).getCustomer().getName()));
        assertTrue(label.getText().startsWith("Customers keep their own values"));

        onEdt(() -> {
            // Switching the rule changes the label. After the save the stored compliancy rule is
            // 1, and every customer list takes the contract's clean count.
            label.actionSwitchRule();
            assertTrue(label.getText().startsWith("Customers follow the contract"));
            assertTrue(entry.actionSave());
        });
        assertEquals(1, store.get(ordering.getObject().getID(), ContractProductOrderDelivery.class).getCompliancyRule());
        for (ProductListPerCustomer plpc : listsOf(ordering.getObject().getID()))
            assertEquals(ordering.getObject().isCleanCount(), plpc.isCleanCount());
        closeContract();
    }

    @Test
    void autoSoilOfferedOnlyWhenTheSettingIsOnWithTheContractsPercentage() throws Exception {
        JContractProductOrdering ordering = openOrdering("2001");
        // The auto-soil box stays hidden while the AUTOSOIL setting is off.
        assertFalse(this.<JABSCheckBox>field(ordering, "cbAutoSoil").isVisible());
        onEdt(waitForWindow(ContractProductsTable.OrderingDialog.class)::actionCancel);
        store.setSetting("AUTOSOIL", "1");
        try {
            // Only the ordering dialog was cancelled, so the contract dialog is still open and its
            // product table can reopen the same product.
            ContractProductsTable products = find(waitForWindow(ContractsTable.ContractDialog.class), ContractProductsTable.class, t -> true);
            later(products::actionModify);
            JContractProductOrdering on = (JContractProductOrdering) waitForWindow(ContractProductsTable.OrderingDialog.class).getPresentationObject();
            JABSCheckBox autoSoil = field(on, "cbAutoSoil");
            assertTrue(autoSoil.isVisible());
            onEdt(() -> {
                this.<JABSCheckBox>field(on, "cbSoilCounted").setSelected(true);
                autoSoil.doClick();
            });
            // Checking auto soil fills in the contract's percentage, 2.5.
            assertEquals("2.5", this.<JABSRealTextField>field(on, "dfAutoSoilPercentage").getText());
            ContractProductsTable.OrderingDialog entry = waitForWindow(ContractProductsTable.OrderingDialog.class);
            onEdt(() -> this.<JABSRealTextField>field(on, "dfAutoSoilPercentage").setText("0"));
            later(entry::actionSave);
            // A percentage of 0 with auto soil checked is refused, and the dialog stays open.
            assertEquals("Auto soil is checked but its percentage is 0.", answerOptionPane("OK"));
            onEdt(() -> assertTrue(entry.isShowing()));
            onEdt(waitForWindow(ContractProductsTable.OrderingDialog.class)::actionCancel);
        } finally {
            // The setting is restored in finally so that later tests see it off even if an
            // assertion fails.
            store.setSetting("AUTOSOIL", "0");
        }
        closeContract();
    }

    @Test
    void aNumberWithBoundsAwayFromZeroIsTypedDigitByDigit() throws Exception {
        // The text is typed one character at a time. After "1" the value is below the minimum of
        // 10, and after "-" the negative field holds no number yet, but both must still be
        // accepted so that "12.5" and "-15" can be completed.
        JABSRealTextField percentage = new JABSRealTextField();
        percentage.setMinValue(10D);
        percentage.setMaxValue(100D);
        JABSRealTextField negative = new JABSRealTextField();
        negative.setMaxValue(-10D);
        onEdt(() -> {
            for (char c : "12.5".toCharArray())
                percentage.replaceSelection(String.valueOf(c));
            for (char c : "-15".toCharArray())
                negative.replaceSelection(String.valueOf(c));
        });
        assertEquals("12.5", percentage.getText());
        assertEquals("-15", negative.getText());
    }

    /** Opens contract C-1001 and the ordering of its product of that code. */
    private JContractProductOrdering openOrdering(String productCode) throws Exception {
        ContractsTable contracts = openContracts();
        Contract c1001 = contractCoded("C-1001");
        int row = contracts.getTableModel().getDataArray().indexOf(c1001);
        onEdt(() -> contracts.getTable().setRowSelectionInterval(row, row));
        later(contracts::actionModify);
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        ContractProductsTable products = find(dialog, ContractProductsTable.class, t -> true);
        // Scans the table rows until the product code matches, so the code must be present among
        // the contract's products.
        int product = 0;
        while (!productCode.equals(((ContractProduct) products.getTableModel().getObjectAt(product)).getProduct().getCode()))
            product++;
        // A copy into an effectively final local, so the lambda below can capture it.
        int selected = product;
        onEdt(() -> products.getTable().setRowSelectionInterval(selected, selected));
        later(products::actionModify);
        // The contract dialog stays open; callers close it with closeContract after finishing with
        // the ordering dialog.
        return (JContractProductOrdering) waitForWindow(ContractProductsTable.OrderingDialog.class).getPresentationObject();
    }

    /**
     * Cancels the contract dialog left open by openOrdering.
     */
    private void closeContract() throws Exception {
        ContractsTable.ContractDialog dialog = waitForWindow(ContractsTable.ContractDialog.class);
        onEdt(dialog::actionCancel);
    }

    /**
     * Keeps the stored customer product lists linked to the given contract product, skipping lists
     * that have none.
     */
    private List<ProductListPerCustomer> listsOf(long contractProductID) {
        return store.all(ProductListPerCustomer.class).stream()
                .filter(p -> p.getContractProduct() != null && p.getContractProduct().getID() == contractProductID).toList();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the main frame, opens the contracts screen from the menu and returns the first
     * ContractsTable under the content pane.
     */
    private ContractsTable openContracts() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        onEdt(menuItem(frame.getJMenuBar(), "itemContracts")::doClick);
        return find(frame.getContentPane(), ContractsTable.class, t -> true);
    }

    /**
     * Adds one amendment through the table's dialog, saves it on the event thread and waits for
     * the dialog to hide. It returns the editor so callers can inspect its current object.
     */
    private JContractAmendments addAmendment(ContractAmendmentsTable amendments, String description) throws Exception {
        later(amendments::actionAdd);
        ContractAmendmentsTable.AmendmentDialog entry = waitForWindow(ContractAmendmentsTable.AmendmentDialog.class);
        JContractAmendments amendment = (JContractAmendments) entry.getPresentationObject();
        onEdt(() -> {
            fill(amendment, description, null);
            assertTrue(entry.actionSave());
        });
        waitHidden(entry);
        return amendment;
    }

    /**
     * Picks the first amendment type and fills in the description and document name. The active
     * date is set only when one is given, so with null the dialog's own value is kept, which the
     * new-contract test expects to be the contract's start date.
     */
    private static void fill(JContractAmendments amendment, String description, Date active) {
        amendment.cmbAmendmentType.setSelectedIndex(0);
        amendment.txtDescription.setText(description);
        amendment.txtDocument.setText("amendment.pdf");
        if (active != null)
            amendment.dfActive.setDate(active);
    }

    private Contract contractCoded(String code) {
        // findFirst().get() throws NoSuchElementException when no contract has the code.
        return store.all(Contract.class).stream().filter(c -> code.equals(c.getCode())).findFirst().get();
    }

    private List<ContractAmendment> amendmentsOf(Contract contract) {
        return store.children(contract.getID(), ContractAmendment.class);
    }

    private ContractAmendmentType typeCoded(String code) {
        return store.all(ContractAmendmentType.class).stream().filter(t -> code.equals(t.getCode())).findFirst().get();
    }

    /** The text fields under the container, in their order. */
    static List<JABSTextField> fields(Container root) {
        List<JABSTextField> result = new ArrayList<>();
        // Searches depth-first in getComponents order; a JABSTextField is added as it is, and only
        // other containers are searched further.
        for (Component c : root.getComponents()) {
            if (c instanceof JABSTextField)
                result.add((JABSTextField) c);
            else if (c instanceof Container)
                result.addAll(fields((Container) c));
        }
        return result;
    }
}
