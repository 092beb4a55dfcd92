/*
 * Keeps one non-modal warning dialog per message type, built on first request. Its text comes from
 * the server's message for that type and language. When the server has no such message or the call
 * fails, a resource text is used instead. Closing only hides the dialog, so later requests show
 * the same instance, with the time line filled in by setWarningTimestamp.
 */
package obvatia.forms;

import obvatia.bl.applicationaccess.ApplicationServerMessage;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * The warning that the application server gives all its users, one dialog per type of
 * message: the message in the user's language, and the time it is about.
 */
public class ApplicationMessageWarningDlg extends JDialog {

    /**
     * Static and keyed by type alone, so the parent and language of the first call stay fixed for
     * that type, and later calls with other ones get the same dialog.
     */
    private static final Map<ApplicationServerMessage.Type, ApplicationMessageWarningDlg> INSTANCES =
            new EnumMap<>(ApplicationServerMessage.Type.class);

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ApplicationMessageWarning_Res");
    private final JLabel lblTime = new JLabel();

    private ApplicationMessageWarningDlg(Frame parent, ApplicationServerMessage.Type type, long languageID) {
        super(parent, false);
        setTitle(res.getString("title"));
        JTextArea txtMessage = new JTextArea(message(type, languageID), 4, 40);
        txtMessage.setEditable(false);
        txtMessage.setLineWrap(true);
        txtMessage.setWrapStyleWord(true);
        txtMessage.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        lblTime.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
        getContentPane().add(txtMessage, BorderLayout.CENTER);
        getContentPane().add(lblTime, BorderLayout.SOUTH);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo(parent);
    }

    /** The dialog of that type of message, made once. */
    public static synchronized ApplicationMessageWarningDlg getInstance(Frame parent, ApplicationServerMessage.Type type,
            long languageID) {
        // The method is synchronized because EnumMap has no locking of its own, so two threads
        // cannot build two dialogs for one type.
        return INSTANCES.computeIfAbsent(type, t -> new ApplicationMessageWarningDlg(parent, t, languageID));
    }

    /** The server's message of that type in that language, else the standard text. */
    private String message(ApplicationServerMessage.Type type, long languageID) {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addEqualCondition("type", type);
            sc.addEqualCondition("languageID", languageID);
            List<ApplicationServerMessage> messages = ProxyAppServer.getInstance().getAppServerMgr()
                    .genericGetAll(sc, ApplicationServerMessage.class);
            // Several rows may match; only the first one returned is used.
            if (!messages.isEmpty())
                return messages.get(0).getMessage();
        } catch (Exception e) {
            // A failed lookup is only logged and falls through to the resource text, so the dialog
            // is still built.
            ExceptionHandler.handleWithLogOnly(e, null);
        }
        // The key is "msg" plus the enum constant's name, so every Type needs such an entry in the
        // bundle.
        return res.getString("msg" + type.name());
    }

    /** Shows the time the warning is about. */
    public void setWarningTimestamp(Timestamp time) {
        // The formatted time is placed into the lblTime pattern, in the JVM's default time zone.
        lblTime.setText(MessageFormat.format(res.getString("lblTime"),
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time)));
        // Repacks so that the new time text is not clipped.
        pack();
    }
}
