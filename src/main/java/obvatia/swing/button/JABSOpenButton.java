package obvatia.swing.button;

import obvatia.util.ExceptionHandler;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import javax.swing.JTextField;

/**
 * A button that opens the file or web address of a text field with the program of the desktop.
 */
public class JABSOpenButton extends JABSButton {

    private JTextField textFieldForFile;

    public JABSOpenButton() {
        addActionListener(e -> open());
    }

    public void setTextFieldForFile(JTextField textFieldForFile) {
        this.textFieldForFile = textFieldForFile;
    }

    /** Opens what the text field names: a web address in the browser, else the file. */
    public void open() {
        String target = textFieldForFile == null ? null : textFieldForFile.getText();
        if (target == null || target.trim().isEmpty())
            return;
        try {
            if (target.matches("^(http|https|ftp)://.*"))
                Desktop.getDesktop().browse(new URI(target.trim()));
            else
                Desktop.getDesktop().open(new File(target.trim()));
        } catch (Exception e) {
            ExceptionHandler.handle(e, this);
        }
    }
}
