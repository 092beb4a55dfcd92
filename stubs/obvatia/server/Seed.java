package obvatia.server;

/**
 * Stand-in for the application server's database contents: the reference rows
 * that the screens pick from, made once when the store starts.
 */
final class Seed {

    private Seed() {
    }

    static void load(Store store) {
        settings(store);
        enhancedCleanroom(store);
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
        store.setSetting("SHOWINVOICESONWEB", "0");
        store.setSetting("UNDERUSEMETHOD", "0");
    }

    private static void enhancedCleanroom(Store store) {
    }
}
