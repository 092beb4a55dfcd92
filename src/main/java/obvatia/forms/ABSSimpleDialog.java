/*
 * Builds a modal dialog with a title label in the north and a close button in the south. The
 * constructor lays out nothing: jbInit must run before the dialog is shown, and subclasses put
 * their content in the centre. Both the button and the window's close box go through actionClose.
 * actionClose asks actionsBeforeClosing first, so an override that returns false keeps the dialog
 * open.
 */
package obvatia.forms;

import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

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
 * A modal dialog with a title line and a close button; what it shows is added
 * to its centre.
 */
public class ABSSimpleDialog extends JDialog {

    /**
     * Created with the object, so its text can be set before or after jbInit.
     */
    protected JLabel titleForm = new JLabel();

    public ABSSimpleDialog(Frame frm) {
        super(frm, true);
    }

    protected void jbInit() throws Exception {
        titleForm.setFont(titleForm.getFont().deriveFont(14f));
        titleForm.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        JABSButton btnClose = new JABSButton();
        btnClose.setName("btnClose");
        btnClose.setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnClose"));
        btnClose.addActionListener(e -> actionClose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnClose);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(titleForm, BorderLayout.NORTH);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Without this, the close box would hide the dialog without asking actionsBeforeClosing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionClose();
            }
        });
    }

    /** Whether the dialog may close now. */
    public boolean actionsBeforeClosing() {
        return true;
    }

    public boolean actionClose() {
        // Returning false leaves the dialog open and tells the caller it did not close.
        if (!actionsBeforeClosing())
            return false;
        dispose();
        return true;
    }
}
