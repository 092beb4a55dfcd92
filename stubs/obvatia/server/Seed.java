package obvatia.server;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.customer.Language;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.MRPCode;
import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;

import java.sql.Date;

/**
 * Stand-in for the application server's database contents: the reference rows
 * that the screens pick from, made once when the store starts.
 */
final class Seed {

    private Seed() {
    }

    static void load(Store store) {
        settings(store);
        store.insert(new SysUserProfile("SYSTEM", null));
        enhancedCleanroom(store);
        plants(store);
        products(store);
        externalSterilizationLots(store);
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
        store.setSetting("ENDOFTHEMONTH", "N");
        store.setSetting("MARKLASTSCANDATE", "0");
        store.setSetting("REASONCODEFORPLANTLOSS", "PL");
        store.setSetting("REPORT_PATH", "reports");
        store.setSetting("RESTRICTGENERATEPN", "0");
        store.setSetting("ROUTESELECTION", "N");
        store.setSetting("SHOWTOOLBARTEXT", "N");
        store.setSetting("SHOWINVOICESONWEB", "0");
        store.setSetting("UNDERUSEMETHOD", "0");
    }

    private static void enhancedCleanroom(Store store) {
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
            lot.setLotNumber(5000 + i);
            lot.setSterilizationDate(Date.valueOf("2026-11-0" + i));
            lot.setStatusActive(2);
            store.insert(lot);
        }
    }
}
