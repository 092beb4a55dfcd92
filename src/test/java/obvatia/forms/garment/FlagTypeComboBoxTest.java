/*
 * Opens the flag types screen from the menu and finds its FlagTypeComboBox in a showing dialog.
 * Each offered item is recorded as its ID and its text, for example "1 Garment flag". The message
 * box that appears is answered with OK before the list is compared, so a failed assertion does not
 * leave it open.
 */
package obvatia.forms.garment;

import static obvatia.GuiTestUtil.answerOptionPane;
import static obvatia.GuiTestUtil.find;
import static obvatia.GuiTestUtil.later;
import static obvatia.GuiTestUtil.menuItem;
import static obvatia.GuiTestUtil.onEdt;
import static obvatia.GuiTestUtil.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.forms.MainFrame;
import obvatia.models.garment.FlagType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class FlagTypeComboBoxTest {

    /** Without the PWB and unique item service modules, only the garment flag is offered. */
    @Test
    void flagTypesOfferedWithTheModulesRefused() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        onEdt(() -> frame.setVisible(true));
        later(menuItem(frame.getJMenuBar(), "itemFlagTypes")::doClick);
        // A one-element array lets the polling lambda hand the found combo back to the test.
        FlagTypeComboBox[] combo = new FlagTypeComboBox[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing())
                    combo[0] = find((JDialog) w, FlagTypeComboBox.class, c -> true);
            }
            return combo[0] != null;
        });
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < combo[0].getItemCount(); i++)
            offered.add(((FlagType) combo[0].getItemAt(i)).getID() + " " + combo[0].getItemAt(i));
        answerOptionPane("OK");
        assertEquals(List.of("1 Garment flag"), offered);
    }
}
