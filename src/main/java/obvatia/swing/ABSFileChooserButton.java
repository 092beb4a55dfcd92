package obvatia.swing;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A button that lets the user choose a file; the chosen path goes to the text field
 * it is synchronized with, and its listeners hear property "selectedFile".
 */
public class ABSFileChooserButton extends JButton {

    private final boolean openDialog;
    private String title;
    private FileNameExtensionFilter filter;
    private String startedLocation;
    private JTextField syncronizeTextField;
    private File selectedFile;

    /** @param openDialog true to choose a file to open, false one to save */
    public ABSFileChooserButton(boolean openDialog) {
        super("...");
        this.openDialog = openDialog;
        addActionListener(e -> chooseFile());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilters(ArrayList<String> extensions, String description) {
        filter = new FileNameExtensionFilter(description, extensions.toArray(new String[0]));
    }

    /** Offers all files. */
    public void setNoFilter() {
        filter = null;
    }

    /** The file the field holds: the chooser starts from it. */
    public void setFieldName(String fieldName) {
        selectedFile = fieldName == null || fieldName.isEmpty() ? null : new File(fieldName);
    }

    public void setStartedLocation(String startedLocation) {
        this.startedLocation = startedLocation;
    }

    public void setSyncronizeTextField(JTextField textField) {
        this.syncronizeTextField = textField;
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    /** Shows the file chooser and takes the file the user approves. */
    public void chooseFile() {
        JFileChooser chooser = new JFileChooser(startedLocation);
        chooser.setDialogTitle(title);
        if (filter != null)
            chooser.setFileFilter(filter);
        if (syncronizeTextField != null && syncronizeTextField.getText() != null)
            chooser.setSelectedFile(new File(syncronizeTextField.getText()));
        else if (selectedFile != null)
            chooser.setSelectedFile(selectedFile);
        int answer = openDialog ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
        if (answer == JFileChooser.APPROVE_OPTION)
            setSelectedFile(chooser.getSelectedFile());
    }

    public void setSelectedFile(File file) {
        File old = selectedFile;
        selectedFile = file;
        if (syncronizeTextField != null)
            syncronizeTextField.setText(file == null ? "" : file.getPath());
        firePropertyChange("selectedFile", old, file);
    }
}
