/*
 * Checks garment rules against the Store singleton and the managers reached through
 * ProxyAppServer. It covers how a contract's compliancy rule decides whether an emblem template's
 * contract is disabled for editing, and when a contract refuses emblem templates outside it. It
 * also covers that template codes are unique per customer regardless of case, that deleting a
 * template takes its lines with it, and that the stock transaction export includes all of its last
 * day. Where a test changes a setting or adds a compliancy, it undoes that in a finally block.
 */
package obvatia.forms.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractCompliancy;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.StockTransaction;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.GarmentMgr;
import obvatia.server.Store;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GarmentRulesTest {

    /**
     * Rows inserted through this store and not deleted, such as the contracts made by contract(),
     * stay in it for the tests that run after.
     */
    private final Store store = Store.getInstance();
    private final GarmentMgr garmentMgr = ProxyAppServer.getInstance().getGarmentMgr();

    /** Rule 2 keeps everybody from editing; rule 1 everybody outside the contract's maintenance group. */
    @Test
    void aContractTemplateIsEditedAsItsCompliancyRuleSays() {
        // The two contracts differ only in their maintenance group, so the rule-1 pair below
        // isolates the group check while rules 0 and 2 are shown on the maintained contract alone.
        Contract maintained = contract(new UserGroup("ADMIN", true, true));
        Contract other = contract(new UserGroup("SALES", false, false));
        assertFalse(EmblemTemplateTable.isContractCompliancyDisabled(template(maintained, 0)));
        assertTrue(EmblemTemplateTable.isContractCompliancyDisabled(template(maintained, 2)));
        // With rule 1 the maintained contract stays editable because the running user is in its
        // group, while the SALES contract is disabled.
        assertFalse(EmblemTemplateTable.isContractCompliancyDisabled(template(maintained, 1)), "the system user is ADMIN");
        assertTrue(EmblemTemplateTable.isContractCompliancyDisabled(template(other, 1)));
    }

    @Test
    void aContractWhoseCustomersFollowItsEmblemTemplatesAllowsNoOthers() throws Exception {
        // The test relies on the first seeded customer being under the first seeded contract,
        // since a compliancy added to that contract is expected to change the answer for that
        // customer.
        Customer customer = store.all(Customer.class).get(0);
        Contract contract = store.all(Contract.class).get(0);
        assertFalse(ProxyAppServer.getInstance().getContractMgr().isContractNotAllowNonContractEmbTemp(customer.getID()));
        ContractAttribute attribute = new ContractAttribute();
        // The compliancy is tied to the contract through an attribute whose internal name is
        // EMBLEMTEMPLATE and through the follow-contract rule.
        attribute.setInternalName("EMBLEMTEMPLATE");
        store.insert(attribute);
        ContractCompliancy cc = new ContractCompliancy();
        cc.setContract(contract);
        cc.setContractAttribute(attribute);
        cc.setCompliancyRule(ContractCompliancy.RULE_FOLLOW_CONTRACT);
        store.insert(cc);
        try {
            assertTrue(ProxyAppServer.getInstance().getContractMgr().isContractNotAllowNonContractEmbTemp(customer.getID()));
        } finally {
            // Deleting the compliancy in finally restores the first answer for later tests, even
            // when the assertion fails.
            store.delete(cc.getID(), ContractCompliancy.class);
        }
    }

    @Test
    void aTemplateCodeIsTheCustomersOnceAndATemplateGoesWithItsEmblems() throws Exception {
        List<Customer> customers = store.all(Customer.class);
        EmblemTemplate first = new EmblemTemplate();
        first.setCustomer(customers.get(0));
        first.setCode("RULE");
        first.setID(garmentMgr.createEmblemTemplate(first));
        EmblemTemplate same = new EmblemTemplate();
        same.setCustomer(customers.get(0));
        // The second template differs from the first only in the case of its code, and creating it
        // for the same customer must throw, so codes are compared without regard to case.
        same.setCode("rule");
        assertThrows(UniqueConstrainedException.class, () -> garmentMgr.createEmblemTemplate(same));
        // The same code under another customer is accepted and deleted at once, leaving only the
        // first template.
        same.setCustomer(customers.get(1));
        garmentMgr.deleteEmblemTemplate(garmentMgr.createEmblemTemplate(same));

        // A line pointing at the first template shows that deleting the template removes its lines
        // too, checked as children of the template's ID.
        EmblemTemplateLine line = new EmblemTemplateLine();
        line.setEmblemTemplateID(first.getID());
        store.insert(line);
        garmentMgr.deleteEmblemTemplate(first.getID());
        assertTrue(store.children(first.getID(), EmblemTemplateLine.class).isEmpty());
    }

    /** The to date counts whole: a transaction in the afternoon of that day is exported. */
    @Test
    void theExportTakesTheWholeToDate(@TempDir Path folder) throws Exception {
        // The export folder setting is saved first and put back in finally, so only this test
        // writes into the JUnit temporary folder.
        String setting = store.getSetting("STOCKTRANSACTIONSEXPORTPATH");
        store.setSetting("STOCKTRANSACTIONSEXPORTPATH", folder.toString());
        StockTransaction seeded = store.all(StockTransaction.class).get(0);
        // The new transaction copies product and size from a seeded one and is stamped at 15:00 on
        // the export day; java.sql.Date keeps those afternoon milliseconds, which a to date taken
        // as midnight would leave out.
        StockTransaction afternoon = new StockTransaction(seeded.getProduct(), seeded.getSizeDefinition(),
                new Date(Timestamp.valueOf("2026-11-20 15:00:00").getTime()), "IN", 5);
        store.insert(afternoon);
        try {
            // From and to are the same midnight value, and the expected file name repeats that day
            // for both.
            long day = Date.valueOf("2026-11-20").getTime();
            garmentMgr.exportStockTransactions(new CallbackObject("test"), day, day);
            // Two lines in the file is what the test takes to show that the afternoon transaction
            // was included.
            assertEquals(2, Files.readAllLines(folder.resolve("StockTransactions_20261120_20261120.csv")).size());
        } finally {
            store.delete(afternoon.getID(), StockTransaction.class);
            store.setSetting("STOCKTRANSACTIONSEXPORTPATH", setting);
        }
    }

    /**
     * Inserts the contract so that it has an ID before template() reads it.
     */
    private Contract contract(UserGroup maintenanceGroup) {
        Contract contract = new Contract();
        contract.setMaintenanceGroup(maintenanceGroup);
        store.insert(contract);
        return contract;
    }

    /**
     * Binds an unsaved template to the contract's ID and code with the given compliancy rule;
     * isContractCompliancyDisabled is then given this object as it is.
     */
    private static EmblemTemplate template(Contract contract, int rule) {
        EmblemTemplate et = new EmblemTemplate();
        et.setContract(contract.getID(), contract.getCode(), rule);
        return et;
    }
}
