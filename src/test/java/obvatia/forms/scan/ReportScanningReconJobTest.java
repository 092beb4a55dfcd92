/*
 * Drives the scanning reconciliation report form, opened through the main frame's menu, and checks
 * what the form does with the chosen selections. The first test fills the form and presses OK. It
 * then reads back the parameter lines of the newest report file in the REPORT_PATH folder. The
 * second test checks the messages that refuse a missing or inverted route or date range. The third
 * checks that a route combo box refreshed for another day drops the earlier selection and lists
 * only that day's routes. Component changes are made inside onEdt blocks. Clicks that open or
 * close a window or dialog go through later, and the test then waits for the result.
 */
package obvatia.forms.scan;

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

import obvatia.bl.customer.Day;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.BusinessUnit;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.DayComboBox;
import obvatia.forms.delivery.RouteComboBox;
import obvatia.forms.plant.BusinessUnitComboBox;
import obvatia.server.Store;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.button.JABSButton;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportScanningReconJobTest {

    /**
     * The shared store singleton. The tests pick seeded business units and days by index from
     * store.all, so they depend on the order the store returns them in.
     */
    private final Store store = Store.getInstance();

    @Test
    void reportHandedToTheRendererWithTheChosenSelections() throws Exception {
        ReportScanningReconForm form = openForm();
        // Components are taken by position in the order they were added (see all). Each index
        // below therefore follows the form's layout, and reordering its fields changes which box
        // or field an index hits.
        List<JABSCheckBox> boxes = all(form, JABSCheckBox.class);
        List<JABSNumberTextField> routes = all(form, JABSNumberTextField.class);
        List<JABSDateField> dates = all(form, JABSDateField.class);
        // Picks the second seeded business unit and the second day. The assertions expect the
        // unit's code to be CLEANROOM and the day's own day number, not the index 1, to reach the
        // report.
        BusinessUnit cleanroom = store.all(BusinessUnit.class).get(1);
        Day tuesday = store.all(Day.class).get(1);
        onEdt(() -> {
            find(form, BusinessUnitComboBox.class, c -> true).setSelectedItem(cleanroom);
            boxes.get(0).doClick();
            routes.get(0).setText("10");
            routes.get(1).setText("40");
            boxes.get(2).doClick();
            find(form, DayComboBox.class, c -> true).setSelectedItem(tuesday);
            dates.get(0).setDate(Date.valueOf("2026-11-01"));
            dates.get(1).setDate(Date.valueOf("2026-11-30"));
            boxes.get(5).setSelected(false);
        });
        // Backdated by one second so that a file system keeping modification times in whole
        // seconds still counts a report written just after this point.
        long started = System.currentTimeMillis() - 1000;
        // The OK button is found by its component name rather than by label or position. The click
        // goes through later, and the test then waits for the form to hide.
        later(find(form, JABSButton.class, b -> "btnOk".equals(b.getName()))::doClick);
        waitHidden(form);
        File folder = new File(store.getSetting("REPORT_PATH"));
        // The report may appear after the form has closed, so the test polls for a matching file
        // modified since started instead of reading at once.
        waitFor(() -> report(folder, started) != null);
        String text = Files.readString(report(folder, started).toPath());
        // Each expected line only has to occur somewhere in the report text, in any order.
        // PARAM_FROM_CUSTNO=0 and PARAM_LANGUAGECODE=EN were not set by the test, so they check
        // what the form sends for untouched fields.
        for (String line : new String[] {"{?PARAM_BUSINESSUNITCODE}=CLEANROOM", "{?PARAM_FROM_ROUTENR}=10",
                "{?PARAM_TO_ROUTENR}=40", "{?PARAM_DAY}=" + tuesday.getDayNumber(), "{?PARAM_FROM_DATE}=2026-11-01",
                "{?PARAM_TO_DATE}=2026-11-30", "{?PARAM_FROM_CUSTNO}=0", "{?PARAM_LANGUAGECODE}=EN"})
            assertTrue(text.contains(line), line + " in " + text);
    }

    @Test
    void routeAndDateRangesOutOfOrderAreRefused() throws Exception {
        ReportScanningReconForm form = openForm();
        List<JABSNumberTextField> routes = all(form, JABSNumberTextField.class);
        List<JABSDateField> dates = all(form, JABSDateField.class);
        // Ticking box 0 while both route fields are still empty makes OK refuse with the
        // minimum-route message. Each refusal is read and dismissed with answerOptionPane before
        // the next change.
        onEdt(() -> all(form, JABSCheckBox.class).get(0).doClick());
        later(form::actionOk);
        assertEquals("The minimum route should be filled in.", answerOptionPane("OK"));
        onEdt(() -> {
            routes.get(0).setText("40");
            routes.get(1).setText("10");
        });
        // Minimum 40 with maximum 10: the maximum is lower, so the second message follows.
        later(form::actionOk);
        assertEquals("The maximum route should not be lower than the minimum route.", answerOptionPane("OK"));
        onEdt(() -> {
            // A maximum of 50 makes the route range valid (40 to 50), so only the date check can
            // refuse now. The test expects 2000-01-01 to lie before the minimum date the form
            // holds by default.
            routes.get(1).setText("50");
            dates.get(1).setDate(Date.valueOf("2000-01-01"));
        });
        later(form::actionOk);
        assertEquals("The maximum date should not be before the minimum date.", answerOptionPane("OK"));
        // After three refusals the form must still be open. It is disposed at the end because OK
        // never closed it.
        assertTrue(form.isShowing());
        onEdt(form::dispose);
    }

    @Test
    void aRouteComboRefreshedForAnotherDayHoldsNoRouteOfTheDayBefore() throws Exception {
        List<Day> days = store.all(Day.class);
        onEdt(() -> {
            RouteComboBox routes = RouteComboBox.createComboBox();
            // The popup event is fired before selecting and again after the refresh, because the
            // test expects the combo box to fill its list when its popup is about to open.
            routes.refresh(days.get(0));
            routes.firePopupMenuWillBecomeVisible();
            routes.setSelectedIndex(0);
            // Refreshing for the fourth day must clear the selection made for the first day. The
            // seeded fourth day is expected to have exactly one route, number 40.
            routes.refresh(days.get(3));
            assertEquals(null, routes.getSelectedItem());
            routes.firePopupMenuWillBecomeVisible();
            assertEquals(1, routes.getItemCount());
            assertEquals(40, ((Route) routes.getItemAt(0)).getRouteNumber());
        });
    }

    private ReportScanningReconForm openForm() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        // The menu click goes through later so that the test thread stays free to wait for the
        // form window to appear.
        later(menuItem(frame.getJMenuBar(), "itemScanningRecon")::doClick);
        return waitForWindow(ReportScanningReconForm.class);
    }

    private static File report(File folder, long since) {
        // listFiles gives null when the folder does not exist or cannot be read, which is treated
        // as no files. The first match in listing order is returned, and that order is not
        // specified.
        File[] files = folder.listFiles((d, name) -> name.endsWith("ScanningRecon.rpt.txt"));
        for (File f : files == null ? new File[0] : files) {
            if (f.lastModified() >= since)
                return f;
        }
        return null;
    }

    /** The components of that class under the container, in the order they were added. */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Depth-first search keeping add order. A component of the type is collected and not
        // searched further, so a match nested inside another match is not found. Any other
        // container is searched in turn.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            else if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }
}
