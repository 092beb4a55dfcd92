package obvatia.util;

import obvatia.callback.CallbackObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The window that follows a long process of the server: its messages, a Cancel
 * button while it runs and a Close button once it ended.
 */
public class JGenerationProgress extends JDialog {

    private final JTextArea messages = new JTextArea();
    private final JProgressBar bar = new JProgressBar();
    private final JButton btnCancel = new JButton("Cancel");
    private final JButton btnClose = new JButton("Close");
    private final boolean finishManually;
    private CallbackObject callbackObject;
    private final List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();

    /**
     * @param cancelable the user may cancel the process
     * @param finishManually the window stays open at the end, until the user closes it
     */
    public JGenerationProgress(String title, boolean cancelable, boolean finishManually) {
        setTitle(title);
        this.finishManually = finishManually;
        messages.setEditable(false);
        bar.setIndeterminate(true);
        btnCancel.setVisible(cancelable);
        btnCancel.addActionListener(e -> {
            if (callbackObject != null)
                callbackObject.cancel();
            btnCancel.setEnabled(false);
        });
        btnClose.setEnabled(false);
        btnClose.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnCancel);
        buttons.add(btnClose);
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(messages), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** A window that follows a process the client runs itself: it ends it with endProcess. */
    public JGenerationProgress(String title) {
        this(title, false, true);
        setSize(500, 300);
        setLocationRelativeTo(getOwner());
    }

    public CallbackObject getCallbackObject() {
        return callbackObject;
    }

    public void setCallbackObject(CallbackObject callbackObject) {
        this.callbackObject = callbackObject;
    }

    public void addABSProcessListener(ABSProcessListener listener) {
        listeners.add(listener);
    }

    /** The objects that the process reported. */
    public List<Object> getProcessedObjects() {
        return callbackObject == null ? new ArrayList<Object>() : callbackObject.getProcessedObjects();
    }

    /** Shows the message; the window shows itself at the first message the process reports. */
    public void addMessage(String message) {
        if (!isVisible()) {
            if (getWidth() == 0)
                setSize(500, 300);
            setLocationRelativeTo(getOwner());
            setVisible(true);
        }
        messages.append(message + "\n");
    }

    public void setMessage(String message) {
        addMessage(message);
    }

    public String getMessages() {
        return messages.getText();
    }

    /** The process ended: closes the window, or lets the user close it. */
    public void processFinished() {
        if (!finishManually)
            dispose();
        else
            endProcess();
        for (ABSProcessListener listener : new ArrayList<ABSProcessListener>(listeners))
            listener.processFinished();
    }

    /** Stops following the process: the user may only close the window. */
    public void endProcess() {
        bar.setIndeterminate(false);
        bar.setValue(bar.getMaximum());
        btnCancel.setEnabled(false);
        btnClose.setEnabled(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
