package obvatia.forms;

import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSLogger;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal dialog where the user chooses what a process or report runs with:
 * a title, the selections of the subclass in its main panel, and OK and Cancel.
 */
public abstract class ABSSelectionDialog extends JDialog {

    protected final transient ABSLogger logger = ABSLogger.getLogger(getClass());

    protected JLabel titleFaddingLabel;
    protected ABSGridBagPanel mainPanel;
    protected JPanel southPanel;
    protected JABSButton btnOk;

    private String dialogName;

    /** For a subclass that builds the dialog itself. */
    protected ABSSelectionDialog() {
    }

    public ABSSelectionDialog(Frame frame) {
        super(frame, true);
        titleFaddingLabel = new JLabel();
        titleFaddingLabel.setFont(titleFaddingLabel.getFont().deriveFont(14f));
        titleFaddingLabel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        ABSResourceBundle frameworkRes = ABSResourceBundle.getBundle("Framework_Res");
        btnOk = new JABSButton();
        btnOk.setName("btnOk");
        btnOk.setText(frameworkRes.getString("btnOk"));
        btnOk.addActionListener(e -> {
            if (actionOk())
                dispose();
        });
        JABSButton btnCancel = new JABSButton();
        btnCancel.setName("btnCancel");
        btnCancel.setText(frameworkRes.getString("btnCancel"));
        btnCancel.addActionListener(e -> actionCancel());
        southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.add(btnOk);
        southPanel.add(btnCancel);
        try {
            initializeMainPanel();
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        if (titleFaddingLabel.getText().isEmpty())
            titleFaddingLabel.setText(getTitle());
        getContentPane().setLayout(new BorderLayout());
        addPanels();
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionCancel();
            }
        });
        pack();
        setLocationRelativeTo(frame);
    }

    /** A dialog with that title, modal or not, resizable or not. */
    public ABSSelectionDialog(Frame frame, boolean modal, boolean resizable, String title) {
        this(frame);
        setModal(modal);
        setResizable(resizable);
        setTitle(title);
    }

    /** Sets the title, which the heading shows too; a dialog laid out already grows to it. */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (titleFaddingLabel != null)
            titleFaddingLabel.setText(title);
        if (isDisplayable())
            pack();
    }

    /** Builds the main panel with the selections. */
    public abstract void initializeMainPanel() throws Exception;

    protected void addPanels() {
        getContentPane().add(titleFaddingLabel, BorderLayout.NORTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    /** Runs with the selections; true closes the dialog. */
    public abstract boolean actionOk();

    public void actionCancel() {
        dispose();
    }

    /** The form that the report engine prints for while this dialog is open, as it was when the dialog opened. */
    public String getDialogName() {
        if (dialogName == null)
            dialogName = ABSSettings.getOpenedFormForReportEngine();
        return dialogName;
    }
}
