/*
 * Stand-in for the application server's database contents: the reference rows
 * that the screens pick from, made once when the store starts.
 */
package obvatia.server;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationServerMessage;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCategoryCode;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactFollowUpNote;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.DwhSettingsPerTable;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CustomerRentPrice;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.applicationaccess.FlexObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.TeleservicesExport;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.billing.ARTransaction;
import obvatia.bl.billing.CustomerBillingComment;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PLPCBM6;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.billing.RemitBatch;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.billing.States;
import obvatia.bl.billing.TaxDefinition;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractAmendmentType;
import obvatia.bl.contract.ContractAttribute;
import obvatia.bl.contract.ContractProduct;
import obvatia.bl.contract.ContractProductOrderDelivery;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBillingInfo;
import obvatia.bl.customer.CustomerDeliveryScheme;
import obvatia.bl.customer.CustomerWashPrice;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.bl.database.DatabaseScript;
import obvatia.bl.delivery.ConsignmentNote;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.Route;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.delivery.StockCountSchedule;
import obvatia.bl.delivery.StockCountScheduleDist;
import obvatia.bl.enhancedcleanroom.CleanroomBatchWashing;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.erp.Erp_I_CostCenter;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.garment.CharacteristicPredefValue;
import obvatia.bl.garment.CharacteristicsTemplate;
import obvatia.bl.garment.CharacteristicsTemplateLine;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.EmbroideryColor;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.PricePrepCharge;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockTransaction;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Modification;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

final class Seed {

    /** The product's own technical user. */
    static final String ABS_USER = "ABS";

    private Seed() {
    }

    static void load(Store store) {
        settings(store);
        store.insert(new SysUserProfile("SYSTEM", new UserGroup("ADMIN", true, true)));
        enhancedCleanroom(store);
        plants(store);
        products(store);
        externalSterilizationLots(store);
        garment(store);
        applicationAccess(store);
        billing(store);
        contracts(store);
        invoices(store);
        cleanroomBatchCustomers(store);
        customers(store);
        scan(store);
        invoiceLines(store);
    }

    private static void settings(Store store) {
        store.setSetting("AUTOSOIL", "0");
        store.setSetting("NETPRICEONINVOICE", "N");
        store.setSetting("TAXDEFINITION", "EU");
        store.setSetting("USETURNOVERGROUP", "N");
        store.setSetting("ALLOWFREEINVENTORY", "N");
        store.setSetting("ALLOWREPLACEFREEINVENTORY", "N");
        store.setSetting("CHECKWOREPLACEMENT", "0");
        store.setSetting("CREATEINVOICEPDFEMAIL", "0");
        store.setSetting("CREATEPDFINVOICE", "0");
        store.setSetting("ENDOFTHEMONTH", "Y");
        store.setSetting("MARKLASTSCANDATE", "0");
        store.setSetting("REASONCODEFORPLANTLOSS", "PL");
        store.setSetting("REPORT_PATH", "reports");
        store.setSetting("RESTRICTGENERATEPN", "0");
        store.setSetting("ROUTESELECTION", "N");
        store.setSetting("SHOWTOOLBARTEXT", "N");
        store.setSetting("SHOWINVOICESONWEB", "0");
        store.setSetting("UNDERUSEMETHOD", "0");
        store.setSetting("DATABASECODE", "OBV");
        store.setSetting("COMPANYSHORTNAME", "OBV");
        store.setSetting("SETTLEMENTACTIVE", "N");
        store.setSetting("EDITPAIDAMOUNT", "N");
        store.setSetting("EDITABLEEMAILSTATUSINV", "0");
        store.setSetting("STOCKTRANSACTIONSEXPORTPATH", "export");
        store.setSetting("SERVERSHUTDOWNTIME", "");
    }

    private static void applicationAccess(Store store) {
        Language english = store.all(Language.class).get(0);
        SysUserProfile admin = store.all(SysUserProfile.class).get(0);
        SysUserProfile abs = new SysUserProfile(ABS_USER, null);
        abs.setActive(false);
        store.insert(abs);
        SysUserProfile clerk = new SysUserProfile("clerk", null);
        store.insert(clerk);

        store.insert(code(new ContactCategory(), "1", "Complaint", false, english, admin));
        store.insert(code(new ContactCategory(), "2", "Question", true, english, admin));
        ContactCause late = code(new ContactCause(), "10", "Late delivery", false, english, admin);
        store.insert(late);
        store.insert(code(new ContactCause(), "20", "Missing garments", true, english, admin));
        store.insert(code(new ContactResolution(), "1", "Credited", false, english, admin));
        store.insert(code(new ContactResolution(), "2", "Explained", true, english, admin));

        for (int i = 1; i <= 2; i++) {
            Contact contact = new Contact();
            contact.setCallNumber(i);
            contact.setCustomer(store.all(Customer.class).get(i - 1));
            contact.setContactPerson(i == 1 ? "J. Peeters" : "M. Janssens");
            contact.setPhone("+32 3 555 01 0" + i);
            contact.setDescription(i == 1 ? "Delivery came two days late" : "Three coats missing after washing");
            contact.setContactCause(late);
            contact.setAssignedUser(clerk);
            contact.setTeleservicesContact(true);
            contact.setCreatedByUserID(clerk.getID());
            contact.setCreationTimestamp(new java.sql.Timestamp(System.currentTimeMillis()));
            store.insert(contact);
            ContactFollowUpNote note = new ContactFollowUpNote();
            note.setContactID(contact.getID());
            note.setNote(i == 1 ? "Called the customer back" : "Asked the plant to search");
            note.setCreatedByUserID(i == 1 ? admin.getID() : clerk.getID());
            note.setCreationTimestamp(contact.getCreationTimestamp());
            store.insert(note);
            TeleservicesExport mail = new TeleservicesExport();
            mail.setContact(contact);
            mail.setEmailAddress("teleservices@example.com");
            mail.setSubject("Contact " + i + ": " + contact.getDescription());
            mail.setBody(contact.getContactPerson() + " (" + contact.getPhone() + "): " + contact.getDescription());
            mail.setCreationTimestamp(contact.getCreationTimestamp());
            store.insert(mail);
        }

        store.insert(new DwhSettingsPerTable("CUSTOMER", "Customers", 1));
        store.insert(new DwhSettingsPerTable("INVOICEHEADER", "Invoices", 2));
        store.insert(new DwhSettingsPerTable("INVOICELINE", "Invoice lines", 3));
        store.insert(new ApplicationServerMessage(ApplicationServerMessage.Type.ROLLING_PATCHES, english.getID(),
                "The application server stops for maintenance. Save your work and sign off before the time below."));
    }

    private static <T extends ContactCategoryCode> T code(T code, String value, String text, boolean dflt,
            Language language, SysUserProfile user) {
        code.setCode(value);
        code.setDescription(language, text);
        code.setDefaultCode(dflt);
        code.setSystemUserID(user.getID());
        return code;
    }

    private static void enhancedCleanroom(Store store) {
        long[] numbers = {5001, 5002, 5003};
        int[] statuses = {CleanroomBatch.STATUS_WASHING, CleanroomBatch.STATUS_WASHING, CleanroomBatch.STATUS_OPEN};
        for (int i = 0; i < numbers.length; i++) {
            CleanroomBatch batch = new CleanroomBatch();
            batch.setCleanRoomBatchNumber(numbers[i]);
            batch.setStatus(statuses[i]);
            store.insert(batch);
            if (i == 0) {
                CleanroomBatchWashing washing = new CleanroomBatchWashing();
                washing.setCleanroomBatchID(batch.getID());
                washing.setWashingMachine("WM-01");
                washing.setStartTime(Timestamp.valueOf("2026-12-09 07:30:00"));
                washing.setEndTime(Timestamp.valueOf("2026-12-09 08:45:00"));
                store.insert(washing);
            }
        }
    }

    private static void plants(Store store) {
        Language english = new Language("EN", "English", false);
        store.insert(english);
        Plant plant = new Plant();
        plant.setCode("P1");
        plant.setName("Main plant");
        plant.setLanguage(english);
        store.insert(plant);
        store.insert(new BusinessUnit("RENTAL", plant));
        store.insert(new BusinessUnit("CLEANROOM", plant));
    }

    private static void products(Store store) {
        MRPCode workwear = mrpCode(store, "WW", "Workwear");
        mrpCode(store, "CR", "Cleanroom garments");
        Supplier redKap = new Supplier();
        redKap.setCode("RK");
        redKap.setName("Red Kap");
        store.insert(redKap);
        String[][] rows = {{"1001", "Work jacket"}, {"1002", "Work trousers"}, {"1003", "Coverall"}};
        for (String[] row : rows) {
            Product p = new Product();
            p.setCode(row[0]);
            p.setDescription(row[1]);
            p.setMRPCode(workwear);
            p.setSupplier(redKap);
            p.setTypeOfMerchandise(2);
            store.insert(p);
        }
    }

    private static MRPCode mrpCode(Store store, String code, String description) {
        MRPCode c = new MRPCode();
        c.setCode(code);
        c.setDescription(description);
        store.insert(c);
        return c;
    }

    private static void externalSterilizationLots(Store store) {
        BusinessUnit bu = store.all(BusinessUnit.class).get(0);
        for (int i = 1; i <= 2; i++) {
            ExternalSterilizationLot lot = new ExternalSterilizationLot();
            lot.setBusinessUnit(bu);
            lot.setCustomerNumber(1001);
            lot.setLotNumber(7700 + i);
            lot.setSterilizationDate(Date.valueOf("2026-11-0" + i));
            lot.setStatusActive(2);
            store.insert(lot);
        }
    }

    /** Customers with their wearers' garments, emblem templates, flex fields, reason codes and stock movements. */
    private static void garment(Store store) {
        Currency eur = new Currency("EUR", 2);
        store.insert(eur);
        String[][] customers = {{"1001", "St. Anna Hospital"}, {"1002", "Bakker Bakery"}, {"1003", "Corner Cafe"}};
        for (int i = 0; i < customers.length; i++) {
            Customer customer = new Customer(customers[i][0], customers[i][1]);
            customer.setCurrency(eur);
            customer.setBusinessUnit(store.all(BusinessUnit.class).get(0));
            customer.setContractUsage(i == 0 ? 0 : 1);
            store.insert(customer);
        }
        Customer hospital = store.all(Customer.class).get(0);
        Language english = store.all(Language.class).get(0);
        Dialogs customerDialog = new Dialogs("Customer", "Customer");
        store.insert(customerDialog);
        store.insert(new Dialogs("Wearer", "Wearer"));

        Product jacket = store.all(Product.class).get(0);
        Product trousers = store.all(Product.class).get(1);
        SizeDefinition m = new SizeDefinition("M", "Medium");
        SizeDefinition l = new SizeDefinition("L", "Large");
        FinishingMethod hanger = new FinishingMethod("HG", "On hanger");
        for (PersistentObject po : new PersistentObject[] {m, l, hanger})
            store.insert(po);
        Wearer wearer = new Wearer(hospital, "W001", "Anna de Vries");
        store.insert(wearer);
        WearerEmployment employment = new WearerEmployment(wearer, 1);
        store.insert(employment);
        store.insert(new WearerInventory(employment, jacket, m, hanger, 5, 4, Date.valueOf("2099-12-31")));
        store.insert(new WearerInventory(employment, trousers, l, hanger, 4, 4, Date.valueOf("2099-12-31")));
        store.insert(new ReasonCode("PL", "Plant loss", "PLANTLOSS"));
        ReasonCode emblem = new ReasonCode("EM", "Emblem application", ReasonCode.GENERAL_PREP_CHARGE);
        store.insert(emblem);
        ReasonCode nameTag = new ReasonCode("NT", "Name tag", ReasonCode.GENERAL_PREP_CHARGE);
        store.insert(nameTag);
        Object[][] prices = {{emblem, "2026-01-01", 2.5}, {emblem, "2026-07-01", 2.75}, {nameTag, "2026-01-01", 1.2}};
        for (Object[] p : prices) {
            PricePrepCharge price = new PricePrepCharge();
            price.setReasonCode((ReasonCode) p[0]);
            price.setValidFrom(Date.valueOf((String) p[1]));
            price.setPrice((Double) p[2]);
            store.insert(price);
        }

        EmbroideryColor red = new EmbroideryColor();
        red.setCustomer(hospital);
        red.setCode("RD");
        red.setThreadNumber("1839");
        red.setDescription("Signal red");
        store.insert(red);
        EmblemTemplate template = new EmblemTemplate();
        template.setCustomer(hospital);
        template.setCode("LOGO");
        template.setDescription("Hospital logo on chest");
        template.setApplicationPrice(2.5);
        template.setWeeklyPrice(0.1);
        store.insert(template);
        EmblemTemplateLine logo = new EmblemTemplateLine();
        logo.setEmblemTemplateID(template.getID());
        logo.setCode("L1");
        logo.setPosition("Left chest");
        logo.setDescription("Logo");
        logo.setEmblemText("St. Anna");
        logo.setEmbroideryColor(red);
        logo.setPrice(1.75);
        store.insert(logo);

        CharacteristicsTemplate group = new CharacteristicsTemplate();
        group.setDialog(customerDialog);
        group.setCode("HYG");
        group.setDescription("Hygiene");
        group.setSequenceNumber(1);
        store.insert(group);
        String[] fields = {"Hygiene class", "Audit date"};
        for (int i = 0; i < fields.length; i++) {
            CharacteristicsTemplateLine line = new CharacteristicsTemplateLine();
            line.setCharacteristicsTemplate(group);
            line.setSequenceNumber(i + 1);
            line.setDatatype(i == 0 ? Characteristic.LIST : Characteristic.DATE);
            line.addDescription(new DescriptionObject('X', english, fields[i]));
            store.insert(line);
            for (int v = 0; i == 0 && v < 2; v++) {
                CharacteristicPredefValue value = new CharacteristicPredefValue();
                value.setCharacteristicID(line.getID());
                value.setSequenceNumber(v + 1);
                value.setValue(v == 0 ? "A" : "B");
                value.setDefaultValue(v == 0);
                store.insert(value);
            }
        }
        String[] days = {"2026-11-02", "2026-11-16", "2026-12-01"};
        for (int i = 0; i < days.length; i++)
            store.insert(new StockTransaction(i == 1 ? trousers : jacket, i == 1 ? l : m, Date.valueOf(days[i]),
                    i == 2 ? "OUT" : "IN", 10 * (i + 1)));
    }

    /** Invoice line types (two used by the plant), taxes of a country, a customer billed by weekly usage (BM6). */
    private static void billing(Store store) {
        Plant plant = store.all(Plant.class).get(0);
        String[][] types = {{"RENT", "Rent", "1"}, {"WASH", "Wash", "2"}, {"SPEC", "Special charge", "16"}, {"TAX", "Tax", "18"}};
        for (int i = 0; i < types.length; i++) {
            InvoiceLineType ilt = new InvoiceLineType();
            ilt.setCode(types[i][0]);
            ilt.setDescription(types[i][1]);
            ilt.setType(Integer.parseInt(types[i][2]));
            ilt.setSuppressPrinting(i % 3);
            store.insert(ilt);
            if (i < 2) {
                PlantInvoiceLineType pilt = new PlantInvoiceLineType();
                pilt.setPlant(plant);
                pilt.setInvoiceLineType(ilt);
                store.insert(pilt);
            }
        }
        Country belgium = new Country();
        belgium.setCode("BE");
        belgium.setName("Belgium");
        store.insert(belgium);
        States flanders = null;
        for (String[] row : new String[][] {{"VL", "Flanders"}, {"WA", "Wallonia"}}) {
            States state = new States();
            state.setCountry(belgium);
            state.setCode(row[0]);
            state.setName(row[1]);
            store.insert(state);
            flanders = flanders == null ? state : flanders;
        }
        for (String[] row : new String[][] {{"VAT21", "VAT 21%"}, {"VAT6", "VAT 6%"}, {"VAT0", "Exempt"}}) {
            TaxGroup tg = new TaxGroup();
            tg.setCountry(belgium);
            tg.setCode(row[0]);
            tg.setDescription(row[1]);
            store.insert(tg);
            if (row[0].equals("VAT21")) {
                TaxDefinition td = new TaxDefinition();
                td.setStates(flanders);
                td.setTaxGroup(tg);
                store.insert(td);
            }
        }
        RemitBatch batch = new RemitBatch();
        batch.setBatchNumber(12);
        store.insert(batch);
        ARTransaction payment = new ARTransaction();
        payment.setRemitIdentification("CHK-1001");
        payment.setArtransactionDate(java.sql.Date.valueOf("2026-11-20"));
        payment.setCurrency(store.all(Currency.class).get(0));
        payment.setAmount(500);
        payment.setTotalAppliedAmount(450);
        payment.setRemitBatch(batch);
        payment.setPaymenttype(1);
        store.insert(payment);
        for (String[] row : new String[][] {{"INV-1", "300"}, {"INV-2", "150"}}) {
            ARTransaction invoice = new ARTransaction();
            invoice.setPayment(payment);
            invoice.setDocumentNumber(row[0]);
            invoice.setArtransactionDate(java.sql.Date.valueOf("2026-11-01"));
            invoice.setAmount(Double.parseDouble(row[1]));
            invoice.setAppliedAmount(Double.parseDouble(row[1]));
            store.insert(invoice);
        }
        Customer clinic = new Customer("2001", "St. Mary clinic");
        clinic.setCurrency(payment.getCurrency());
        store.insert(clinic);
        int[][] quantities = {{20, 20, 20, 20, 20, 0, 0}, {10, 0, 10, 0, 10, 0, 0}};
        for (Customer customer : new Customer[] {store.all(Customer.class).get(0), clinic}) {
            DistributionPoint dp = new DistributionPoint();
            dp.setCustomer(customer);
            dp.setCode("DP1");
            dp.setDescription("Main entrance");
            store.insert(dp);
            StandardDelivery sd = new StandardDelivery();
            sd.setCustomer(customer);
            sd.setDistributionPoint(dp);
            sd.setDescription("Daily delivery");
            sd.setRouteCode("R1");
            sd.setPackingDepartmentCode("D10");
            store.insert(sd);
            for (int i = 0; i < quantities.length; i++) {
                ProductListPerCustomer plpc = new ProductListPerCustomer();
                plpc.setCustomer(customer);
                plpc.setProduct(store.all(Product.class).get(i));
                store.insert(plpc);
                if (customer == clinic) {
                    PLPCBM6 bm6 = new PLPCBM6(plpc.getID());
                    bm6.setVariableDeliveryQuantity(i == 0);
                    store.insert(bm6);
                }
                StandardDeliveryLine line = new StandardDeliveryLine();
                line.setStandardDelivery(sd);
                line.setPlpcID(plpc.getID());
                line.setDateActive(java.sql.Date.valueOf("2020-01-01"));
                for (int day = 0; day < 7; day++)
                    line.setQuantity(day, quantities[i][day]);
                store.insert(line);
            }
        }
    }

    /** Amendment types, the logistics attribute, two contracts: one with a garment and a linen product on the lists of two customers. */
    private static void contracts(Store store) {
        for (String[] row : new String[][] {{"PRICE", "Price change"}, {"TERM", "Term extension"}}) {
            ContractAmendmentType t = new ContractAmendmentType();
            t.setCode(row[0]);
            t.setDescription(row[1]);
            store.insert(t);
        }
        ContractAttribute logistics = new ContractAttribute();
        logistics.setInternalName("LOGISTICS");
        logistics.setDescription("Logistics");
        store.insert(logistics);
        Contract c = new Contract();
        c.setCode("C-1001");
        c.setDescription("Workwear and linen 2026");
        c.setCategory(1);
        c.setSignDate(Date.valueOf("2025-11-15"));
        c.setStartDate(Date.valueOf("2026-01-01"));
        c.setSoilCount(true);
        c.setAllowAutomaticSales(true);
        c.setCustomerRelated(1);
        store.insert(c);
        store.insert(new ContractComponentMisc(c.getID(), new BigDecimal("2.5")));
        Contract cleanroom = new Contract();
        cleanroom.setCode("C-1002");
        cleanroom.setDescription("Cleanroom garments 2026");
        cleanroom.setSignDate(Date.valueOf("2025-12-01"));
        cleanroom.setStartDate(Date.valueOf("2026-02-01"));
        store.insert(cleanroom);
        Product sheet = new Product();
        sheet.setCode("2001");
        sheet.setDescription("Bed sheet");
        sheet.setTypeOfMerchandise(1);
        sheet.setAutoSoil(true);
        store.insert(sheet);
        SizeDefinition size = store.all(SizeDefinition.class).get(0);
        FinishingMethod hanger = store.all(FinishingMethod.class).get(0);
        Customer[] customers = store.all(Customer.class).subList(0, 2).toArray(new Customer[0]);
        for (Product p : new Product[] {store.all(Product.class).get(0), sheet}) {
            ContractProductOrderDelivery cp = new ContractProductOrderDelivery();
            cp.setContract(c);
            cp.setProduct(p);
            cp.setSizeDefinition(size);
            cp.setFinishingMethod(hanger);
            cp.setOwner(ContractProduct.OWNER_LAUNDRY);
            cp.setStartDate(c.getStartDate());
            cp.setEndDate(Date.valueOf("2028-12-31"));
            cp.setAllowReturnToStock(2);
            cp.setRaggedItemAction(2);
            store.insert(cp);
            for (Customer customer : customers) {
                ProductListPerCustomer plpc = new ProductListPerCustomer();
                plpc.setCustomer(customer);
                plpc.setContractProduct(cp);
                plpc.setProduct(p);
                plpc.setCleanCount(customer == customers[1]);
                store.insert(plpc);
            }
        }
    }

    /** Invoice statuses, two customers and their invoices in each status, routes and appendixes. */
    private static void invoices(Store store) {
        Status[] status = {new Status("IN", "1", "Unsettled"), new Status("IN", "2", "Finalized"), new Status("IN", "3", "Cancelled")};
        for (Status s : status)
            store.insert(s);
        InvoiceFrequency monthly = new InvoiceFrequency(1, "Monthly");
        store.insert(new InvoiceFrequency(0, "Direct"));
        store.insert(monthly);
        BusinessUnit bu = store.all(BusinessUnit.class).get(0);
        Customer acme = customer(store, "1100", "Acme Hospital", new CustomerBillingInfo(0, 2, 1, false, "invoices@acme.example"));
        acme.getCustomerBillingInfo().setFax("+45 7000 1000");
        store.update(acme.getCustomerBillingInfo());
        Customer brite = customer(store, "1200", "Brite Hotel", new CustomerBillingInfo(0, 0, 1, false, "office@brite.example"));
        java.sql.Date today = new java.sql.Date(System.currentTimeMillis());
        store.insert(new CustomerBillingComment(acme, java.sql.Date.valueOf("2020-01-01"), java.sql.Date.valueOf("2099-12-31"),
                "Please pay within 30 days."));
        store.insert(new DatabaseScript(acme.getID(), "Recalculate tax", "update invoiceheader set taxstatus = 2 where id = ?"));
        store.insert(new ReasonCode("CR01", "Price correction", "CREDIT"));
        store.insert(new RouteControl("R1", today, 0));
        RouteControl downloaded = new RouteControl("R2", today, 1);
        store.insert(downloaded);
        store.insert(new InvoiceAppendix("DEL", "Deliveries of the period", "InvoiceAppendixDeliveries"));
        store.insert(new InvoiceAppendix("GAR", "Garments per wearer", "InvoiceAppendixGarments"));
        Object[][] rows = {{acme, status[0], 0L, 2, 250.0, null}, {acme, status[0], 0L, 1, 120.0, null},
            {brite, status[0], 0L, 2, 80.0, null}, {acme, status[1], 1001L, 1, 300.0, null},
            {brite, status[1], 1002L, 1, 180.0, downloaded}, {brite, status[2], 1000L, 1, 95.0, null}};
        for (Object[] row : rows) {
            InvoiceHeader ih = new InvoiceHeader();
            ih.setCustomer((Customer) row[0]);
            ih.setDebtor((Customer) row[0]);
            ih.setStatus((Status) row[1]);
            ih.setInvoiceNumber((Long) row[2]);
            ih.setInvoiceType((Integer) row[3]);
            ih.setInvoiceDate(today);
            ih.setStartDate(java.sql.Date.valueOf(today.toLocalDate().withDayOfMonth(1)));
            ih.setEndDate(today);
            ih.setInvoiceBusinessUnit(bu);
            ih.setInvoiceFrequency(monthly);
            ih.setPaymentType("Transfer");
            ih.setTotalAmountExclVAT((Double) row[4]);
            ih.setSumInvoiceLineTotalTaxAmounts((Double) row[4] * 0.21);
            ih.setPayThisAmount((Double) row[4] * 1.21);
            ih.setTotalMinusAdjustment((Double) row[4] * 1.21);
            ih.setRouteControl((RouteControl) row[5]);
            store.insert(ih);
            store.insert(new InvoiceLine(ih, "1001", "Work jacket rental", 10, (Double) row[4] / 20));
            store.insert(new InvoiceLine(ih, "1002", "Work trousers rental", 10, (Double) row[4] / 20));
        }
    }

    private static Customer customer(Store store, String number, String name, CustomerBillingInfo billingInfo) {
        Customer customer = new Customer(number, name);
        customer.setLanguage(store.all(Language.class).get(0));
        store.insert(customer);
        billingInfo.setID(customer.getID());
        store.insert(billingInfo);
        customer.setCustomerBillingInfo(billingInfo);
        store.update(customer);
        return customer;
    }

    /** The batches' customer, reason and the packing note they come from: Monday's delivery of the customer's standard delivery. */
    private static void cleanroomBatchCustomers(Store store) {
        StandardDelivery sd = store.all(StandardDelivery.class).get(0);
        PackingNote note = new PackingNote();
        note.setStandardDelivery(sd);
        note.setDeliveryDate(Date.valueOf("2026-12-07"));
        note.setPackingDepartmentCode(sd.getPackingDepartmentCode());
        note.setRouteCode(sd.getRouteCode());
        note.setQuantity(30);
        store.insert(note);
        ReasonCode rewash = new ReasonCode("RW", "Rewash", "CLEANROOM");
        store.insert(rewash);
        for (CleanroomBatch batch : store.all(CleanroomBatch.class)) {
            batch.setCustomer(sd.getCustomer());
            batch.setReasonCode(rewash);
            batch.setPackingNote(note);
            batch.setNoOfLabels(2);
            store.update(batch);
        }
    }

    /**
     * The customers' business unit, delivery days, routes and schemes, wash prices, consignment
     * notes, consumption points and their stock count schedule, and rows imported from the ERP system.
     */
    private static void customers(Store store) {
        BusinessUnit bu = store.all(BusinessUnit.class).get(0);
        Customer hospital = store.all(Customer.class).get(0);
        Customer bakery = store.all(Customer.class).get(1);
        hospital.setBusinessUnit(bu);
        hospital.setConsignmentNoteLevel(1);
        bakery.setBusinessUnit(bu);
        store.update(hospital);
        store.update(bakery);
        String[] dayNames = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        Day[] days = new Day[7];
        for (int i = 0; i < 7; i++) {
            days[i] = new Day(i + 1, dayNames[i]);
            store.insert(days[i]);
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        Route monday = new Route(bu, 10, days[0]);
        Route thursday = new Route(bu, 40, days[3]);
        store.insert(monday);
        store.insert(thursday);
        Language english = store.all(Language.class).get(0);
        String[][] schemes = {{"WK", "Weekly, Monday and Thursday"}, {"EX", "Exchange cart on Wednesday"}, {"TU", "Tuesday"}};
        int[][] schemeDays = {{0, 3}, {2}, {1}};
        for (int i = 0; i < schemes.length; i++) {
            CustomerDeliveryScheme cds = new CustomerDeliveryScheme();
            cds.setCustomer(hospital);
            cds.setCode(schemes[i][0]);
            cds.getAllDescriptions().add(new DescriptionObject('X', english, schemes[i][1]));
            for (int d : schemeDays[i])
                cds.getAllDays().add(days[d]);
            if (i == 0) {
                cds.getAllRoutes().add(new RouteStop(monday, 3, Date.valueOf(today.minusYears(1)), null));
                cds.getAllRoutes().add(new RouteStop(thursday, 7, Date.valueOf(today.minusYears(1)), null));
            }
            cds.setExchangeCart(i == 1);
            store.insert(cds);
        }
        long weekly = store.all(CustomerDeliveryScheme.class).get(0).getID();

        GeneralPriceList gpl = new GeneralPriceList("STD", "Standard wash prices");
        store.insert(gpl);
        store.insert(new Dialogs("GeneralPriceList", "General price list"));
        List<SizeDefinition> sizes = store.all(SizeDefinition.class);
        FinishingMethod hanger = store.all(FinishingMethod.class).get(0);
        double[][] prices = {{-400, 0.80}, {-30, 0.95}, {60, 1.05}};
        for (int p = 0; p < 2; p++) {
            ProductListPerCustomer plpc = new ProductListPerCustomer();
            plpc.setCustomer(hospital);
            plpc.setProduct(store.all(Product.class).get(p));
            plpc.setSizeDefinition(sizes.get(p));
            plpc.setFinishingMethod(hanger);
            plpc.setDeliverySchemeID(weekly);
            store.insert(plpc);
            for (int i = p; i < prices.length; i++) {
                CustomerWashPrice cwp = new CustomerWashPrice(plpc);
                cwp.setPrice(prices[i][1] - p * 0.1);
                cwp.setStartDate(Date.valueOf(today.plusDays((long) prices[i][0])));
                cwp.setGeneralPriceList(p == 1 ? gpl : null);
                store.insert(cwp);
            }
        }

        String[][] statuses = {{"10", "New"}, {"20", "In progress"}, {"30", "Processed"}, {"40", "Cancelled"}};
        for (String[] st : statuses)
            store.insert(new Status("CN", st[0], st[1]));
        Wearer wearer = store.children(hospital.getID(), Wearer.class).get(0);
        for (int i = 0; i < 3; i++) {
            ConsignmentNote cn = new ConsignmentNote();
            cn.setBusinessUnit(bu);
            cn.setCustomer(hospital);
            cn.setStatus(store.all(Status.class).stream().filter(st -> "CN".equals(st.getType())).toList().get(i));
            cn.setDeliveryDate(Date.valueOf(today.plusDays(i)));
            cn.setProduct(store.all(Product.class).get(0));
            cn.setQuantity(5 + i);
            cn.setEmployee(wearer);
            store.insert(cn);
        }

        String[][] points = {{"DP2", "Operating rooms"}, {"DP3", "Kitchen"}};
        for (String[] point : points) {
            DistributionPoint dp = new DistributionPoint();
            dp.setCustomer(hospital);
            dp.setCode(point[0]);
            dp.setDescription(point[1]);
            store.insert(dp);
        }
        StockCountSchedule scs = new StockCountSchedule(hospital, "MONTHLY", "Monthly stock count");
        scs.getAllConsumptionPoints().add(new StockCountScheduleDist(store.all(DistributionPoint.class).get(0), 1));
        store.insert(scs);

        Erp_I_Customer known = new Erp_I_Customer("1001", "St. Anna Hospital Group", "Hoofdstraat 1", "Gent", "9000");
        Erp_I_Customer child = new Erp_I_Customer("1003", "St. Anna Day Clinic", "Kerkstraat 5", "Gent", "9000");
        child.setBillToCustomerNumber("1001");
        child.setCodes(bu.getCode(), "EUR");
        DialogFlexFields hygiene = new DialogFlexFields();
        hygiene.setCharacteristic(store.all(CharacteristicsTemplateLine.class).get(0));
        hygiene.setFlexObject(new FlexObject());
        hygiene.getFlexObject().setValue("B");
        child.getFlexFields().add(hygiene);
        Erp_I_Customer orphan = new Erp_I_Customer("1004", "Harbour Canteen", "Kaai 12", "Antwerpen", "2000");
        orphan.setBillToCustomerNumber("1999");
        for (Erp_I_Customer e : new Erp_I_Customer[] {known, child, orphan}) {
            e.setImportDate(Date.valueOf(today));
            store.insert(e);
        }
        store.insert(new Erp_I_CostCenter("1001", "ICU", "Intensive care", Date.valueOf(today)));
        store.insert(new Erp_I_CostCenter("1005", "REC", "Reception", Date.valueOf(today)));
    }

    /**
     * The customers' business unit, which the scanning report selects them by; the first wearer's
     * unique, non-unique and ragged garments, the automatic flags, and a second wearer to move garments to.
     */
    private static void scan(Store store) {
        BusinessUnit rental = store.all(BusinessUnit.class).get(0);
        for (Customer c : store.all(Customer.class)) {
            if (c.getBusinessUnit() == null) {
                c.setBusinessUnit(rental);
                store.update(c);
            }
        }
        Flag quit = new Flag("QT", "Wearer quit");
        Flag repair = new Flag("RP", "To repair");
        for (Flag f : new Flag[] {quit, new Flag("CI", "Customer inactive"), new Flag("IE", "Inventory ended"), repair})
            store.insert(f);
        store.insert(new AutomaticFlag(quit, 8));
        store.insert(new AutomaticFlag(store.all(Flag.class).get(1), 18));
        store.insert(new AutomaticFlag(store.all(Flag.class).get(2), 24));
        Modification shortSleeves = new Modification("SS", "Short sleeves");
        Modification nameTag = new Modification("NT", "Name tag");
        store.insert(shortSleeves);
        store.insert(nameTag);

        WearerInventory jackets = store.all(WearerInventory.class).get(0);
        WearerInventory trousers = store.all(WearerInventory.class).get(1);
        WearerEmployment employment = jackets.getWearerEmployment();
        String[][] items = {{"J-0001", "0"}, {"J-0002", "0"}, {"T-0001", "1"}};
        for (String[] row : items) {
            WearerInventory wi = row[1].equals("0") ? jackets : trousers;
            UniqueItemNonPool item = new UniqueItemNonPool();
            item.setCode(row[0]);
            scanItem(item, wi, rental);
            item.setWearerEmployment(employment);
            item.setWearerInventory(wi);
            if (wi == trousers) {
                item.getModifications().add(shortSleeves);
                item.getModifications().add(nameTag);
                repair.setStartDate(Date.valueOf("2026-10-01"));
                item.getFlags().add(repair);
            }
            store.insert(item);
        }
        for (int i = 0; i < 2; i++) {
            NonUniqueItem item = new NonUniqueItem();
            item.setWearerInventory(trousers);
            item.setDateInCirculation(Date.valueOf("2026-03-02"));
            store.insert(item);
        }
        RaggedItem rag = new RaggedItem();
        rag.setCode("J-0000");
        scanItem(rag, jackets, rental);
        rag.setWearerEmployment(employment);
        rag.setRagDate(Date.valueOf("2026-09-15"));
        store.insert(rag);

        Wearer bram = new Wearer(employment.getWearer().getCustomer(), "W002", "Bram Jansen");
        store.insert(bram);
        WearerEmployment bramEmployment = new WearerEmployment(bram, 1);
        store.insert(bramEmployment);
        store.insert(new WearerInventory(bramEmployment, jackets.getProduct(), jackets.getSizeDefinition(),
                jackets.getFinishingMethod(), 3, 3, Date.valueOf("2099-12-31")));
    }

    private static void scanItem(UniqueItem item, WearerInventory wi, BusinessUnit bu) {
        item.setProduct(wi.getProduct());
        item.setSizeDefinition(wi.getSizeDefinition());
        item.setFinishingMethod(wi.getFinishingMethod());
        item.setBusinessUnit(bu);
        item.setDateInCirculation(Date.valueOf("2026-03-02"));
        item.setNumberOfWashes(31);
        item.setLastScanDate(java.sql.Timestamp.valueOf("2026-12-01 07:30:00"));
    }

    /**
     * The invoice lines' rows: the miscellaneous line type, the tax rates, the prices of a customer's jacket, another's coveralls,
     * the invoices' currency and customers' country, their lines as product lines, and a direct unsettled invoice.
     */
    private static void invoiceLines(Store store) {
        InvoiceLineType misc = new InvoiceLineType();
        misc.setCode("MISC");
        misc.setDescription("Miscellaneous");
        misc.setType(15);
        store.insert(misc);
        PlantInvoiceLineType pilt = new PlantInvoiceLineType();
        pilt.setPlant(store.all(Plant.class).get(0));
        pilt.setInvoiceLineType(misc);
        store.insert(pilt);
        for (TaxGroup tg : store.all(TaxGroup.class)) {
            tg.setRate(Double.parseDouble(tg.getCode().substring(3)));
            store.update(tg);
        }
        TaxGroup vat21 = store.all(TaxGroup.class).get(0);
        for (InvoiceLineType ilt : store.all(InvoiceLineType.class)) {
            if (ilt.getType() <= 2) { // rent and wash
                ilt.setDefaultTaxGroup(vat21);
                store.update(ilt);
            }
        }
        InvoiceLineType rent = store.all(InvoiceLineType.class).get(0);
        Customer hospital = store.all(Customer.class).get(0);
        Product jacket = store.all(Product.class).get(0);
        ProductListPerCustomer plpc = store.children(hospital.getID(), ProductListPerCustomer.class).stream()
                .filter(r -> r.getProduct().getID() == jacket.getID() && r.getSizeDefinition() != null).findFirst().get();
        store.insert(new CustomerRentPrice(plpc, 1, Date.valueOf("2020-01-01"), 0.8, 0));
        store.insert(new CustomerRentPrice(plpc, 2, Date.valueOf("2020-01-01"), 1.5, 10));
        ProductListPerCustomer coveralls = new ProductListPerCustomer();
        coveralls.setCustomer(store.all(Customer.class).stream().filter(c -> c.getCustomerNumber().equals("1100")).findFirst().get());
        coveralls.setProduct(store.all(Product.class).get(2));
        store.insert(coveralls);
        CostCenter icu = new CostCenter(hospital, "ICU", "Intensive care");
        store.insert(icu);
        for (WearerEmployment employment : store.all(WearerEmployment.class)) {
            employment.setCostCenter(icu);
            store.update(employment);
        }
        for (WearerInventory wi : store.all(WearerInventory.class)) {
            wi.getWearerEmployment().setCostCenter(icu);
            store.update(wi);
        }
        CustomerBillingInfo billingInfo = new CustomerBillingInfo(hospital.getID(), 0, 1, false, "billing@stanna.example");
        billingInfo.setID(hospital.getID());
        store.insert(billingInfo);
        hospital.setCustomerBillingInfo(billingInfo);
        store.update(hospital);
        Country belgium = store.all(Country.class).get(0);
        Currency eur = store.all(Currency.class).get(0);
        for (Customer c : store.all(Customer.class)) {
            c.setCountry(belgium);
            store.update(c);
        }
        InvoiceHeader direct = Store.copy(store.all(InvoiceHeader.class).get(0));
        hospital = store.get(hospital.getID(), Customer.class);
        direct.setID(0);
        direct.setCustomer(hospital);
        direct.setDebtor(hospital);
        direct.setInvoiceType(2);
        direct.setInvoiceFrequency(store.all(InvoiceFrequency.class).get(0));
        store.insert(direct);
        store.insert(new InvoiceLine(direct, "1001", "Work jacket rental", 10, 1.5));
        for (InvoiceHeader ih : store.all(InvoiceHeader.class)) {
            ih.getCustomer().setCountry(belgium);
            ih.setCurrency(eur);
            store.update(ih);
        }
        for (InvoiceLine line : store.all(InvoiceLine.class)) {
            InvoiceLineProduct product = new InvoiceLineProduct();
            product.setID(line.getID());
            product.setInvoiceHeader(store.get(line.getInvoiceHeader().getID(), InvoiceHeader.class));
            product.setInvoiceLineType(rent);
            product.setCode(line.getCode());
            product.setDescription(line.getDescription());
            product.setProduct(store.all(Product.class).stream().filter(p -> p.getCode().equals(line.getCode())).findFirst().orElse(null));
            product.setBilledQty(line.getBilledQty());
            product.setPrice(line.getPrice());
            product.setAmount(line.getAmount());
            product.setTaxGroup(vat21);
            product.setTotalTaxInvoiceLineExtraInfo(line.getAmount() * 0.21);
            store.delete(line.getID(), InvoiceLine.class);
            store.insert(product);
        }
        InvoiceHeader ih = store.get(direct.getID(), InvoiceHeader.class);
        ih.setTotalAmountExclVAT(15);
        ih.setSumInvoiceLineTotalTaxAmounts(3.15);
        ih.setPayThisAmount(18.15);
        ih.setTotalMinusAdjustment(18.15);
        store.update(ih);
    }
}
